/*
 * Relative layout that follows the control-listener life cycle: it shows itself on start and hides
 * on stop while still taking its space. It reports state 0 when AppConfig.browseFeature is on and
 * 4 when it is off.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.interfaces.ControlListener;

public class HappeningTrayView extends RelativeLayout implements ControlListener {
    public HappeningTrayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HappeningTrayView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public final int getState() {
        return AppConfig.browseFeature ? 0 : 4;
    }

    @Override
    public final void stop() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public final void start() {
        setVisibility(View.VISIBLE);
    }
}
