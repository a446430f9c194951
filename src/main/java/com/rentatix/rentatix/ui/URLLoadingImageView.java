package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DownloadBytesAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.ControlListener;

/**
 * Custom image view: show spinner then image when done loading from URL.
 */
public class URLLoadingImageView extends FrameLayout implements ControlListener {

	/**
	 * Shared by every instance of this view.
	 */
	static Logger logger = new Logger("imgLoad");
	
	ProgressBar progressBar;
	ImageView imageView;
	Bitmap currentBitmap;
	String currentUrl;
	DownloadBytesAction loader;
	
	public URLLoadingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	public URLLoadingImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.rentatix_loadableimage, this, true);
		
		progressBar = (ProgressBar) findViewById(R.id.rentatix_imageLoading);
		progressBar.setIndeterminate(true);
		imageView = (ImageView) findViewById(R.id.rentatix_imageLoaded);
	}
	
	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops bitmap references and cancels any pending download once the view leaves the
		// window.
		currentBitmap = null;
		imageView.setImageBitmap(null);
		currentUrl = null;
		if (loader != null) {
			loader.cancel();
		}//if
	}//onDetachedFromWindow
	
	public final void loadImage(String url, BitmapCallback cb, Bitmap dimImage)
	{
		loadImage(url, cb, dimImage, ImageView.ScaleType.FIT_CENTER, true);
	}
	/**
	 * Loads an image to the destination via a URL. Includes displaying a spinner
	 * while load is in progress.
	 * @param url Url to load the image
	 * @param cb Callback with bitmap when finished
	 * @param dimImage Image to show while the image is loading - used to control
	 * 		views dimensions and aspect ratio before the image is available
	 * @param imageScaleType Scale type to display the final image with
	 * @param notifyCached True if you always want to be notified, false if not
	 * 		(e.g. for null callbacks in cached case)
	 */
	public final void loadImage(String url, BitmapCallback cb, Bitmap dimImage, ImageView.ScaleType imageScaleType, boolean notifyCached)
	{
		// Throws if url is null. A repeat request for the current URL starts no new download; the
		// callback fires only if the bitmap is already set.
		if (url.equals(currentUrl))
		{
			// Already doing/done this load.
			if (currentBitmap != null && cb != null)
				cb.onBitmapLoaded(currentBitmap);
			return;
		}
		
		// Set current dim image, or a blank image so no interim scaling happens.
		if (dimImage != null && !dimImage.isRecycled())
			imageView.setImageBitmap(dimImage);
		else
			imageView.setImageBitmap(null);
		// The scale type and spinner are set before the download starts, so the placeholder is
		// laid out with the final scale type.
		imageView.setScaleType(imageScaleType);
		progressBar.setVisibility(View.VISIBLE);
		
		// Recorded before the download is queued, so a second call with the same URL returns early
		// instead of starting another load.
		currentUrl = url;
		currentBitmap = null;
		
		//cancel/clean the previous task
		if (loader !=null ) {
			// Only the newest load stays live, so a late result for an earlier URL cannot replace
			// the current one.
			loader.cancel();
		}
		
		ImageLoadListener loaderCB = new ImageLoadListener(this, notifyCached, cb);
		
		loader = new DownloadBytesAction(url, false, loaderCB);
		// The URL doubles as the action's key.
		loader.setResult(url);
		DataManager.getInstance().execute(loader);
	}

	@Override
	final public int getState() {
		// Always reports invisible, so ViewStackController.updateVisibility always hides this
		// view.
		return View.INVISIBLE;
	}

	@Override
	final public void stop() {
		setVisibility(View.INVISIBLE);
	}

	@Override
	final public void start() {
		//drop a bitmap that has been recycled meanwhile
		if (currentBitmap != null && currentBitmap.isRecycled()) {
			
			// Clearing currentUrl makes the next loadImage with the same URL download again
			// instead of returning early.
			currentUrl = null;
			currentBitmap = null;
			imageView.setImageBitmap(null);
		}//if
			
		setVisibility(View.VISIBLE);
	}
	
}
