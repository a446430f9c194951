package com.rentatix.rentatix.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;

/**
 * Crop frame drawn over the crop view; the chosen rectangle is passed on scaled.
 */
final class CropBox {

	public CropBox(CropView crop, int res) {
		this.crop = crop;
		this.drawableRes = res;
		updateScale();
	}
	
	public void refresh() {
		updateScale();
		layoutCrop();
	}
	
	private void updateScale() {
		// mcsize is the larger crop dimension and mssize the smaller view dimension. For example,
		// crop 640x480 in a 800x480 view gives mcsize 640, mssize 480, minArea 76800.
		mcsize = Math.max(crop.getCropWidth(), crop.getCropHeight());
		mssize = Math.min(crop.getWidth(), crop.getHeight());
		minArea = mcsize * mssize / 4;
		
		// The scales convert view coordinates into the units used by the network service.
		xscale = (float)DataManager.getInstance().getNetworkService().getCount() / mcsize;
		yscale = (float)DataManager.getInstance().getNetworkService().getFrameCount() / mssize;
	}
	
	/**
	 * Loads the crop view resources to the given frame area
	 */
	public void loadDrawable(Resources res) {
		
		updateScale();
		
		drawable = res.getDrawable(drawableRes);
		drawableWidth = drawable.getIntrinsicWidth();
		drawableHeight = drawable.getIntrinsicHeight();
		
		layoutCrop();
	}//loadDrawable
	
	/**
	 * internal function for loadDrawable and refresh
	 */
	private void layoutCrop() {
		
		float cx, cy, scale1, scale2;
		
		// In strict mode the x and y roles of the two sizes are swapped.
		if (AppConfig.strictMode) {
			cx = mssize/2;
			cy = mcsize/2;
			// The frame is inset by 100 in each dimension. For example, mssize 480 with
			// drawableHeight 200 gives scale1 2.2.
			scale1 = (float)(mssize-100)/drawableHeight;
			scale2 = (float)(mcsize-100)/drawableWidth;
		} else {
			cx = mcsize/2;
			cy = mssize/2;
			scale1 = (float)(mcsize-100)/drawableWidth;
			scale2 = (float)(mssize-100)/drawableHeight;
		}//else
			
		float hs, vs;
		// Integer division: an odd drawable width loses its half pixel.
		hs = scale1 * (drawableWidth/2);
		vs = scale2 * (drawableHeight/2);
		
		centerX = cx;
		centerY = cy;
		
		applyCrop(new RectF(cx-hs, cy-vs, cx+hs, cy+vs));
	}//layoutCrop
	
	public void releaseDrawable() {
		drawable = null;
	}//releaseDrawable
	
	public boolean containsPoint(float x, float y) {
		// The hit area extends dragAreaThickness beyond each edge of the crop.
		return x >= (cropRect.left - dragAreaThickness) && x <= (cropRect.right + dragAreaThickness) &&
				y >= (cropRect.top - dragAreaThickness) && y <= (cropRect.bottom + dragAreaThickness);
	}//containsPoint
	
	public void draw(Canvas c) {
		
		// The drawable is widened by drawHalfSize on each side and shifted by the crop view's
		// offset.
		drawable.setBounds(
				crop.offsetX - drawHalfSize + (int)cropRect.left,
				crop.offsetY + (int)cropRect.top - drawHalfSize,
				crop.offsetX + (int)drawHalfSize + (int)cropRect.right,
				crop.offsetY + (int)drawHalfSize + (int)cropRect.bottom);
		
		drawable.draw(c);
		
	}//draw
	
	private void trySetCrop(float left, float top, float right, float bottom) {
		
		RectF temp = new RectF(left, top, right, bottom);
		
		// The crop is accepted only if it is well ordered, stays at least cropThickness inside the
		// bounds, and covers at least minArea; otherwise the previous crop is kept.
		boolean success = temp.left < temp.right && temp.top < temp.bottom &&
				(AppConfig.strictMode ? temp.top : temp.left) >= cropThickness &&
				(AppConfig.strictMode ? temp.left : temp.top) >= cropThickness &&
				(AppConfig.strictMode ? temp.bottom : temp. right) <= (mcsize-cropThickness) &&
				(AppConfig.strictMode ? temp.right : temp.bottom) <= (mssize-cropThickness) &&
				temp.width() * temp.height() >= minArea;
		
		if (success)
			applyCrop(temp);
	}
	
	/**
	 * Resizes the crop frame until it goes out of view, using the specified touch location
	 * argument as the top-left corner of the new crop frame
	 */
	public void resizeFromTopLeft(float cx, float cy) {
		
		//the opposite sides are kept symmetrical
		trySetCrop(cx, cy, cx + 2*(centerX-cx), cy + 2*(centerY-cy));
	}//resizeFromTopLeft
	
	
	/**
	 * Resizes the crop frame until it goes out of view, using the specified touch location
	 * argument as the bottom-right corner of the new crop frame
	 */
	public void resizeFromBottomRight(float cx, float cy) {
		
		//the opposite sides are kept symmetrical
		trySetCrop(cx - 2*(cx-centerX), cy - 2*(cy-centerY), cx, cy);
	}//resizeFromBottomRight
	
	
	/**
	 * Resizes the crop frame until it goes out of view, using the specified touch location
	 * argument as the top-right corner of the new crop frame
	 */
	public void resizeFromTopRight(float cx, float cy) {
		
		//the opposite sides are kept symmetrical
		trySetCrop(cx - 2*(cx-centerX), cy, cx, cy + 2*(centerY-cy));
	}//resizeFromTopRight
	
	
	/**
	 * Resizes the crop frame until it goes out of view, using the specified touch location
	 * argument as the bottom-left corner of the new crop frame
	 */
	public void resizeFromBottomLeft(float cx, float cy) {
		
		//the opposite sides are kept symmetrical
		trySetCrop(cx, cy - 2*(cy - centerY), cx + 2*(centerX - cx), cy);
	}//resizeFromBottomLeft
	
	
	/**
	 * Sets the new crop frame unconditionally
	 */
	private void applyCrop(RectF newBox) {
		
		//actual update
		cropRect = newBox;
		
		
		// Every accepted crop is also sent to the network service in its scaled units.
		RectF transformedCrop;
		if (AppConfig.strictMode) {
		//events in portrait transformed to landscape coords at this point
			transformedCrop = new RectF(
					cropRect.top * xscale,
					cropRect.left * yscale,
					cropRect.bottom * xscale ,
					cropRect.right * yscale
					);
		} else {
			transformedCrop = new RectF(
					cropRect.left * xscale,
					cropRect.top * yscale,
					cropRect.right * xscale,
					cropRect.bottom * yscale
					);
		}//else
			
		DataManager.getInstance().getNetworkService().setBounds(transformedCrop);
		
	}//applyCrop
	
	public RectF getCropRect() {
		return cropRect;
	}//getCropRect
	
	
	private int mcsize, mssize;
	private int minArea;
	
	//ratio of your-viewed-image per logic-used-image
	private float xscale, yscale;
	
	
	private Drawable drawable;
	private final int drawableRes;
	private final int drawHalfSize = 12;
	private int drawableWidth, drawableHeight;
	
	private float centerX, centerY;
	
	private final int cropThickness = 50;
	private final float dragAreaThickness = 65;
	
	private RectF cropRect;
	
	final CropView crop;
	
	
	
}//CropBox
