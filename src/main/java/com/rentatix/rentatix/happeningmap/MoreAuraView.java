/*
 * Detail panel for one aura that also sizes and places the aura's image area for the current
 * orientation. bind fills the title, loads the image, and shows either the action buttons or a
 * single subscribe button. layoutImage computes margins that position the image area inside the
 * panel. When the panel has no usable size yet, it sets pendingLayout so that onMeasure retries,
 * and it caches one good width and height per orientation for use after rotation. Any touch that
 * reaches the panel itself hides it.
 */
package com.rentatix.rentatix.happeningmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.FetchTrainingImageAction;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.ui.URLLoadingImageView;

public class MoreAuraView extends LinearLayout {

    private static final Logger LOG = new Logger("MoreAura");

    /**
     * These hold the last arguments passed to layoutImage, which onMeasure replays when a layout
     * was deferred.
     */
    private double aspectRatio;
    private int marginX;
    private int marginY;
    private boolean landscape;
    /**
     * skipNextLayout makes the next layoutImage call only store its arguments. It is set when a
     * forced or mismatched layout happens while the panel is not visible.
     */
    private boolean skipNextLayout = false;
    /**
     * pendingLayout is set when layoutImage saw a zero size, and the next onMeasure then redoes
     * the layout.
     */
    private boolean pendingLayout = false;

    /**
     * Cached sizes per orientation. -1 means the size has not been seen yet, and only pairs with
     * both values positive are used.
     */
    private int landscapeHeight = -1;
    private int landscapeWidth = -1;
    private int portraitHeight = -1;
    private int portraitWidth = -1;

    // -----------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------

    public MoreAuraView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // -----------------------------------------------------------------
    // Layout handling for asynchronous events (i.e. don't have everything needed at creation time)
    // -----------------------------------------------------------------

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (pendingLayout) {
            pendingLayout = false;

            // If the view has been measured then relayout the image
            if (widthMeasureSpec != 0 && heightMeasureSpec != 0) {
                layoutImage(aspectRatio, marginX, marginY, landscape, false);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // -----------------------------------------------------------------
    // Event handlers
    // -----------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the panel is consumed and hides it, so a tap outside its
        // buttons dismisses the detail view.
        setVisibility(View.GONE);
        return true;
    }

    // -----------------------------------------------------------------
    // Public API


    public final void bind(
            final Aura aura,
            final Bitmap icon,
            final OnClickListener ftListener,
            final OnClickListener directionListener,
            final OnClickListener trashListener,
            final OnClickListener ratingListener,
            final OnClickListener subscribeListener) {

        TextView title = (TextView) findViewById(R.id.rentatix_happening_item_title);
        title.setText(aura.getAuraName());

        URLLoadingImageView image = (URLLoadingImageView) findViewById(R.id.rentatix_icon);
        String url = FetchTrainingImageAction.buildTrainingImageUrl(aura.getWorldId());

        image.loadImage(url, null, icon, ImageView.ScaleType.FIT_CENTER, false);

        LinearLayout non_subs_layout = (LinearLayout) findViewById(R.id.rentatix_non_subs_layout);
        Button sub_btn = (Button) findViewById(R.id.rentatix_subs_aura_button);

        // The action buttons appear for owned or subscribed auras, or when no subscribe listener
        // is given; otherwise only the subscribe button shows.
        if (aura.isOwned() || aura.isSubscribed() || subscribeListener == null) {
            non_subs_layout.setVisibility(View.VISIBLE);
            sub_btn.setVisibility(View.GONE);

            final boolean isOwned = aura.isOwned();

            ((ImageButton) findViewById(R.id.rentatix_ft_button)).setOnClickListener(ftListener);
            ((ImageButton) findViewById(R.id.rentatix_direction_button)).setOnClickListener(directionListener);

            ImageButton trashButton = (ImageButton) findViewById(R.id.rentatix_trash_button);
            ImageButton ratingButton = (ImageButton) findViewById(R.id.rentatix_rating_button);

            // Owners get the delete button and everyone else the rating button, so the two never
            // show together.
            if (isOwned) {
                trashButton.setOnClickListener(trashListener);
                trashButton.setVisibility(VISIBLE);
                ratingButton.setVisibility(GONE);
            } else {
                trashButton.setVisibility(GONE);
                ratingButton.setOnClickListener(ratingListener);
                ratingButton.setVisibility(VISIBLE);
            }
        } else {
            non_subs_layout.setVisibility(View.GONE);
            sub_btn.setOnClickListener(subscribeListener);
            sub_btn.setVisibility(View.VISIBLE);
        }
    }

    public final void relayout(final boolean isLandscape) {
        // Reuses the last aspect ratio. force stops an uncached size from being trusted, but a
        // cached size for the new orientation is still used.
        layoutImage(aspectRatio, 50, 50, isLandscape, true);
    }

    /**
     * Layout the image, try calculate a suitable size given the aspect ratio, orientation and margins.
     */
    public final void layoutImage(
            final double aspectRatio,
            final int marginX,
            final int marginY,
            final boolean isLandscape,
            boolean force) {

        this.aspectRatio = aspectRatio;
        this.marginX = marginX;
        this.marginY = marginY;
        landscape = isLandscape;

        // If a layout has been requested and not processed, clear down the flag
        if (skipNextLayout) {
            // The skip consumes one call only, and the arguments above are still stored.
            skipNextLayout = false;

        } else {

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rentatix_overall_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();

            // Use the cached width and height for the orientation when known

            int width = getWidth();
            int height = getHeight();

            // A cached size for the requested orientation takes priority over the view's current
            // size, which may still reflect the old orientation.
            if (isLandscape && landscapeWidth > 0 && landscapeHeight > 0) {
                width = landscapeWidth;
                height = landscapeHeight;

            } else if (!isLandscape && portraitWidth > 0 && portraitHeight > 0) {
                width = portraitWidth;
                height = portraitHeight;

            } else {

                // If layout didn't complete, passed around zeroes, or doesn't match the expected
                // orientation - only set the margins and flag the view state
                if (force || width == 0 || height == 0 ||
                        (isLandscape && (width < height)) ||
                        (!isLandscape && (width > height))) {

                    // A zero size defers the layout to the next measure, while a panel that is not
                    // visible skips its next layoutImage call instead.
                    if (width == 0 || height == 0) {
                        pendingLayout = true;
                    } else if (getVisibility() != VISIBLE) {
                        skipNextLayout = true;
                    }

                    params.leftMargin = marginX;
                    params.bottomMargin = marginY;

                    layout.setLayoutParams(params);

                    return;

                } else {

                    // Remember a good layout for rotation issues
                    if (isLandscape && width >= height) {
                        landscapeWidth = width;
                        landscapeHeight = height;

                    } else if (width <= height) {
                        portraitWidth = width;
                        portraitHeight = height;
                    }
                }
            }

            // Space left after the margins
            int nonMarginWidth = width - marginX;
            int nonMarginHeight = height - marginY;

            // Upper bounds for the image area are 400x800 in portrait and 800x400 in landscape,
            // each cut to the space left after the margins.
            int portraitIconWidth = isLandscape ? 800 : 400;
            int portraitIconHeight = isLandscape ? 400 : 800;
            int portraitWidthLimit = Math.min(portraitIconWidth, nonMarginWidth);
            int portraitHeightLimit = Math.min(portraitIconHeight, nonMarginHeight);

            // Lower bounds are 240x300 in portrait and 300x240 in landscape, also cut to the
            // available space.
            int trueIconWidth = isLandscape ? 300 : 240;
            int trueIconHeight = isLandscape ? 240 : 300;
            int trueWidthLimit = Math.min(trueIconWidth, nonMarginWidth);
            int trueHeightLimit = Math.min(trueIconHeight, nonMarginHeight);

            int calcWidth = portraitWidthLimit;
            int calcHeight = portraitHeightLimit;

            // Fit the image by width if it is wider than the available area, otherwise by height.

            if (aspectRatio > ((double) portraitWidthLimit / (double) portraitHeightLimit)) {
                calcHeight = (int) ((double) portraitWidthLimit / aspectRatio);
                calcHeight = Math.max(calcHeight, trueHeightLimit); // Never smaller than the minimum size

            } else {
                calcWidth = (int) ((double) portraitHeightLimit * aspectRatio);
                calcWidth = Math.max(calcWidth, trueWidthLimit); // Never smaller than the minimum size
            }

            // Finally place the image on the layout
            params.leftMargin = Math.max(nonMarginWidth - calcWidth, 0) + marginX;
            params.bottomMargin = Math.max(nonMarginHeight - calcHeight, 0) + marginY;

            layout.setLayoutParams(params);
        }
    }
}
