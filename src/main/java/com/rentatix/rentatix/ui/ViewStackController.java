/*
 * FrameLayout that shows or hides whole subtrees. Hiding lets ControlListener children stop
 * themselves, recurses into plain groups and sets other leaves to GONE; showing mirrors this with
 * start() and VISIBLE. hideChild hides everything, then shows the subtree with the given id,
 * making it the active child. updateVisibility reapplies visibility from each ControlListener
 * child's getState().
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentatix.rentatix.interfaces.ControlListener;

/**
 * Base class for a custom group of views that have one 'active' child.
 */
public class ViewStackController extends FrameLayout implements ControlListener {

	public ViewStackController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ViewStackController(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private void showView(View view)
	{
		if (view == null)
			return;
		// A ControlListener handles its own visibility through start(), so its children are not
		// walked here.
		if (view instanceof ControlListener)
		{
			ControlListener l = (ControlListener)view;
			l.start();
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup parent = (ViewGroup) view;
			showGroup(parent);
		}
		else
		{
			view.setVisibility(View.VISIBLE);
		}
	}
	private void showGroup(ViewGroup parent)
	{
		for (int i = 0; i < parent.getChildCount(); ++i )
		{
			View child = parent.getChildAt(i);
			showView(child);
		}
		// A group is made visible only after its children, and only if it is not already visible.
		if (parent.getVisibility() != View.VISIBLE)
			parent.setVisibility(View.VISIBLE);
	}
	
	public final void showChild(int idx)
	{
		View view = findViewById(idx);
		showView(view);
	}
	
	private void hideView(View view)
	{
		if (view == null)
			return;
		if (view instanceof ControlListener)
		{
			ControlListener l = (ControlListener)view;
			l.stop();
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup parent = (ViewGroup) view;
			hideGroup(parent);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}
	
	private void hideGroup(ViewGroup parent)
	{
		for (int i = 0; i < parent.getChildCount(); ++i )
		{
			View child = parent.getChildAt(i);
			hideView(child);
		}
		// Only groups with a background are set to GONE; a group without one stays VISIBLE while
		// its children are hidden.
		if (parent.getBackground() != null)
			parent.setVisibility(View.GONE);
	}
	
	/**
	 * findViewById also matches this view or any deeper descendant, not only direct children. An
	 * id with no match leaves everything hidden.
	 */
	public final void hideChild(int activeIdx)
	{
		hideGroup(this);
		showChild(activeIdx);
	}
	
	//propagation: if a child (or grandchild) of this view has changed visibility
	//but did not plumb this change to this view (as in ControlListener)
	public void updateVisibility() {
		for (int i = 0; i < getChildCount(); ++i) {
			View v = getChildAt(i);
			// Nested controllers are checked before ControlListener because they also implement
			// it, so they recurse instead of being started or stopped.
			if (v instanceof ViewStackController) {
				((ViewStackController)v).updateVisibility();
			} else if (v instanceof ControlListener) {
				// Children that are neither controllers nor ControlListeners fall through to the
				// last branch and are always hidden by this pass.
				if (((ControlListener)v).getState() == View.VISIBLE) {
					showView(v);
				} else {
					hideView(v);
				}//else
			} else {
				hideView(v);
			}//else
		}//for
		requestLayout();
	}

	@Override
	final public void start() {
		showGroup(this);
	}

	@Override
	final public void stop() {
		hideGroup(this);
	}

	@Override
	final public int getState() {
		return View.VISIBLE;
	}
}
