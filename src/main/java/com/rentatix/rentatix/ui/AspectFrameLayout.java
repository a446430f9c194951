/*
 * Sizes every visible child to the largest rectangle that fits the container at the frame ratio
 * reported by the network service, and places all children at one offset. onMeasure stores
 * childWidth and childHeight, and onLayout reads them, so each layout pass relies on the measure
 * before it. onLayout also records the gaps around the child as insets in left, top, right, bottom
 * order, which is the order CropView.setInsets reads. refreshLayout asks for both passes again.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

public class AspectFrameLayout extends ViewStackController {
    private static final Logger LOG = new Logger("aspectFrame");
    int childHeight;
    int childWidth;
    /**
     * Gaps on the left, top, right and bottom between the children and this view, rewritten on
     * every layout; getInsets returns this same array.
     */
    private final int[] insets = new int[]{0, 0, 0, 0};

    public AspectFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public AspectFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A portrait spec is measured as landscape unless the flag is set
        if (containerHeight > containerWidth && !AppConfig.strictMode) {
            int temp = containerHeight;
            containerHeight = containerWidth;
            containerWidth = temp;
        }
        setMeasuredDimension(containerWidth, containerHeight);
        int w;
        int h;
        RentatixRenderer service = DataManager.getInstance().getNetworkService();
        // strictMode decides which service value is the width: frame count is width and count is
        // height when it is set, and the other way round when it is not.
        if (AppConfig.strictMode) {
            w = service.getFrameCount();
        } else {
            w = service.getCount();
        }
        if (AppConfig.strictMode) {
            h = service.getCount();
        } else {
            h = service.getFrameCount();
        }
        // Largest child size inside the container that keeps the w:h ratio
        if (w == 0 || h == 0) {
            // Frame size not known yet; fill the container until it is.
            this.childWidth = containerWidth;
            this.childHeight = containerHeight;
        } else if (containerWidth * h > containerHeight * w) {
            this.childWidth = (w * containerHeight) / h;
            this.childHeight = containerHeight;
        } else {
            // Otherwise the child keeps the full width and gets a shorter height; integer division
            // rounds the derived side down.
            this.childWidth = containerWidth;
            this.childHeight = (containerWidth * h) / w;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int visibility = child.getVisibility();
            // Gone children are skipped; every other child is measured exactly at the child
            // size.
            if (visibility != View.GONE) {
                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(this.childWidth, MeasureSpec.EXACTLY), 0, MeasureSpec.makeMeasureSpec(this.childHeight, MeasureSpec.EXACTLY), 0);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int i;
        int width = r - l;
        int height = b - t;
        if (AppConfig.debugEnabled) {
            // Children are centred horizontally only when debugEnabled is set, and otherwise sit
            // at the left edge; in the example above the offset is (1920 - 1440) / 2 = 240.
            i = (width - this.childWidth) / 2;
        } else {
            i = 0;
        }
        if (AppConfig.verboseEnabled) {
            // width is reused here as the top offset, which is centred vertically only when
            // verboseEnabled is set.
            width = (height - this.childHeight) / 2;
        } else {
            width = 0;
        }
        this.insets[0] = i;
        this.insets[1] = width;
        // The right and bottom insets take whatever space is left, so left inset, child width and
        // right inset always add up to the view width, and the same holds vertically; for the
        // example the insets are {240, 0, 240, 0}.
        this.insets[2] = (r - l) - i - this.childWidth;
        this.insets[3] = (b - t) - width - this.childHeight;
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            new StringBuilder("child ").append(j).append(" has been updated with childWidth ").append(this.childWidth).append(" and childHeight ").append(this.childHeight);
            child.layout(i, width, this.childWidth + i, this.childHeight + width);
        }
    }

    /** Measures and lays out again, e.g. once the camera frame size is known. */
    public void refreshLayout() {
        requestLayout();
    }

    public final int[] getInsets() {
        return this.insets;
    }
}
