/*
 * Shows a store map from a bundled HTML page in a WebView and links the page to Java through a
 * JavaScript bridge that carries the store id. The id from the constructor is given to the bridge
 * in onViewCreated. Once a page load finishes, the client calls the page's drawCurrentStore
 * function. The bridge's goTo saves the id under "SelectedStore" in the default shared preferences
 * and opens StoreTabActivity with the same id as an extra. The back button closes the hosting
 * activity.
 */
package eu.jalrira.blicks.winkelhof.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.StoreTabActivity;
import eu.jalrira.blicks.winkelhof.menu.Menu;

/**
 * Takes the store id through a constructor. A fragment that the system rebuilds through the empty
 * constructor lacks it; MapActivity replaces that one with a new fragment for its store.
 */
@SuppressLint("ValidFragment")
public class MapFragment extends SherlockFragment {

    public MapFragment() {
    }

    public MapFragment(String store_id) {
        storeid = store_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        mView = inflater.inflate(R.layout.activity_map, container, false);

        // The WebView is kept here because onViewCreated configures it and loads the page.
        web = (WebView) mView.findViewById(R.id.map_webview);

        return mView;
    }

    private WebView web;
    private Menu menu;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        menu = new Menu(mView, getActivity(), "StorelistFragment");
        menu.hideBottomBar();

        bridge = new MyJSBridge();
        // The id is set before the page loads, so page script reading it through the bridge gets
        // the store of this fragment.
        bridge.setStoreID(storeid);

        web.loadUrl("file:///android_asset/map.html");
        WebSettings websetting = web.getSettings();

        websetting.setSupportZoom(true);
        websetting.setBuiltInZoomControls(true);

        // Page script reaches the bridge methods under the name "jsinterface".
        web.addJavascriptInterface(bridge, "jsinterface");
        websetting.setJavaScriptEnabled(true);
        websetting.setUseWideViewPort(true);
        // A scale of 1 percent together with the wide viewport starts the map zoomed out as far as
        // the WebView allows.
        web.setInitialScale(1);
        web.setWebViewClient(new MyWebClient());

        Button backButton = (Button) mView.findViewById(R.id.map_backButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    final class MyJSBridge {
        SharedPreferences preference;
        SharedPreferences.Editor editor;
        String storeid;

        public String getStoreID() {
            return storeid;
        }

        public void setStoreID(String store) {
            storeid = store;
        }

        public void printInfo(String store) {
        }

        public void goTo() {

            preference = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            editor = preference.edit();
            // commit writes the value at once, so it is stored before the activity switch.
            editor.putString("SelectedStore", storeid);
            editor.commit();
            Intent intent = new Intent(getActivity(), StoreTabActivity.class);
            intent.putExtra("SelectedStore", storeid);
            // Finishing the hosting activity keeps the map off the back stack, so going back from
            // StoreTabActivity does not return here.
            getActivity().finish();
            startActivity(intent);
        }
    }

    MyJSBridge bridge;

    final class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each page load, so the store is drawn only once the page's script exists.
            view.loadUrl("javascript:drawCurrentStore()");
            super.onPageFinished(view, url);
        }
    }

    Button refuse;
    Button valid;

    String storeid;

    @Override
    public void onResume() {
        super.onResume();
    }

}
