package com.rentatix.rentatix.trackingar;

import android.view.KeyEvent;
import android.view.View;

/**
 * @see View.OnKeyListener
 * @see View#setOnKeyListener(android.view.View.OnKeyListener)
 */
final class CustomViewKeyListener implements View.OnKeyListener {
    final VideoChromeClient chromeClient;

    /**
     * @param chromeClient The client whose custom view the back key hides.
     */
    CustomViewKeyListener(VideoChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back hides the custom view through the view's own chrome client and consumes the key;
        // other keys are passed on.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            chromeClient.htmlView.chromeClient.onHideCustomView();
            return true;
        }
        return false;
    }
}
