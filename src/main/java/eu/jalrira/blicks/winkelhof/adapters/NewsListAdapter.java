/*
 * Binds news rows from maps keyed "title", "picture" and "date", recycling row views through
 * convertView. Each bind shortens the title, starts a picture download into the row's image, and
 * reformats the date text for display. The adapter keeps the list reference passed to the
 * constructor and reads the maps from it directly.
 */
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Lists news items from an ArrayList of HashMaps, loading the pictures with an ImageDownloader.
 */
public class NewsListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private ImageDownloader imgDownloader;
    Typeface blicksFont;
    Typeface blicksFontLight;
    Typeface blicksFontBold;

    public NewsListAdapter(Activity a,ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        // One downloader in CORRECT mode serves every row, so all picture downloads go through the
        // same instance.
        imgDownloader = new ImageDownloader();
        imgDownloader.setMode(ImageDownloader.Mode.CORRECT);

        blicksFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        blicksFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        blicksFontBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
    }

    /**
     * @return size of the ArrayList of news items
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * @return the position
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map; callers wanting the post must index the list
        // they passed in.
        return position;
    }

    /**
     * @return position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @return the view list itme
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.news_row, null);
        }

        HashMap<String, String> post = new HashMap<String, String>();
        post = data.get(position);
        TextView offerTv = (TextView) vi.findViewById(R.id.title);
        TextView postDate = (TextView) vi.findViewById(R.id.newsPostDate);

        // Titles over 40 characters are cut to the first 40 and given "..": a 50-character title
        // shows as 40 characters plus two dots, 42 in all.
        if (post.get("title").length() > 40) {
            String title = post.get("title").substring(0, 40);
            title = title +"..";
            offerTv.setText(title);
            offerTv.setTypeface(blicksFontBold);
        } else {
            offerTv.setText(post.get("title"));
            offerTv.setTypeface(blicksFontBold);
        }

        ImageView picture_image = (ImageView) vi.findViewById(R.id.list_image);
        imgDownloader.download(post.get("picture"),picture_image);

        // The stored date is parsed with the pattern dd-MM-yyyy HH:mm and shown as day, full month
        // name and year in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("d MMMM y");
        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        Date dateObj = null;
        try {
            dateObj = curFormater.parse(post.get("date"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateObj != null) {
            String date = format.format(dateObj);
            // The translated prefix is joined directly to the date, with no separator added here.
            postDate.setText(getString(R.string.news_line_placed) + date);
            postDate.setTypeface(blicksFontLight);
        }

        return vi;
    }

    /**
     *
     * @param stringName resource id of the string
     * @return string of TransLated
     */
    public String getString(int stringName) {
        // Looks the string up in the activity's resources, so the current locale decides the text.
        String resource = activity.getResources().getString(stringName).toString();
        return resource;
    }
}
