/*
 * Relative layout whose content comes from AppConfig.parseFlags used as a layout resource ID. When
 * that value is positive, the layout is inflated into this view at construction and start makes
 * the view visible; otherwise the view stays empty.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.interfaces.ControlListener;

public class CustomContentView extends RelativeLayout implements ControlListener {
    public CustomContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateContent(context);
    }

    public CustomContentView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflateContent(context);
    }

    // Inflates the configured layout resource, if one is set
    private void inflateContent(Context context) {
        if (AppConfig.parseFlags > 0) {
            LayoutInflater.from(context).inflate(AppConfig.parseFlags, this);
        }
    }

    @Override
    public final void start() {
        if (AppConfig.parseFlags > 0) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void stop() {
    }

    @Override
    public final int getState() {
        // Returns 0 when a content layout is configured and 4 when none is, using the same test as
        // construction and start.
        return AppConfig.parseFlags > 0 ? 0 : 4;
    }
}
