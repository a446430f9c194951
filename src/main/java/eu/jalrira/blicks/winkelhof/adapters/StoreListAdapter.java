/*
 * Binds StoreModel items to rows showing a thumbnail and a store name, using the layout resource
 * given to the constructor. The ImageDownloader is supplied by the caller and shared by all rows.
 */
package eu.jalrira.blicks.winkelhof.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader;
import eu.jalrira.blicks.winkelhof.models.StoreModel;

import java.util.ArrayList;

public class StoreListAdapter extends ArrayAdapter<StoreModel> {

    private int resource;
    private ArrayList<StoreModel> array;
    private ImageDownloader downloader;

    //The constructor of the StoreListAdapter.
    public StoreListAdapter(Context context, int aResource, ArrayList<StoreModel> objects, ImageDownloader imageDownloader) {
        super(context, aResource, objects);

        resource = aResource;
        array = objects;
        downloader = imageDownloader;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout relativeLayout;

        StoreModel sm = array.get(position);

        if (convertView == null) {
            // The inflated layout is attached inside a new RelativeLayout, which becomes the row;
            // the cast for a recycled convertView relies on this.
            relativeLayout = new RelativeLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(resource, relativeLayout, true);
        } else {
            relativeLayout = (RelativeLayout) convertView;
        }

        ImageView storeThumb = (ImageView) relativeLayout.findViewById(R.id.thumb);
        TextView storeName = (TextView) relativeLayout.findViewById(R.id.store_name);

        // A download is started on every bind, including for recycled rows, with the model's thumb
        // value as its source.
        downloader.download(sm.thumb, storeThumb);
        storeName.setText(sm.name);

        return relativeLayout;
    }

    //Returns the number of stores
    @Override
    public int getCount() {
        // Counts the list given to the constructor, which is the same list passed to the
        // superclass.
        return array.size();
    }
}
