/*
 * Receives the bytes of a download started for a URLLoadingImageView. On success it decodes them,
 * stores the bitmap on the view, shows it, hides the progress bar and then tells the optional
 * BitmapCallback. On failure it only hides the progress bar.
 */
package com.rentatix.rentatix.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Shows the downloaded image in its view, hides the spinner and passes the bitmap on. Every result
 * here comes from a download, so notifyCached changes nothing.
 */
final class ImageLoadListener implements DataManagerCallback<byte[]> {

	final URLLoadingImageView view;
	final BitmapCallback callback;

	ImageLoadListener(URLLoadingImageView view, boolean notifyCached, BitmapCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onFinished(DataManagerAction<byte[]> action, byte[] data) {
		// decodeByteArray returns null for bytes it cannot decode. The view then shows no image
		// and the callback receives null.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// The bitmap is also kept in currentBitmap on the view, in addition to being shown.
		view.currentBitmap = bitmap;
		view.imageView.setImageBitmap(bitmap);
		view.progressBar.setVisibility(View.GONE);
		if (callback != null) {
			callback.onBitmapLoaded(bitmap);
		}
	}

	@Override
	public void onFailed(DataManagerAction<byte[]> action, LocalizedString errorMsg) {
		// The image that was already shown stays, and the callback is not told about the failure.
		view.progressBar.setVisibility(View.GONE);
	}
}
