package com.rentatix.rentatix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;

import java.util.Collection;

/**
 * Base class for a listview adapter that shows a spinner row at the bottom
 * to signify loading is continuing. Items are added via addItems; loading
 * ends once a batch smaller than the page size arrives.
 * Additionally, when the loading row appears loadMore is called on the adapter (once).
 */
public abstract class LoadingListAdapter<ItemType> extends ArrayAdapter<ItemType> {

	public LoadingListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	/**
	 * @return Number of items + loading row if loading has not yet finished.
	 */
	@Override
	public int getCount()
	{
		// The extra row is the loading row, shown until the end of the list is reached.
		return super.getCount() + (endReached ? 0 : 1);
	}
	
	/**
	 * @return Number of items (without consideration to the loading row)
	 */
	public final int getItemCount() {
		return super.getCount();
	}
	
	/**
	 * Loading (ie. loading row) is type 1, items are type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		// Only the position just past the last item is the loading row.
		return (position == super.getCount()) ? 1 : 0;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return position < super.getCount();
	}
	
	@Override
	public int getViewTypeCount() {
		//1 for loading row, 1 for anything else
		return 2;
	}
	
	@Override
	public void clear()
	{
		endReached = false;
		// Resetting to -1 lets loadMore fire again, even for a count of 0.
		lastLoadedCount = -1;
		super.clear();
		this.notifyDataSetChanged();
	}

	public final void addItems(Collection<ItemType> items)
	{
		// A batch smaller than the page size ends loading, and so does an empty batch.
		if (items.size() < getPageSize())
		{
			endReached = true;
		}
		
		for (ItemType i : items)
		{
			add(i);
		}
		
		this.notifyDataSetChanged();
	}
	protected final void markEndReached()
	{
		endReached = true;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView;
		
		if (getItemViewType(position) == 0)
		{
			// Fill view with data provided from sub-class.
			ItemType obj = getItem(position);
			rowView = getItemView(obj, convertView);
		}
		else //it's the 'loading' row
		{
			int count = super.getCount();
			// loadMore is called once per item count, however often the loading row is redrawn.
			if (count != lastLoadedCount)
			{
				// Don't do this repeatedly after the load method is returned.
				loadMore(count);
				lastLoadedCount = count;
			}
			
			if (convertView != null)
				rowView = convertView;
			else
			{
				// Inflate loading row.
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.rentatix_augmentationloadingrow, null);
				
				ProgressBar spinner = (ProgressBar) rowView.findViewById(R.id.rentatix_augloadingspinner);
				spinner.setIndeterminate(true);
			}
			
			rowView.setVisibility(loadingHidden ? View.INVISIBLE : View.VISIBLE);
		}//else
		
		return rowView;
	}
	
	public final void hideLoadingRow()
	{
		loadingHidden = true;
		this.notifyDataSetChanged();
	}
	
	public final void showLoadingRow()
	{
		loadingHidden = false;
		this.notifyDataSetChanged();
	}
	
	protected abstract View getItemView(ItemType obj, View convertView);
	protected abstract int getPageSize();
	/**
	 * Signals that more items should be loaded (eventually through addItems, although
	 * items can be added without calling this.)
	 * @param index Current number of loaded items
	 */
	protected abstract void loadMore(int index);
	
	private boolean endReached = false;
	private int lastLoadedCount = -1;
	private boolean loadingHidden = false;
}
