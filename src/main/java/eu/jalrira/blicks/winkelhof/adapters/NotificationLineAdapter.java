/*
 * Shows a check row per NotificationMeer and stores on/off choices in the default shared
 * preferences under keys built from "PUSH_". A new row gets a ListPlaceHolder holding its text and
 * checkbox as its tag, plus a click listener; recycled rows fetch both views from that holder.
 * Each bind sets the row's item as the checkbox tag, which the listener reads. It also restores
 * the checkbox from the saved preference.
 */
package eu.jalrira.blicks.winkelhof.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.helpers.ListPlaceHolder;
import eu.jalrira.blicks.winkelhof.helpers.NotificationMeer;

import java.util.List;

public class NotificationLineAdapter extends ArrayAdapter<NotificationMeer>{

    private LayoutInflater inflater;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private static String KEY = "PUSH_";

    public NotificationLineAdapter(Context context, List<NotificationMeer> notificationList) {
        super(context, R.layout.meer_list_check, notificationList);
        inflater = LayoutInflater.from(context);

        settings = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is kept for the adapter's whole life and committed after each click.
        editor = settings.edit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationMeer notify = getItem(position);
        CheckBox checkBox;
        TextView text;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.meer_list_check, null);

            // Find the checkbox and the name of the row.
            checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            text = (TextView) convertView.findViewById(R.id.naam);

            // Stored as the row's tag so a recycled convertView can give back its views without
            // another findViewById.
            final ListPlaceHolder listPlaceHolder = new ListPlaceHolder(text, checkBox);
            convertView.setTag(listPlaceHolder);

            // Store the new state of the checkbox when the user clicks it.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    // Both casts refer to the clicked view v, so headerMeta and cbMeta are the
                    // same NotificationMeer taken from the checkbox tag.
                    TextView header = (TextView) v;

                    NotificationMeer headerMeta = (NotificationMeer) header.getTag();
                    NotificationMeer cbMeta  = (NotificationMeer) checkBox.getTag();

                    // The model's checked flag is updated before the preference is written.
                    cbMeta.setChecked(checkBox.isChecked());

                    // The name check picks the preference key. For a name matching neither branch
                    // nothing is put, but commit still runs.
                    if (headerMeta.getName() == "Algemene notificaties") {
                        editor.putBoolean(KEY + "algemene notificaties", checkBox.isChecked());
                    } else if (headerMeta.getName() == "Locatiegebonden") {
                        editor.putBoolean(KEY + "locatiegebonden", checkBox.isChecked());
                    }
                    // commit writes synchronously, so the value is stored before onClick returns.
                    editor.commit();
                }
            });

        } else {
            // Get the ViewHolder back to get fast access
            // to the TextView and the CheckBox.
            final ListPlaceHolder listPlaceHolder = (ListPlaceHolder) convertView.getTag();
            checkBox = listPlaceHolder.getCheckBox();
            text = listPlaceHolder.getTextView();
        }

        // Set on every bind, including for recycled rows, so the listener never sees the item the
        // row showed before.
        checkBox.setTag(notify);
        text.setText(notify.getName());

        // Each saved flag defaults to false, so a row with no stored value shows unchecked.
        if (notify.getName() == "Locatiegebonden" && settings.getBoolean(KEY + "locatiegebonden", false)) {
            checkBox.setChecked(true);
        } else if (notify.getName() == "Locatiegebonden" && settings.getBoolean(KEY + "locatiegebonden", false) == false) {
            checkBox.setChecked(false);
        }

        if (notify.getName() == "Algemene notificaties" && settings.getBoolean(KEY + "algemene notificaties", false)) {
            checkBox.setChecked(true);
        } else if (notify.getName() == "Algemene notificaties" && settings.getBoolean(KEY + "algemene notificaties", false) == false) {
            checkBox.setChecked(false);
        }

        return convertView;
    }
}
