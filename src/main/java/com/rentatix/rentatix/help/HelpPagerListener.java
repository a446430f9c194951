package com.rentatix.rentatix.help;

import com.rentatix.rentatix.ui.RentatixWindowView;

/**
 * Pager callback that keeps the window title in step with the current page.
 */
final class HelpPagerListener implements com.deezapps.widget.a 
{
    final ScrollHelpActivity activity;
    final RentatixWindowView windowView;

    HelpPagerListener(ScrollHelpActivity activity, RentatixWindowView view)
    {
    	this.activity = activity;
    	windowView = view;    	
    }

    // Called with the index of the page the pager switched to
    @Override
    public final void a(int position)
    {
        // The position must be a valid index into pageTitles.
        windowView.setTitleText(activity.pageTitles.get(position));
    }
}
