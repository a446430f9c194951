package com.rentatix.rentatix.trackingar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.rentatix.rentatix.R;

/**
 * @see WebChromeClient
 * @see android.webkit.WebChromeClient#onShowCustomView(View, CustomViewCallback)
 */
final class VideoChromeClient extends WebChromeClient {
    /**
     * Custom loading view.
     */
    private View loadingView;

    final Html5WebView htmlView;

    /**
     * Hide the HTML view before it shows the video view.
     * @see android.webkit.WebChromeClient#onShowCustomView(android.view.View,
     *      android.webkit.WebChromeClient.CustomViewCallback)
     * 
     * @param view - (should be) the video view to show
     * @param callback - to call when video view hidden
     */
    @Override
    public void onShowCustomView(final View view,
            CustomViewCallback callback) {
        htmlView.setVisibility(View.GONE);
        // A second custom view is refused straight away while one is already shown. The HTML view
        // has already been hidden by then.
        if (htmlView.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        htmlView.fullscreenContainer.addView(view);
        htmlView.customView = view;
        if (view instanceof FrameLayout) {
            // A video wants to be shown
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();
            // Use standard back key to get out of it
            if (focusedChild != null) {
                focusedChild.setOnKeyListener(new CustomViewKeyListener(this));
            }
            // Only a focused VideoView gets completion and back-key handling and is started here.
            if (frameLayout.getFocusedChild() instanceof VideoView) {
                VideoView video = (VideoView) frameLayout
                        .getFocusedChild();
                video.setOnCompletionListener(new VideoCompletionListener(this));
                video.setOnKeyListener(new VideoKeyListener(this, video));
                video.start();
            }
        }
        htmlView.customViewCallback = callback;
        htmlView.fullscreenContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the HTML view before it shows the video view.
     * @see android.webkit.WebChromeClient#onShowCustomView(android.view.View,
     *      android.webkit.WebChromeClient.CustomViewCallback)
     * 
     * @param view - (should be) the video view to show
     * @param requestedOrientation - NOT USED
     * @param callback - to call when video view hidden
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onShowCustomView(final View view, final int requestedOrientation,
            CustomViewCallback callback) {
        // The requested orientation is ignored; it is handled like the two-argument form.
        onShowCustomView(view, callback);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebChromeClient#onHideCustomView()
     */
    @Override
    public void onHideCustomView() {
        // Safe to call twice: once the custom view is cleared, later calls do nothing.
        if (null != htmlView.customView) { // Hide a custom view
            htmlView.customView.setVisibility(View.GONE);
            // Remove the custom view from its container
            htmlView.fullscreenContainer.removeView(htmlView.customView);
            htmlView.customView = null;
            htmlView.fullscreenContainer.setVisibility(View.GONE);
            htmlView.customViewCallback.onCustomViewHidden();
            // Show the content view.
            htmlView.setVisibility(View.VISIBLE);
        }
    }

  
    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(htmlView.context);
            loadingView = inflater.inflate(R.layout.rentatix_video_loading_view, null);
        }
        return loadingView;
    }

    VideoChromeClient(Html5WebView htmlView) {
        super();
        this.htmlView = htmlView;
    }

}
