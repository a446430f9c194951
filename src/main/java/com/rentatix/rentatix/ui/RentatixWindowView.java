/*
 * Frames screen content in a modal container inflated from a layout; the container becomes this
 * view's first child, and every later child is redirected into it. On the first measure of a large
 * screen, the container shrinks to a centred square and the last camera frame, rotated by the sync
 * manager's rotation, becomes this view's background. The sync manager is started when the view is
 * attached to a window and stopped when it is detached.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.PhoneType;

public class RentatixWindowView extends RelativeLayout {
    protected static final Logger LOG = new Logger("RentatixWindowView");
    private boolean isLargeScreen;
    /**
     * Inflated without a parent, so its layout params are set by hand; every child added after it
     * ends up inside it.
     */
    private LinearLayout modalContainer;

    public RentatixWindowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initModalView(context);
    }

    public RentatixWindowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initModalView(context);
    }

    private void initModalView(Context context) {
        this.modalContainer = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.rentatix_aurasmamodalview, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.isLargeScreen = false;
        this.modalContainer.setLayoutParams(params);
        // This goes through the overridden addView while the child count is 0, so the container is
        // added to this view itself.
        addView(this.modalContainer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!(this.modalContainer == null || this.isLargeScreen)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;
            // On large screens the modal view becomes a centred box over the last camera frame
            if (displayWidth / displayMetrics.density > 800.0f || displayHeight / displayMetrics.density > 800.0f) {
                // Both sides use min(500 dp, spec width), so the box is square and never wider
                // than offered; at density 2 and a 1920 px spec it is 1000 x 1000 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.min((int) (500.0f * displayMetrics.density), MeasureSpec.getSize(widthMeasureSpec)), Math.min((int) (500.0f * displayMetrics.density), MeasureSpec.getSize(widthMeasureSpec)));
                // Set before captureBackground, which does nothing unless this flag is true; it
                // also keeps this branch from running again.
                this.isLargeScreen = true;
                params.addRule(13);
                this.modalContainer.setLayoutParams(params);
                captureBackground();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            super.addView(child, index, params);
        } else {
            // The index is dropped when forwarding, so redirected children are appended to the
            // container in call order.
            this.modalContainer.addView(child, params);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            super.addView(child, params);
        } else {
            this.modalContainer.addView(child, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sync runs only while the view is attached; detaching stops it through the same manager.
        DataManager.restore(getContext().getApplicationContext()).getSyncManager().start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DataManager.getInstance().getSyncManager().stop();
    }

    public final void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.rentatix_titleBarText)).setText(title);
    }

    public final void hideTitleBar() {
        findViewById(R.id.rentatix_titleBarContainer).setVisibility(View.GONE);
    }

    public final void captureBackground() {
        if (this.isLargeScreen) {
            DataManager syncer = DataManager.restore(getContext());
            int[] pixels = syncer.getNetworkService().getLastFrame();
            int width = syncer.getNetworkService().getCount();
            int height = syncer.getNetworkService().getFrameCount();
            // When the detected phone type reports a broken YCC driver, both frame dimensions are
            // halved before the bitmap is built, so 640x480 becomes 320x240.
            if (PhoneType.detectPhoneType().hasBrokenYccDriver()) {
                width /= 2;
                height /= 2;
            }
            try {
                int orientation = syncer.getSyncManager().getRotation();
                Bitmap b2 = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
                // A rotation of -1 is treated as no rotation.
                if (orientation == -1) {
                    orientation = 0;
                }
                if (b2 == null) {
                    throw new NullPointerException("Image is null");
                }
                Matrix matrix = new Matrix();
                matrix.postRotate((float) orientation);
                // Makes a filtered, rotated copy; its width and height swap for 90 or 270 degrees.
                Bitmap rotatedBitmap = Bitmap.createBitmap(b2, 0, 0, b2.getWidth(), b2.getHeight(), matrix, true);
                BitmapDrawable drawable = new BitmapDrawable(rotatedBitmap);
                setBackgroundDrawable(drawable);
            } catch (OutOfMemoryError e) {
                setBackgroundDrawable(null);
            }
        }
    }
}
