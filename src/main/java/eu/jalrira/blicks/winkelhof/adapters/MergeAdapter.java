/*
 * Joins several ListAdapters into one list. They are laid out in the order added, and each global
 * position is mapped to a part and a local position by subtracting the row counts of earlier
 * parts. Row data, views and whether a row can be clicked all come from that part. View types are
 * shifted so that the parts never share a type number.
 */
package eu.jalrira.blicks.winkelhof.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Several adapters shown one after another in one list. Each row comes from the adapter that
 * holds it: its view, its item and whether it can be clicked.
 */
public class MergeAdapter extends BaseAdapter {

    /**
     * The order of adding is the order of display. Counts are read again on every call, so parts
     * that grow or shrink move the later rows.
     */
    private final ArrayList<ListAdapter> adapters = new ArrayList<ListAdapter>();

    public void addAdapter(ListAdapter adapter) {
        adapters.add(adapter);
    }

    /** The index of the adapter holding the row; row[0] becomes the position inside it. */
    private int find(int[] row) {
        // Example: parts with 1 and 3 rows and position 2. The first part has count 1 and 2 ≥ 1,
        // so row becomes 1; the second part has count 3 and 1 < 3, so the result is part index 1
        // at local row 1.
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getCount();
            if (row[0] < count) {
                return i;
            }
            row[0] -= count;
        }
        // Reached only for a position at or past the total row count.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] row = { position };
        return adapters.get(find(row)).getItem(row[0]);
    }

    @Override
    public long getItemId(int position) {
        // Global positions are unique across the merged list, so they serve as ids regardless of
        // each part's own ids.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int types = 0;
        for (ListAdapter adapter : adapters) {
            types += adapter.getViewTypeCount();
        }
        // ListView needs at least one view type, so a merge with no parts still reports 1.
        return Math.max(1, types);
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = { position };
        int index = find(row);
        int type = adapters.get(index).getItemViewType(row[0]);
        // Adds the type counts of all earlier parts. Example: the first part has 1 type and the
        // second has 2, so type 1 of the second part becomes 2. A negative type, such as the
        // ignore value, is returned unchanged.
        for (int i = 0; i < index && type >= 0; i++) {
            type += adapters.get(i).getViewTypeCount();
        }
        return type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView ask isEnabled for every row, so parts like ListTitleAdapter can
        // turn rows off.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] row = { position };
        return adapters.get(find(row)).isEnabled(row[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = { position };
        return adapters.get(find(row)).getView(row[0], convertView, parent);
    }
}
