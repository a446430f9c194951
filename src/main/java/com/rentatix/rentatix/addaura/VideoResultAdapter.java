package com.rentatix.rentatix.addaura;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.ui.LoadingListAdapter;
import com.rentatix.rentatix.ui.URLLoadingImageView;

/**
 * Adapter for BLINKX video results.
 */
final class VideoResultAdapter extends LoadingListAdapter<VideoMetadata> {

    /**
     * The size of a single fetch page.
     */
    private static final int PAGE_SIZE = 21;

    /**
     * The enclosing activity.
     */
    final SelectAugmentationActivity activity;

    /**
     * Main adapter constructor.
     *
     * @param activity enclosing activity
     * @param context the context of the view we wish to inflate into
     * @param textViewResourceId the layout we wish to inflate
     */
    public VideoResultAdapter(final SelectAugmentationActivity activity,
            final Context context, final int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity = activity;
        // The list is notified on each change, so appended pages show up at once.
        setNotifyOnChange(true);
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    protected View getItemView(final VideoMetadata object, final View convertView) {
        final VideoMetadata result = object;
        View view = convertView;

        if (view == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.rentatix_blinkxresultrow, null);
        }

        if (result != null) {

            // Extracting the fields from the blinkx result view
            final URLLoadingImageView preview = (URLLoadingImageView) view.findViewById(R.id.rentatix_videopreview);
            final TextView title = (TextView) view.findViewById(R.id.rentatix_videotitle);
            final TextView description = (TextView) view.findViewById(R.id.rentatix_videodescription);

            // Updating the video preview
            if (preview != null) {
                // The cached thumbnail is passed in together with the URL, and the callback stores
                // the loaded bitmap back on the metadata, so rebinding a row needs no new
                // download.
                preview.loadImage(result.getThumbnailUrl(), new ThumbnailCallback(this, result), result.getThumbnail());
            }

            // Updating the video title and description
            if (title != null) {
                title.setText(result.getName());
            }

            if (description != null) {
                description.setText(result.getDescription());
            }
        }
        return view;
    }

    @Override
    protected void loadMore(final int nextIndex) {
        // The video search gets only the search text and no index; the current action is kept so
        // it can be cancelled later.
        activity.currentAction = new VideoListTask(this, activity.searchText);
        DataManager.getInstance().execute(activity.currentAction);
    }
}
