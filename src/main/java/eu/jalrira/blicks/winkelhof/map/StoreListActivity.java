/*
 * Shows every store in one list with two sections, favorites first and then all stores, each with
 * its own header. Stores come from StoresDatabase, and a store counts as a favorite when its name
 * is a key in the "favorites" preferences. One MergeAdapter joins the headers and both store
 * adapters in a single ListView. Tapping a store opens StoreTabActivity with that store's id and
 * closes this screen.
 */
package eu.jalrira.blicks.winkelhof.map;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.StoreTabActivity;
import eu.jalrira.blicks.winkelhof.adapters.ListTitleAdapter;
import eu.jalrira.blicks.winkelhof.adapters.MergeAdapter;
import eu.jalrira.blicks.winkelhof.adapters.StoreListAdapter;
import eu.jalrira.blicks.winkelhof.dbhelpers.StoresDatabase;
import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader;
import eu.jalrira.blicks.winkelhof.models.StoreModel;

import java.util.ArrayList;

public class StoreListActivity extends Activity {


    private Button backButton;
    private ListView list;
    private StoresDatabase storesDB;
    private MergeAdapter adapter;
    private ArrayList<StoreModel> storelist;
    private ArrayList<StoreModel> favoritelist;
    private SharedPreferences fav_prefs;
    private StoreListAdapter favorites_adapter, all_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storelist);

        // storelist is always null on a fresh instance, so the database is read on every onCreate.
        if (storelist == null) {
            storesDB = new StoresDatabase(this);
            storelist = storesDB.getStores();
        }

        // Mode 0 is private to this app.
        fav_prefs = getSharedPreferences("favorites", 0);

        favoritelist = new ArrayList<StoreModel>();

        for (int i = 0;  i < storelist.size(); i++)
        {
            // Only the key's presence counts; its value is ignored. Matching is by name, so two
            // stores with the same favorited name both appear in favorites.
            boolean isFavorite = fav_prefs.contains(storelist.get(i).name);
            if (isFavorite) favoritelist.add(storelist.get(i));
        }

        // One downloader is shared by both store adapters.
        ImageDownloader img_downloader = new ImageDownloader();



        list = (ListView) findViewById(R.id.storeList);
        // Sections are added in this order: favorites header, favorites, all-stores header, all
        // stores.
        adapter = new MergeAdapter();

        // Each header is handed its section's adapter, so an empty section shows no header.
        favorites_adapter = new StoreListAdapter(this, R.layout.storelist_item, favoritelist, img_downloader);
        adapter.addAdapter(new ListTitleAdapter(this,getResources().getString(R.string.storelist_activity_favorites),favorites_adapter,R.layout.list_header));

        adapter.addAdapter(favorites_adapter);

        all_adapter = new StoreListAdapter(this, R.layout.storelist_item, storelist, img_downloader);
        adapter.addAdapter(new ListTitleAdapter(this,getResources().getString(R.string.storelist_activity_all),all_adapter,R.layout.list_header));
        adapter.addAdapter(all_adapter);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If the item at this position is not a StoreModel, the cast throws, the catch
                    // below swallows it and the tap does nothing.
                    StoreModel sm = (StoreModel) adapter.getItem(position);

                    Intent intent = new Intent(StoreListActivity.this,StoreTabActivity.class);
                    // The store id is sent as a string under "SelectedStore".
                    intent.putExtra("SelectedStore",String.valueOf(sm.id));
                    startActivity(intent);
                    // Finishing removes this list from the back stack, so going back from the
                    // store tab skips it.
                    finish();
                } catch (Exception e) {

                }
            }
        });

        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
