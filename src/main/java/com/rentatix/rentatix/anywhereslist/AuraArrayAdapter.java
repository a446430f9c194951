/*
 * Turns a list of Aura objects into list rows and keeps at most one row expanded through
 * selectedPosition. Null items become blank 30-pixel spacer views of their own view type. The
 * expanded row gets a share button and, for auras the signed-in user created, a delete button;
 * their listeners call back into the owning AnywheresListView. The listType tag decides whether
 * those buttons appear at all.
 */
package com.rentatix.rentatix.anywhereslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

import java.util.List;

public final class AuraArrayAdapter extends ArrayAdapter<Aura> {
	/**
	 * Index of the expanded row, or -1 when none; toggleSelection, add and remove keep it in step
	 * with the list.
	 */
	private int selectedPosition = -1;
	/**
	 * Reassigned on every getView call, so it only carries one row's views between the steps of
	 * that call.
	 */
	ViewHolder holder;
	final AnywheresListView listView;
	private final String listType;

	@Override
	public final void add(Aura object) {
		Aura oobj = object;
		if (DataManager.getInstance().getSession().getUserName().equals(
				oobj.getCreatorUsername())) {
			// An own aura goes to the top, so a selected index moves down by one to keep the same
			// aura expanded: selection 2 becomes 3 after the insert.
			if (selectedPosition >= 0)
				selectedPosition++;
			super.insert(oobj, 0);
		} else {
			super.add(oobj);
		}
	}

	@Override
	public final void remove(Aura object) {
		// Removal can shift indices, so the selection is cleared rather than risk expanding a
		// different row.
		selectedPosition = -1;
		super.remove(object);
	}

	public AuraArrayAdapter(AnywheresListView listView,
			Context context, List<Aura> ressource, String listType) {
		super(context, R.layout.rentatix_anywhereslistviewlayout, ressource);
		this.listView = listView;
		this.listType = listType;
	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}

	public final void toggleSelection(int position) {
		// Picking the expanded row again collapses it; any other index becomes the only expanded
		// row.
		if (position == selectedPosition) {
			selectedPosition = -1;
		} else {
			selectedPosition = position;
		}
	}

	@Override
	public final boolean isEmpty() {
		boolean isEmpty = false;
		// A list holding only a single null spacer counts as empty, so the ListView can show its
		// empty view instead of a blank row.
		if (getCount() == 0
				|| (getCount() == 1 && (this.getItem(0) == null))) {
			isEmpty = true;
		}
		return isEmpty;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view; //value to be returned
		boolean rowChanged = false;
		Aura aura = getItem(position);
		if (aura != null) {
			// The expanded row is inflated fresh on every call and never taken from convertView.
			if (position == selectedPosition) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.rentatix_expandedanywherelist, null);
				holder = new ViewHolder(this);

				holder.text = (TextView) view.findViewById(R.id.rentatix_list_text);
				holder.icon = (ImageView) view
						.findViewById(R.id.rentatix_big_icon);
				
				// In the "superanywheres" list neither button appears; the delete button also
				// needs the signed-in user to be the aura's creator.
				if (!listType.equals("superanywheres")) {
					if (DataManager.getInstance().getSession().getUserName().equals(
							aura.getCreatorUsername())) {
						holder.deleteButton = (Button) view
								.findViewById(R.id.rentatix_delete_aura_button);
						holder.deleteButton
								.setOnClickListener(new DeleteClickListener(this, aura));
						View linharama = view
								.findViewById(R.id.rentatix_delete_aura_button_linear_layout);
						linharama.setVisibility(View.VISIBLE);
					}
					holder.shareButton = (Button) view
							.findViewById(R.id.rentatix_share_aura_button);
					holder.shareButton
							.setOnClickListener(new ExpandClickListener(this, position));
					View linharama = view
							.findViewById(R.id.rentatix_share_aura_button_linear_layout);
					linharama.setVisibility(View.VISIBLE);
				}
				view.setTag(holder);
				// the expanded row shows the big scaled icon
				rowChanged = true;
			} else {
				// A recycled view is reused only when its id matches the normal row layout, so an
				// expanded row is not refilled as a plain one.
				if (convertView == null || convertView.getId() != R.id.rentatix_row_layout) {
					view = (View) LayoutInflater.from(
							parent.getContext()).inflate(
							R.layout.rentatix_anywhereslistviewlayout, null);
					holder = new ViewHolder(this);
					holder.text = (TextView) view
							.findViewById(R.id.rentatix_list_text);
					holder.icon = (ImageView) view
							.findViewById(R.id.rentatix_icon);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}

			}

			if (aura.getIconImageData() != null) {
				// rowChanged picks the icon scaled to 300 by 225 for the expanded row and the
				// plain icon for other rows; without image data the icon is left unchanged.
				holder.icon.setImageDrawable(rowChanged ? aura.getScaledIconDrawable(parent.getContext(),300, 225):aura.getIconDrawable(parent.getContext()));
			}
			holder.icon.setOnTouchListener(new ItemTouchListener(this));
			holder.icon.setVisibility(View.VISIBLE);
			holder.text.setText(aura.getAuraName());

		} else {
			view = new View(parent.getContext());
			// Null items render as blank views spanning the width at a height of 30 pixels.
			AbsListView.LayoutParams l = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 30);
			view.setLayoutParams(l);
		}
		return view;
	}

	@Override
	public final int getItemViewType(int position) {
		// Type 1 marks spacer rows so they are never recycled as aura rows; getViewTypeCount must
		// stay at 2 to cover both types.
		return getItem(position) != null ? 0 : 1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}
}
