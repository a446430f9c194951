/*
 * A list view styled when it is built. It has no vertical scroll bar, 10-pixel empty spacers
 * before the first and after the last item, 5-pixel transparent gaps between items, and a
 * transparent selector and cache colour hint.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollableListView extends ListView {

	public ScrollableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public ScrollableListView(final Context context, final AttributeSet attrs, final int style) {
		super(context, attrs, style);
		initLayout();
	}

	private void initLayout() {
		setVerticalScrollBarEnabled(false);

		// empty header and footer views pad the first and last item
		View header = new View(getContext());
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 10));
		// The spacers are added with no data and as not selectable, so they take no clicks and
		// hold no list item.
		this.addHeaderView(header, null, false);

		View footer = new View(getContext());
		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 10));
		this.addFooterView(footer, null, false);

		ColorDrawable transp = new ColorDrawable(Color.TRANSPARENT);
		// A transparent cache colour hint stops the list from painting a solid background behind
		// items while scrolling.
		setCacheColorHint(Color.TRANSPARENT);
		setDivider(transp);
		setDividerHeight(5);
		setSelector(transp);
	}

}
