/*
 * Builds the "more" screen: a grid of action tiles, a two-row list of notification settings and a
 * list of notification types, all inside one scroll view. onCreateView inflates the layout, loads
 * the default preferences and finds the two list views; onViewCreated then fills the titles and
 * adapters and attaches the click handlers, so it depends on those fields already being set. Login
 * state is the "login" boolean in the default preferences: it decides whether the grid's register
 * and login tiles act, and logout clears it. onResume re-reads the preferences and redraws the
 * grid, which relies on gridAdapter having been created in onViewCreated.
 */
package eu.jalrira.blicks.winkelhof.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import eu.jalrira.blicks.winkelhof.LoginActivity;
import eu.jalrira.blicks.winkelhof.MeerInfo;
import eu.jalrira.blicks.winkelhof.NotificatieActivity;
import eu.jalrira.blicks.winkelhof.OffersTabActivity;
import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.RegisterActivity;
import eu.jalrira.blicks.winkelhof.adapters.MeerGridViewAdapter;
import eu.jalrira.blicks.winkelhof.adapters.NotificationLineAdapter;
import eu.jalrira.blicks.winkelhof.helpers.NotificationMeer;
import eu.jalrira.blicks.winkelhof.menu.Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MeerFragment extends SherlockFragment {

    /**
     * Static, so it is shared by every instance; it is replaced each time the logout confirmation
     * is opened.
     */
    public static AlertDialog.Builder dialog;
    /**
     * Only recipient of the support mail sent from grid position 4.
     */
    protected static final String SUPPORTEMAIL = "support@helpdesk.example";
    public static String email;
    private GridView grid;
    private ArrayAdapter<NotificationMeer> testAdapter;
    private ListView listTest;
    /**
     * Filled by getData on every addInfo call and holds the same list object as data.
     */
    public ArrayList<Map<String, String>> lists;
    private int width;
    /**
     * Set to true in both onCreate and onCreateView.
     */
    public boolean isOpen;
    private int length;
    ArrayList<String> algemeenList;
    private SimpleAdapter notificatieAdapter;
    private ListView aanbiedingenList;
    private ArrayList<Map<String, String>> data;
    Intent meerinfo;
    private ArrayList<String> titles;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private MeerGridViewAdapter gridAdapter;

    private View mView;
    Button offersButton;
    Button actueelButton;
    Button rentatixButton;
    Button folderButton;
    Button meerButton;
    Button storeButton;
    private Menu menu;
    /**
     * Filled lazily with two entries on the first onViewCreated, then reused while this instance
     * lives.
     */
    private NotificationMeer[] notifications;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.meer_activity, container, false);

        settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        listTest = (ListView) mView.findViewById(R.id.meer_notificatie);
        aanbiedingenList = (ListView) mView.findViewById(R.id.meer_aanbiedingen);
        isOpen = true;
        return mView;

    }

    public void onCreate(Bundle b) {
        super.onCreate(b);
        isOpen = true;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Passes the root view, host activity and this fragment's tag name to the shared menu.
        menu = new Menu(mView,getActivity(),"MeerFragment");

        //Set Animation
        getActivity().getWindow().setWindowAnimations(0);
        // Adds the item to the List Adapters
        addInfo();
        // Gets the names of the buttons
        prepareButtonTitle();

        grid = (GridView) mView.findViewById(R.id.meer_gridView);
        // Grid positions follow the order of titles: 0 explanation, 1 virtual, 2 register, 3
        // login, 4 mail, 5 Info, 6 conditions. The blank eighth title at position 7 has no case in
        // the switch, so tapping it does nothing.
        gridAdapter = new MeerGridViewAdapter(getActivity(), titles);
        grid.setAdapter(gridAdapter);



        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        Intent c = new Intent(getActivity(),
                                OffersTabActivity.class);
                        // commit writes "uitleg" = "start" synchronously, so the value is stored
                        // before the offers activity starts.
                        editor = settings.edit();
                        editor.putString("uitleg", "start");
                        editor.commit();
                        c.putExtra("update", "no");
                        startActivity(c);

                        // Called right after startActivity so the switch to the offers screen runs
                        // without a transition animation.
                        getActivity().overridePendingTransition(0, 0);

                        break;
                    case 1:
                        Intent d = new Intent(getActivity(), MeerInfo.class);
                        d.putExtra("class", "virtueel");
                        startActivity(d);
                        // Hands the host activity to MeerInfo through a static field; cases 5 and
                        // 6 do the same for their pages.
                        MeerInfo.act = getActivity();

                          break;
                    case 2:

                        // Registration opens only when no one is logged in; while logged in, this
                        // tile does nothing.
                        if (!settings.getBoolean("login", false)) {
                            Intent registreren = new Intent(getActivity(), RegisterActivity.class);
                            startActivity(registreren);
                        }

                        break;
                    case 3:


                        // Logged in: ask before logging out. Logged out: open the login screen,
                        // tagged with "MeerActivity" as its caller.
                        if (settings.getBoolean("login", false)) {
                            dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle(getName(R.string.meer_fragment_dialog_logout_title));
                            dialog.setMessage(getName(R.string.meer_fragment_dialog_logout_message));
                            dialog.setPositiveButton(getName(R.string.meer_fragment_dialog_positive_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences.Editor edit = settings.edit();
                                    // Logout removes the flag from the default preferences and the
                                    // stored address from the private "email" file the grid reads.
                                    edit.remove("login");
                                    edit.commit();
                                    SharedPreferences prefs = getActivity().getSharedPreferences(
                                            "email", Context.MODE_PRIVATE);

                                    prefs.edit()
                                            .remove("e-mail").commit();
                                    // Redraws the grid tiles now that the login flag and stored
                                    // address are gone.
                                    gridAdapter.notifyDataSetChanged();

                                    // Rebuilds data and creates a new SimpleAdapter in
                                    // notificatieAdapter.
                                    addInfo();
                                }
                            });
                            dialog.setNegativeButton(getName(R.string.meer_fragment_dialog_negative_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog; no preference is changed.
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {

                            Intent h = new Intent(getActivity(), LoginActivity.class);
                            h.putExtra("id", "MeerActivity");
                            startActivity(h);
                        }

                        break;


                    case 4:

                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("plain/text");
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                                SUPPORTEMAIL});
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                getName(R.string.meer_fragment_email_subject));


                        // The chooser lets the user pick which app sends the mail; the chooser
                        // title is empty.
                        startActivity(Intent.createChooser(intent, ""));


                        break;


                    case 5:
                        Intent f = new Intent(getActivity(), MeerInfo.class);
                        f.putExtra("class", "info");
                        startActivity(f);
                        MeerInfo.act = getActivity();
                        break;

                    case 6:
                        Intent g = new Intent(getActivity(), MeerInfo.class);
                        g.putExtra("class", "voorwaarden");
                        startActivity(g);
                        MeerInfo.act = getActivity();
                        break;



                }

            }
        });



        // Two rows from addInfo: "Locatiegebonden" and "Algemene notificaties".
        aanbiedingenList.setAdapter(notificatieAdapter);
        aanbiedingenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Only row 0 opens the notification settings; row 1 has no case, so a tap on it
                // does nothing.
                switch (position) {
                    case 0:
                        Intent d = new Intent(getActivity(), NotificatieActivity.class);
                        startActivity(d);
                        NotificatieActivity.act = getActivity();
                        break;
                }
            }

        });



        if (notifications == null) notifications = new NotificationMeer[] {new NotificationMeer("Locatiegebonden"), new NotificationMeer("Algemene notificaties")};

        ArrayList<NotificationMeer> notificationList = new ArrayList<NotificationMeer>();
        // Copied into a new ArrayList because Arrays.asList returns a fixed-size view backed by
        // the array.
        notificationList.addAll(Arrays.asList(notifications));
        testAdapter = new NotificationLineAdapter(getActivity(),notificationList);
        listTest.setAdapter(testAdapter);
        // Rows of this list react to no taps.
        listTest.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View item, int position, long id)
            {
                // Do nothing

            }

        });


        // Scroll to the top
        ScrollView sv = (ScrollView) mView.findViewById(R.id.meer_scrollview);
        // Resets the scroll view to the top each time the view is created.
        sv.smoothScrollTo(0, 0);

    }

    /**
     * Index in titles equals grid position in the click switch, so reordering here changes which
     * action a tile runs. "Info" is a literal and not a string resource, and the blank " " fills
     * the eighth cell.
     */
    public void prepareButtonTitle() {
        titles = new ArrayList<String>();
        titles.add(getString(R.string.meer_fragment_explanation));
        titles.add(getString(R.string.meer_fragment_virtual));
        titles.add(getString(R.string.meer_fragment_register));
        titles.add(getString(R.string.meer_fragment_login));
        titles.add(getString(R.string.meer_fragment_mail));
        titles.add("Info");
        titles.add(getString(R.string.meer_fragment_conditions));
        titles.add(" ");

    }


    /**
     * Binds each row map's "naam" value to the R.id.naam view of the meer_list layout. It uses
     * mView's context, so it needs onCreateView to have run first.
     */
    public void addInfo() {
        String[] algemeenInfo = { "naam"};
        int[] algemeen = { R.id.naam};
        data = getData();
        notificatieAdapter = new SimpleAdapter(mView.getContext(), data,
                R.layout.meer_list, algemeenInfo, algemeen);
    }

    /**
     * The loop runs for i = 0 and 1, so the result always has exactly two rows.
     */
    private ArrayList<Map<String, String>> getData() {
        lists = new ArrayList<Map<String, String>>();

        for (int i = 0; i < 2; i++) {
            lists.add(putData(i));
        }
        return lists;
    }



    /**
     * Returns a map with the single key "naam"; an index with no matching case gives an empty map.
     */
    private HashMap<String, String> putData(int i) {
        HashMap<String, String> item = new HashMap<String, String>();
        switch (i) {
            case 0:
                item.put("naam", "Locatiegebonden");
                break;


            case 1:
                item.put("naam", "Algemene notificaties");
                break;

            case 2:
                item.put("naam", "Aanbiedingen");


        }
        return item;
    }

    public void onDetach() {
        super.onDetach();

    }


    /**
     * Preferences are fetched again so that changes made in other screens, such as login, show
     * when the grid redraws.
     */
    public void onResume(){

        settings = PreferenceManager.getDefaultSharedPreferences(getActivity());


        gridAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Resolves a string resource through the host activity, so it only works while the fragment is
     * attached; the toString call returns the same string.
     */
    public String getName(int stringName) {
        String naam2 = getActivity().getResources().getString(stringName)
                .toString();
        return naam2;
    }

    /**
     * Stores the default display's width in pixels in width.
     */
    public void getScreen(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        width = display.getWidth();

    }

}
