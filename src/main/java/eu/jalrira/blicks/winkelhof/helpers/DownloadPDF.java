/*
 * Opens a flyer right away when constructed. Image files go to a viewer through ACTION_VIEW on the
 * URL. A PDF is downloaded once into the external download folder under the flyer id and then
 * opened with a PDF app. If no PDF app exists, a dialog offers to open its store page. The
 * download runs on a worker thread behind a spinner dialog, and the dialog is closed and the file
 * opened back on the UI thread.
 */
package eu.jalrira.blicks.winkelhof.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.models.FolderModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Opens a flyer, starting in the constructor: an image file in the browser; a PDF is downloaded
 * once to <external storage>/download/<flyerId>.pdf and opened with a PDF app, and without such
 * an app the user is pointed to Adobe Reader on Play.
 */
public class DownloadPDF {

	private final Activity activity;
	/**
	 * Set just before the worker starts and read only by the runnable the worker posts, so it is
	 * never null when dismissed.
	 */
	private ProgressDialog progDialog;

	public DownloadPDF(String flyerId, Activity activity, final FolderModel flyer) {
		this.activity = activity;
		// The lowercased copy is only used for the type test. The URL itself is opened with its
		// original case.
		String file = flyer.file.toLowerCase();
		if (file.contains("jpg") || file.contains("png") || file.contains("gif") || file.contains("jpeg")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(flyer.file)));
		} else if (canDisplayPdf()) {
			final File fileCheck = flyerFile(flyerId);
			// An id that points outside the folder stops here with no message.
			if (fileCheck == null) {
				return;
			}
			// An existing file is opened as it is and never downloaded again, so the first copy
			// saved for an id is kept.
			if (!fileCheck.exists()) {
				// Whole megabytes must be above 1, meaning at least 2 MB free. Example: 1.9 MB
				// gives 1, which shows the toast. An unknown size (-1) shows the toast as well.
				if (availableStorage() > 1) {
					progDialog = new ProgressDialog(activity);
					progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progDialog.setMessage(activity.getString(R.string.folder_message));
					progDialog.show();
					// The network read cannot run on the UI thread, so it runs on a worker.
					new Thread(new Runnable() {
						public void run() {
							downloadFile(flyer, fileCheck);
						}
					}).start();
				} else {
					Toast toast = Toast.makeText(activity, "Memory is too Low", Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				loadDoc(fileCheck);
			}
		} else {
			dialogMessage(activity.getString(R.string.folder_adobe_message));
		}
	}

	private void dialogMessage(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(msg);
		alert.setNegativeButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int v) {
			}
		});
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
				activity.startActivity(intent);
			}
		});
		alert.show();
	}

	private boolean canDisplayPdf() {
		// Counts the activities that can open an application/pdf VIEW intent as a default choice.
		// None means the store dialog is shown instead.
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		return activity.getPackageManager().queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/** Runs on a worker thread; the document opens and the dialog closes on the UI thread. */
	private void downloadFile(FolderModel flyer, final File file) {
		try {
			// Creates the download folder if needed before the file is written.
			file.getParentFile().mkdirs();
			URLConnection ucon = new URL(flyer.file).openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// The whole download is buffered in memory, growing from 50 bytes, so the file is
			// written only after every byte has arrived.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.close();
		} catch (IOException e) {
			file.delete();
		}
		// Runs after success and after failure alike, so the spinner always goes away. loadDoc
		// then opens nothing if no file exists.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					progDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// the window of the dialog is already gone
				}
				loadDoc(file);
			}
		});
	}

	private void loadDoc(File doc) {
		// No viewer is started once the activity is finishing or when the file is missing, for
		// example after a failed download.
		if (!activity.isFinishing() && doc.isFile()) {
			Intent dataIntent = new Intent(Intent.ACTION_VIEW);
			dataIntent.setDataAndType(Uri.fromFile(doc), "application/pdf");
			activity.startActivity(dataIntent);
		}
	}

	/** Free megabytes on external storage, where the flyers go; -1 when unknown. */
	private static long availableStorage() {
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Both factors are cast to long before multiplying, to avoid int overflow. Example:
			// 1,000,000 blocks × 4096 bytes = 4,096,000,000, which is over the int range, and /
			// 1,048,576 gives 3906 MB.
			return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize() / (1024 * 1024);
		} catch (Exception e) {
			return -1;
		}
	}

	/** The flyer's file, or null when the id would lead outside the download folder. */
	public static File flyerFile(String id) {
		File base = new File(Environment.getExternalStorageDirectory() + "/download");
		File file = new File(Environment.getExternalStorageDirectory() + "/download/" + id + ".pdf");
		try {
			// Comparing canonical paths resolves "..". Example: id "../x" gives a path outside
			// download/, so null is returned. Adding the separator keeps a sibling folder such as
			// "download2" from passing the prefix test.
			if (!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return file;
	}
}
