/*
 * Fills a grid of menu cells, one per entry in the titles list; positions 0 to 7 each get a fixed
 * icon chosen by position, and most take their title from the list. Views are recycled through
 * convertView, and the Roboto typefaces are loaded from assets once in the constructor. Two cells
 * read the default shared preferences each time they are bound. When the boolean "login" is true,
 * cell 2 shows a logged-in text followed by the value stored under "e-mail" in the "email"
 * preferences, and cell 3 shows the logout text instead of its list title.
 */
package eu.jalrira.blicks.winkelhof.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.jalrira.blicks.winkelhof.R;

import java.util.ArrayList;

public class MeerGridViewAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> buttonTitle;
    Typeface blicksFont;
    Typeface blicksFontLight;
    Typeface blicksFontBold;

    public MeerGridViewAdapter(Activity activity, ArrayList<String> titlesArray) {
        buttonTitle = titlesArray;
        this.activity = activity;

        // Only the regular face is applied in getView; the light and bold faces are loaded but not
        // set on any view here.
        blicksFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        blicksFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        blicksFontBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
    }

    @Override
    public int getCount() {
        return buttonTitle.size();
    }

    @Override
    public String getItem(int position) {
        return buttonTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell is reused as is. The parent is passed with attachToRoot false so the
        // layout params come from the grid without the view being added to it here.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.gridview_item, parent, false);
        }

        // Read on every bind, so a change to the login flag shows the next time the grid redraws.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);

        title.setTypeface(blicksFont);

        // The icon depends only on the position, not on the title text, so reordering the list
        // changes titles but not icons.
        switch (position) {
            case 0:
                icon.setBackgroundResource(R.drawable.explanation);
                title.setText(buttonTitle.get(position));
                break;
            case 1:
                icon.setBackgroundResource(R.drawable.virtual);
                title.setText(buttonTitle.get(position));
                break;
            case 2:
                icon.setBackgroundResource(R.drawable.user);
                // When logged in, the list entry for this position is not shown at all; the text
                // comes from a string resource plus the stored address.
                if(settings.getBoolean("login", false)) {
                    SharedPreferences emailPref = activity.getSharedPreferences("email", Context.MODE_PRIVATE);
                    String emailSet = activity.getResources().getString(R.string.meer_fragment_logged_in) + " " + emailPref.getString("e-mail", null);
                    title.setText(emailSet);
                    title.setTextSize(14);
                }else {
                    title.setText(buttonTitle.get(position));
                }
                break;
            case 3:
                icon.setBackgroundResource(R.drawable.login_out);
                if(settings.getBoolean("login", false)) {
                    title.setText(activity.getResources().getString(R.string.meer_fragment_logout));
                } else {
                    title.setText(buttonTitle.get(position));
                }
                break;
            case 4:
                icon.setBackgroundResource(R.drawable.mail);
                title.setText(buttonTitle.get(position));
                break;
            case 5:
                icon.setBackgroundResource(R.drawable.info);
                title.setText(buttonTitle.get(position));
                break;
            case 6:
                icon.setBackgroundResource(R.drawable.conditions);
                title.setText(buttonTitle.get(position));
                title.setTextSize(14);
                break;
            case 7:
                // Position 7 is drawn as an empty cell: a transparent background and a single
                // space instead of the list entry.
                icon.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                title.setText(" ");
                break;
        }

        return view;
    }
}
