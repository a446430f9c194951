/*
 * ImageView that takes part in the control-listener life cycle: start makes it visible, stop
 * leaves it as it is, and getState always reports 0.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rentatix.rentatix.interfaces.ControlListener;

public class ConnectivityView extends ImageView implements ControlListener {
    public ConnectivityView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void start() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void stop() {
    }

    @Override
    public final int getState() {
        return 0;
    }
}
