/*
 * Fetches an image URL on a new thread, decodes it and posts the bitmap back to the main thread
 * for the ImageView. A static weak map remembers each view's latest URL, so in CORRECT mode an
 * older download that finishes late is thrown away.
 */
package eu.jalrira.blicks.winkelhof.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an http(s) image into an ImageView off the main thread; other values are left to the
 * caller. In CORRECT mode a view that was given another URL meanwhile (a reused list row) keeps
 * the image of its latest URL.
 */
public class ImageDownloader {

	public enum Mode {
		CORRECT
	}

	/**
	 * Shared by all instances. Keys are weak, so views that are no longer in use drop out of the
	 * map. It is written by download on the caller's thread and read on the main thread.
	 */
	private static final Map<ImageView, String> LATEST = new WeakHashMap<ImageView, String>();

	/**
	 * Null until setMode is called. With null, every finished download is applied, whatever the
	 * view now wants.
	 */
	private Mode mode;

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void download(final String url, final ImageView view) {
		if (url == null || !url.startsWith("http")) {
			// Forgetting the view means, in CORRECT mode, that an earlier download still in
			// progress for it will not be applied, because url.equals(null) is false.
			LATEST.remove(view);
			return;
		}
		LATEST.put(view, url);
		// Views may only be changed on the main thread, so results are posted through a handler on
		// its looper.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// On any error the view keeps what it had, and nothing is reported.
					return;
				}
				final Bitmap image = bitmap;
				main.post(new Runnable() {
					public void run() {
						// Example: a row gets URL A, then B. If A finishes last, the map holds B,
						// so A is skipped in CORRECT mode. A stream that does not decode gives a
						// null image, which is never applied.
						if (image != null && (mode != Mode.CORRECT || url.equals(LATEST.get(view)))) {
							view.setImageBitmap(image);
						}
					}
				});
			}
		}).start();
	}
}
