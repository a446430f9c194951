/*
 * Shows a resizable crop rectangle, held by a CropBox, inside an inset area and shades the space
 * outside it. Touch positions are shifted by the left and top insets into the crop box's
 * coordinates. A press near a corner picks that corner, and later moves resize the box from that
 * corner and redraw. setInsets takes the four insets in left, top, right, bottom order, and
 * refreshResources and resetCrop load and release the handle drawable.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

public class CropView extends View {
    private static final int HANDLE_DRAWABLE = R.drawable.rentatix_resizesel;
    private static final Logger LOG = new Logger("Cropper");
    private int bottomInset = 0;
    /**
     * Corner picked on the last press: 3 top-left, 4 top-right, 5 bottom-left, 6 bottom-right, and
     * 0 for inside the box but away from every corner.
     */
    int activeHandle = 0;
    private CropBox cropHandles = null;
    final Paint paint = new Paint();
    /**
     * Distance between the first two pointers and their midpoint, stored when a second pointer
     * goes down.
     */
    float pinchDistance = 1.0f;
    PointF pinchCenter = new PointF();
    int offsetX = 0;
    int offsetY = 0;
    PointF touchDown = new PointF();
    /**
     * 0 is idle, 1 is dragging a corner and 2 is a two-finger pinch; only mode 1 changes the crop
     * box.
     */
    int touchMode = 0;
    private int rightInset = 0;
    private final Rect scratchRect = new Rect();

    public CropView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        context.getResources();
        this.cropHandles = new CropBox(this, HANDLE_DRAWABLE);
        this.paint.setColor(context.getResources().getColor(R.color.rentatix_cropview_background));
    }

    public CropView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void refreshResources(Context context) {
        this.cropHandles.loadDrawable(context.getResources());
    }

    public final void resetCrop() {
        this.cropHandles.releaseDrawable();
    }

    /**
     * Width left for the crop box is the full width minus the left and right insets, for example
     * 1920 - 240 - 240 = 1440.
     */
    protected final int getCropWidth() {
        return (getWidth() - this.offsetX) - this.rightInset;
    }

    protected final int getCropHeight() {
        return (getHeight() - this.offsetY) - this.bottomInset;
    }

    public final void setInsets(int[] insets) {
        this.offsetX = insets[0];
        this.offsetY = insets[1];
        this.rightInset = insets[2];
        this.bottomInset = insets[3];
        // The crop box is refreshed only after all four insets are stored.
        this.cropHandles.refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        new StringBuilder().append("padding: ").append(getPaddingLeft()).append(", ").append(getPaddingTop()).append(", ").append(getPaddingRight()).append(", ").append(getPaddingBottom());
        this.cropHandles.draw(canvas);
        // Shade the four areas around the crop rectangle
        RectF cropBounds = this.cropHandles.getCropRect();
        // The left band runs from the left inset to the box's left edge and down to the screen
        // height less the bottom inset; the right band mirrors it. Both bands use display metrics
        // rather than the view size.
        this.scratchRect.set(this.offsetX, this.offsetY, this.offsetX + Math.round(cropBounds.left), getResources().getDisplayMetrics().heightPixels - this.bottomInset);
        canvas.drawRect(this.scratchRect, this.paint);
        this.scratchRect.set(this.offsetX + Math.round(cropBounds.right), this.offsetY, getResources().getDisplayMetrics().widthPixels - this.rightInset, getResources().getDisplayMetrics().heightPixels - this.bottomInset);
        canvas.drawRect(this.scratchRect, this.paint);
        // The top and bottom bands span only the box's width, between the side bands, so no area
        // is shaded twice.
        this.scratchRect.set(this.offsetX + Math.round(cropBounds.left), getPaddingTop(), this.offsetX + Math.round(cropBounds.right), this.offsetY + Math.round(cropBounds.top));
        canvas.drawRect(this.scratchRect, this.paint);
        this.scratchRect.set(this.offsetX + Math.round(cropBounds.left), this.offsetY + Math.round(cropBounds.bottom), this.offsetX + Math.round(cropBounds.right), getResources().getDisplayMetrics().heightPixels - this.bottomInset);
        canvas.drawRect(this.scratchRect, this.paint);
    }

    private static boolean isWithinHandle(float x, float y, float handleX, float handleY) {
        float xDist = Math.abs(x - handleX);
        float yDist = Math.abs(y - handleY);
        // A point counts as on a handle when it lies within 65 px of the corner on both axes,
        // which is a 130 px square centred on the corner.
        return ((xDist >= 0.0f && xDist <= 65.0f) && yDist >= 0.0f) && yDist <= 65.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEventWrapper mEvent = MotionEventWrapper.wrap(event);
        String[] actionNames = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = mEvent.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(actionNames[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            sb.append("(pid ").append(action >> 8);
            sb.append(")");
        }
        sb.append("[");
        for (int i = 0; i < mEvent.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(mEvent.getPointerId(i));
            sb.append(")=").append((int) mEvent.getX(i));
            sb.append(",").append((int) mEvent.getY(i));
            if (i + 1 < mEvent.getPointerCount()) {
                sb.append(";");
            }
        }
        sb.append("]");
        sb.toString();
        // Removing the insets gives crop-box coordinates; with offsetX 240, a touch at x = 300
        // becomes 60.
        float x = mEvent.getX() - ((float) this.offsetX);
        float y = mEvent.getY() - ((float) this.offsetY);
        switch (mEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.touchDown.set(x, y);
                // A press outside the box only records the down point. Inside the box, corners are
                // tested bottom-right, bottom-left, top-right, then top-left, so on a small box
                // where handles overlap the earlier corner wins.
                if (this.cropHandles.containsPoint(x, y)) {
                    this.touchMode = 1;
                    RectF cr = this.cropHandles.getCropRect();
                    float l = cr.left;
                    float t = cr.top;
                    float r = cr.right;
                    float b = cr.bottom;
                    if (isWithinHandle(x, y, cr.right, cr.bottom)) {
                        this.activeHandle = 6;
                        return true;
                    } else if (isWithinHandle(x, y, l, b)) {
                        this.activeHandle = 5;
                        return true;
                    } else if (isWithinHandle(x, y, r, t)) {
                        this.activeHandle = 4;
                        return true;
                    } else if (!isWithinHandle(x, y, l, t)) {
                        this.activeHandle = 0;
                        return true;
                    } else {
                        this.activeHandle = 3;
                        return true;
                    }
                } else {
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any pointer ends both dragging and pinching.
                this.touchMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode != 1) {
                    return true;
                }
                if (this.activeHandle == 6) {
                    this.cropHandles.resizeFromBottomRight(x, y);
                } else if (this.activeHandle == 3) {
                    this.cropHandles.resizeFromTopLeft(x, y);
                } else if (this.activeHandle == 4) {
                    this.cropHandles.resizeFromTopRight(x, y);
                } else if (this.activeHandle == 5) {
                    this.cropHandles.resizeFromBottomLeft(x, y);
                }
                // Redraws after every move in drag mode, even when no corner is active.
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second pointer is down here, so indexes 0 and 1 both exist; pinch mode starts
                // only when the two are more than 10 px apart, and otherwise the mode stays as it
                // was.
                float dx = mEvent.getX(0) - mEvent.getX(1);
                float dy = mEvent.getY(0) - mEvent.getY(1);
                this.pinchDistance = FloatMath.sqrt((dx * dx) + (dy * dy));
                if (this.pinchDistance <= 10.0f) {
                    return true;
                }
                this.pinchCenter.set((mEvent.getX(0) + mEvent.getX(1)) / 2.0f, (mEvent.getY(0) + mEvent.getY(1)) / 2.0f);
                this.touchMode = 2;
                return true;
            // Other actions, cancel among them, are consumed without any change of state.
            default:
                return true;
        }
    }
}
