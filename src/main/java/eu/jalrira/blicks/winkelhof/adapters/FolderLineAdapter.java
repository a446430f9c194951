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
import eu.jalrira.blicks.winkelhof.models.FolderModel;

import java.util.ArrayList;

/**
 * Lists folders as rows with a title and a thumbnail. getItem and getItemId both return the row
 * position, not the model.
 */
public class FolderLineAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<FolderModel> data;
    private LayoutInflater inflater = null;
    private String imageURL;

    public FolderLineAdapter(Activity a, ArrayList<FolderModel> d) {
        activity = a;
        data = d;

        // getView needs a non-null activity: both the inflater and the drawable lookup depend on
        // it.
        if (activity != null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A new row is inflated on every call and convertView is never reused, so no state from an
        // earlier row carries over.
        vi = inflater.inflate(R.layout.folder_row, null);

        //get variabels of folder
        FolderModel folder = data.get(position);
        // folder.thumb is used twice: as a drawable name for the first image, then as the URL
        // handed to the downloader.
        imageURL = folder.thumb;

        //get ui views
        ImageView thumb = (ImageView) vi.findViewById(R.id.list_image);

        //get resource id of the image in the drawables folder
        int drawableID = activity.getResources().getIdentifier(imageURL, "drawable", activity.getPackageName());

        TextView text = (TextView) vi.findViewById(R.id.folder_title);

        //set image to the defaut image
        thumb.setImageResource(drawableID);

        //set text of the folder to the text of the database where it belongs to
        text.setText(folder.title);

        //download the image in the imageview of the thumb of the folder
        downloadFolderImage(thumb, imageURL);

        return vi;
    }

    public void downloadFolderImage(ImageView img, String url) {
        ImageDownloader imgDown = new ImageDownloader();
        imgDown.setMode(ImageDownloader.Mode.CORRECT);
        imgDown.download(url, img);
    }
}
