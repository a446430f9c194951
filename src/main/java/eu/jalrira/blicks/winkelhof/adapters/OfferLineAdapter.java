package eu.jalrira.blicks.winkelhof.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader;
import eu.jalrira.blicks.winkelhof.models.OfferModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Offer rows. The first row uses its own layout and the others share another.
 */
public class OfferLineAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<OfferModel> data;
    /**
     * The inflater is static, so every new adapter replaces it for all instances.
     */
    private static LayoutInflater inflater = null;
    private Typeface roboto;
    private String imageURL;
    private Typeface robotoLight;

    public Date d;

    private ImageDownloader imgDownloader;

    public OfferLineAdapter(Activity a, ArrayList<OfferModel> d) {
        activity = a;
        data = d;

        //The fonts that will be used in the offer lines: Roboto Bold and Light
        roboto = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        setRobotoLight(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf"));

        //ImageDownloader to download an photo
        imgDownloader = new ImageDownloader();
        imgDownloader.setMode(ImageDownloader.Mode.CORRECT);

        if (activity != null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This method will include all the elements of the offer row, this can variate from the first row to all the other rows.
     *
     * @return the layout from the layout of the first or second row
     */
    public View getView(int position, View view, ViewGroup parent) {
        View vi=view;
        // Inflating fresh on every call keeps a recycled first-row layout from being reused for
        // other rows, and the reverse.
        if(position == 0) {
            vi = inflater.inflate(R.layout.first_offer_row, null);
        } else {
            vi = inflater.inflate(R.layout.offer_row, null);
        }

        OfferModel offer = data.get(position);
        imageURL = offer.image;

        // get the objects of the views
        ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
        thumb_image.setBackgroundResource(R.drawable.offer);
        TextView text = (TextView) vi.findViewById(R.id.label_Text);

        // Dates arrive as day-month-year with time. They are shown as the day without a leading
        // zero and a two-digit month, joined as "start - end".
        SimpleDateFormat format = new SimpleDateFormat("d/MM");
        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        Date startD = null;
        Date endD = null;

        // Both dates parse in one try, so a bad start date skips the end date. The label is set
        // only when both parse.
        try {
            startD = curFormater.parse(offer.startDate);
            endD = curFormater.parse(offer.endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (startD != null && endD != null) {
            String date = format.format(startD);
            String endDate = format.format(endD);
            text.setText(date + " - " + endDate);
        }

        //If the Offer URL has no HTTP, it will be a drawable image
        int drawableId = activity.getResources().getIdentifier(imageURL, "drawable", activity.getPackageName());
        thumb_image.setImageResource(drawableId);
        // The "http" prefix also matches "https". Any other value keeps the offer placeholder
        // background.
        if (!imageURL.startsWith("http")) {
            thumb_image.setBackgroundResource(R.drawable.offer);
        } else {
            downloadOfferImage(thumb_image, imageURL);
        }

        //set the title of the Offer.
        TextView offerTv = (TextView) vi.findViewById(R.id.title);

        offerTv.setText(offer.title);
        offerTv.setTypeface(roboto);
        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cuts the range and turns '-' into '/', e.g. subString("12-34-56", 0, 5) gives "12/34".
     */
    public String subString(String date, int start, int end) {
        String st = date.substring(start, end).replace('-', '/');
        return st;
    }

    /**
     * Download offerImages
     *
     * @param thumbimage ImageView
     * @param url        String
     */
    private void downloadOfferImage(ImageView thumbimage, String url) {
        imgDownloader.download(url, thumbimage);
    }

    public Typeface getRobotoLight() {
        return robotoLight;
    }

    public void setRobotoLight(Typeface robotoLight) {
        this.robotoLight = robotoLight;
    }
}
