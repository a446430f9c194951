package com.rentatix.rentatix.trackingar;

import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

/**
 * @see View.OnKeyListener
 * @see View#setOnKeyListener(OnKeyListener)
 */
final class VideoKeyListener implements View.OnKeyListener {
    final VideoChromeClient chromeClient;
    final VideoView videoView;

    /**
     * @param chromeClient The client whose customView removal keystroke we're
     *            watching for
     * @param videoView The custom view sending us keystrokes.
     */
    VideoKeyListener(VideoChromeClient chromeClient, VideoView videoView) {
        this.chromeClient = chromeClient;
        this.videoView = videoView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Html5WebView.LOG.d("video.setOnKeyListener onKey(); key code: "
                + keyCode);

        // Back is consumed only while the video is playing; otherwise it goes to the next handler.
        if (KeyEvent.KEYCODE_BACK == keyCode && videoView.isPlaying()) {
            chromeClient.htmlView.chromeClient.onHideCustomView();
            return true;
        }
        return false;
    }
}
