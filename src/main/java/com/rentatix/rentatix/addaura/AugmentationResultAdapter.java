/*
 * Supplies the rows of augmentation search results and pages 10 at a time through the activity's
 * startSearch, using the current type filter as query. Rows are recycled views, so the old preview
 * bitmap is recycled and any old animation is stopped before new content is bound. Animation
 * entries get an animated icon. While the shared searchInProgress flag is false, binding one posts
 * the activity's refreshRunnable once and sets the flag.
 */
package com.rentatix.rentatix.addaura;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.ui.DrawableScaler;
import com.rentatix.rentatix.ui.LoadingListAdapter;

/**
 *  The dataset for the list of results
 */
final class AugmentationResultAdapter extends LoadingListAdapter<Augmentation2> {

    /** Enclosing activity*/
    private final SelectAugmentationActivity activity;

    /** Query to filter the the results with*/
    private String query = "";

    /**
     * The size of a single fetch page.
     */
    private static final int PAGE_SIZE = 10;

    public AugmentationResultAdapter(final SelectAugmentationActivity activity,
            final Context context, final int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity = activity;
    }

    @Override
    protected View getItemView(final Augmentation2 object, final View convertView) {
        return bindAugmentation(object, convertView);
    }

    @Override
    protected void loadMore(final int nextIndex) {
        // Later pages reuse the activity's current search text and this adapter's query, so paging
        // keeps the same filter.
        activity.startSearch(activity.searchText, nextIndex, query);
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Starts as the empty string until FilterCheckedChangeListener sets a content-type key here.
     */
    public void setQuery(final String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Sets up the Augmentation Item View to display the Augmentation information (preview, name,
     * and type).
     *
     * @param augmentation the augmentation for which we wish to extract information
     * @param convertView  old view to reuse, if possible
     * @return augmentation view to display in list
     */
    private View bindAugmentation(final Augmentation2 augmentation, final View convertView) {
        // A reused row still holds the previous item's preview and icon, which is why both are
        // cleaned up below before binding.
        View view = convertView;
        // if we do not have a view, just inflate a new one. if we do, just reuse it
        if (view == null) {
            final LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.rentatix_augmentationresultrow, null);
        }

        if (augmentation != null) {
            final ImageView preview = (ImageView) view.findViewById(R.id.rentatix_augmentationpreview);
            final TextView title = (TextView) view.findViewById(R.id.rentatix_augmentationtitle);
            final ImageView type = (ImageView) view.findViewById(R.id.rentatix_augmentationType);

            if (preview != null) {
                // The previous bitmap is recycled to free its memory before the new scaled preview
                // replaces it.
                final Drawable imageDrawable = preview.getDrawable();
                if (imageDrawable != null && imageDrawable instanceof BitmapDrawable) {
                    final Bitmap imageBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
                    if (imageBitmap != null) {
                        imageBitmap.recycle();
                    }
                }
                try {
                    // Scaled to 100 by 75. A failed decode or an OutOfMemoryError calls
                    // markEndReached, and on out-of-memory the preview is cleared so the row shows
                    // no image.
                    preview.setImageDrawable(DrawableScaler.scale(activity, augmentation.getImage(), 100, 75,
                            false));
                    if (augmentation.isImageDecodeFailed()) {
                        markEndReached();
                    }
                } catch (OutOfMemoryError e) {
                    markEndReached();
                    preview.setImageDrawable(null);
                }
            }
            if (title != null) {
                title.setText(augmentation.getName());
            }

            // Set the Aura type icon according to the augmentation type
            if (type != null) {
                // A recycled row may still be running the previous item's animation, so it is
                // stopped before the icon is replaced.
                final Drawable typeDrawable = type.getDrawable();
                if (typeDrawable instanceof AnimationDrawable) {
                    final AnimationDrawable animDrawable = (AnimationDrawable) typeDrawable;
                    animDrawable.stop();
                }
                if (augmentation.getAugmentationType() == AugmentationType.Image) {
                    type.setImageResource(R.drawable.rentatix_still_man);
                } else if (augmentation.getAugmentationType() == AugmentationType.Animation) {
                    // The animation is not started here; posting refreshRunnable defers that to
                    // the handler, and searchInProgress stops more posts from being queued until
                    // the flag is cleared, as StartAnimationsRunnable does.
                    final AnimationDrawable animDrawable = (AnimationDrawable) activity.getResources().getDrawable(
                            R.drawable.rentatix_running_man);
                    type.setImageDrawable(animDrawable);
                    if (!activity.searchInProgress) {
                        DataManager.getInstance().getHandler().post(activity.refreshRunnable);
                        activity.searchInProgress = true;
                    }
                } else if (augmentation.getAugmentationType() == AugmentationType.ModelAGF) {
                    type.setImageResource(R.drawable.rentatix_still_3d);
                } else {
                    // Other types show no icon, so a reused row does not keep a stale one.
                    type.setImageDrawable(null);
                }
            }
        }
        return view;
    }
}
