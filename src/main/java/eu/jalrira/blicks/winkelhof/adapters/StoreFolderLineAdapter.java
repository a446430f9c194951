package eu.jalrira.blicks.winkelhof.adapters;

import android.app.Activity;

import eu.jalrira.blicks.winkelhof.models.FolderModel;

import java.util.ArrayList;

/**
 * A store's flyers, in the same rows as FolderLineAdapter.
 */
public class StoreFolderLineAdapter extends FolderLineAdapter {

    public StoreFolderLineAdapter(Activity a, ArrayList<FolderModel> d) {
        super(a, d);
    }
}
