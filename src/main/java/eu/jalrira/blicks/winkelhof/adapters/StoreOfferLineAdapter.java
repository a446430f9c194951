/*
 * Shows a store's offers as rows with a shortened title, the raw start date text and an image
 * downloaded over a placeholder. A fresh row is inflated for every position, and the offer list
 * can be replaced through setArrayList.
 */
package eu.jalrira.blicks.winkelhof.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader;
import eu.jalrira.blicks.winkelhof.models.OfferModel;

import java.util.ArrayList;

public class StoreOfferLineAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Activity activity;
    private ArrayList<OfferModel> data;

    public StoreOfferLineAdapter(Activity a, ArrayList<OfferModel> d) {
        activity = a;
        data = d;

        if (activity != null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Only swaps the reference; nothing here tells the list view that the data changed.
     */
    public void setArrayList(ArrayList<OfferModel> array) {
        data = array;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // convertView is ignored, so each bind inflates a new row.
        vi = inflater.inflate(R.layout.store_offer_row, null);

        OfferModel offer = data.get(position);

        TextView description = (TextView) vi.findViewById(R.id.store_offerDescription);
        String title = offer.title;
        // Titles over 25 characters keep the first 25 and gain "..": a 30-character title shows as
        // 27 characters.
        if (title.length() > 25) {
            title = title.substring(0, 25) + "..";
            description.setText(title);
        } else {
            description.setText(title);
        }

        TextView date = (TextView) vi.findViewById(R.id.store_offerDate);
        // The start date is shown exactly as stored, with no parsing or reformatting.
        date.setText(offer.startDate);

        ImageView img = (ImageView) vi.findViewById(R.id.store_listimage);
        // The offer drawable stays as the background while the download runs.
        img.setBackgroundResource(R.drawable.offer);
        String imgURL = offer.image;
        downloadPhoto(img, imgURL);

        return vi;
    }

    /**
     * Download StorePhoto
     *
     * @param image    the ImageView to show the photo in
     * @param imageUrl the URL of the photo
     */
    public void downloadPhoto(ImageView image, String imageUrl) {
        // A new ImageDownloader is made for each photo and used in its default mode, since setMode
        // is not called.
        ImageDownloader imgDown = new ImageDownloader();
        imgDown.download(imageUrl, image);
    }
}
