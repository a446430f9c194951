/*
 * A one-row adapter that shows a section title inside a MergeAdapter. It hides itself by reporting
 * zero rows while the linked adapter is empty. Its row can never be clicked.
 */
package eu.jalrira.blicks.winkelhof.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import eu.jalrira.blicks.winkelhof.R;

/**
 * The header row of a section in a MergeAdapter: the title in the given layout (its TextView
 * R.id.title). There is no row while the section's adapter is empty.
 */
public class ListTitleAdapter extends BaseAdapter {

    private final Context context;
    private final String title;
    /**
     * May be null, and then the title row is always shown.
     */
    private final ListAdapter linked;
    private final int layout;

    public ListTitleAdapter(Context context, String title, ListAdapter linked, int layout) {
        this.context = context;
        this.title = title;
        this.linked = linked;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // Example: a linked adapter with 0 rows gives 0, one with 5 rows gives 1, and a null link
        // gives 1.
        return linked != null && linked.isEmpty() ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return title;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // False for every position keeps the title from being selected or clicked. A MergeAdapter
        // asks each part separately about this.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one view type is declared, so a recycled view given here came from this adapter's
        // row type and already has the R.id.title TextView.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        return view;
    }
}
