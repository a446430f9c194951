package com.rentatix.rentatix.trackingar;

import android.media.MediaPlayer;

/**
 * @see MediaPlayer.OnCompletionListener
 * @see VideoView#setOnCompletionListener(android.media.MediaPlayer.OnCompletionListener)
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoChromeClient chromeClient;

    /**
     * @param chromeClient The client whose custom view is hidden on completion.
     */
    VideoCompletionListener(VideoChromeClient chromeClient) {
        this.chromeClient = chromeClient;

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Html5WebView.LOG.d("MediaPlayer.onCompletion()");

        // When the video ends, the fullscreen view is closed and the HTML content is shown again.
        chromeClient.htmlView.chromeClient.onHideCustomView();
    }
}
