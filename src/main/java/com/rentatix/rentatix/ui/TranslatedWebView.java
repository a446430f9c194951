/*
 * Hosts a WebView inside a layout and draws it through a transform supplied from outside; touches
 * on the page go to a MainOnTouchListener. setTransform stores a 3x3 matrix and a heading, then
 * requests a redraw. setOffsetAndScale stores a translation and scales, and dispatchDraw combines
 * these values into the canvas matrix for each frame.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class TranslatedWebView extends LinearLayout {

	private WebView webView;
	private Matrix matrix;
	private float translateX;
	private float translateY;
	private float scaleX;
	private float scaleY;
	private double heading;

	public static boolean ensureInitialized() {
		return true;
	}

	public TranslatedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setOnTouchListener(new MainOnTouchListener());
		setBackgroundColor(Color.TRANSPARENT);
		webView.setBackgroundColor(Color.TRANSPARENT);

		matrix = new Matrix();
		addView(webView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public final void setTransform(float[] arr, double head) {
		heading = head;
		// Matrix.setValues takes nine values in row-major order.
		matrix.setValues(arr);
		// postInvalidate allows this to be called from a thread other than the UI thread.
		postInvalidate();
	}

	/**
	 * The values are only stored; no redraw is requested here, so they take effect at the next
	 * draw.
	 */
	public final void setOffsetAndScale(float transX, float transY, float scaleX, float scaleY) {
		translateX = transX;
		translateY = transY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        // These calls change a copy of the stored matrix, so the offset and scales are applied
        // once per draw. The steps map view pixels to normalized space, then to the canvas with y
        // flipped about the centre.
        Matrix drawMatrix = new Matrix(matrix);
        drawMatrix.preTranslate(translateX, translateY);
        drawMatrix.preScale(scaleX / webView.getWidth(), scaleY / webView.getHeight());
        drawMatrix.postScale(width / 2.0f, -height / 2.0f);
        drawMatrix.postTranslate(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);

        canvas.setMatrix(drawMatrix);
        super.dispatchDraw(canvas);
    }
}
