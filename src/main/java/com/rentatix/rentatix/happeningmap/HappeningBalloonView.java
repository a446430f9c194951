/*
 * Builds the popup balloon for a map item by inflating a layout into an inner LinearLayout and
 * keeping handles to its title, snippet and more button. setItem copies an OverlayItem's title and
 * snippet into the text views and hides whichever one is null, so a balloon reused for another
 * item drops text the new item lacks. Callers reach the snippet view and the more button through
 * the getters to attach their own handlers.
 */
package com.rentatix.rentatix.happeningmap;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.google.android.maps.OverlayItem;

public final class HappeningBalloonView extends FrameLayout {    
    private final LinearLayout container;  
    private final ImageView moreButton;
    
    private final TextView titleView;
    private final TextView snippetView;
    
    public HappeningBalloonView(Context context) {           
        super(context);
        setPadding(10, 0, 10, 0);
        
        container = new LinearLayout(context);
        container.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with container as the root attaches the layout to it and returns the
        // container, so the findViewById lookups below search inside the inflated layout.
        View v = inflater.inflate(R.layout.rentatix_happeningballoon, container);

        titleView = (TextView) v.findViewById(R.id.rentatix_happening_item_title);
        snippetView = (TextView) v.findViewById(R.id.rentatix_happening_item_snippet);
        moreButton = (ImageView) v.findViewById(R.id.rentatix_more_button);          
        
        
        // Wrap-content with no gravity places the container at the frame's top-left corner at its
        // natural size.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;
        addView(container, params);
    }

    public final void setItem(OverlayItem item) {
        container.setVisibility(View.VISIBLE);

        // A null title hides its view, so the snippet moves up instead of leaving a blank line.
        String title = item.getTitle();
        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

        String snippet = item.getSnippet();
        if (snippet != null) {
            snippetView.setVisibility(View.VISIBLE);
            snippetView.setText(item.getSnippet());
        } else {
            snippetView.setVisibility(View.GONE);
        }
        
    }
    
    public final TextView getSnippetView() {
        return snippetView;
    }
    
    public final ImageView getMoreButton() {
        return moreButton;
    }
}
