/*
 * Drives the flyers screen, opened from the offers tab through the Screens helper. The first test
 * empties the stored flyers, opens the screen and checks that two flyers are listed, stored again
 * and given bitmap thumbnails. The second taps rows to check three cases: an image flyer opens by
 * its URL, a PDF flyer asks for a reader when none is installed, and a PDF flyer is downloaded and
 * opened by type once a reader is registered. The private flyers and tap helpers open the list and
 * click rows, running the main looper after each step.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import eu.jalrira.blicks.winkelhof.dbhelpers.FoldersDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(AppTestRunner.class)
public class FlyersTest {

	@Test
	public void flyersScreenListsTheFlyersWithTheirImages() throws Exception {
		Screens s = OffersTest.offersTab("j11");
		// the screen fetches the flyers itself: stored ones that are gone come back
		FoldersDatabase stored = new FoldersDatabase(s.top());
		// The stored rows are deleted before the screen opens, so the two rows counted below can
		// only come from the screen's own fetch.
		stored.deleteAllFolders();
		ListView list = flyers(s);
		String shown = s.texts();
		assertTrue(shown, shown.contains("Kerstfolder\nSchoenenfolder\n"));
		assertFalse(shown.contains("geen folders"));
		assertEquals(2, stored.countFolders());
		// Row 1 is the second flyer; getChildAt only returns rows after the layout pass done by
		// texts() inside flyers().
		ImageView thumb = list.getChildAt(1).findViewById(R.id.list_image);
		// Thumbnails load in the background, so until keeps running the looper until a bitmap is
		// set.
		Screens.until(() -> thumb.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void flyerOpensAsImageOrPdfOrAsksForAReader() throws Exception {
		Screens s = OffersTest.offersTab("j12");
		ListView list = flyers(s);
		FolderViewActivity screen = (FolderViewActivity) s.top();
		tap(list, 0);
		assertEquals("http://api.shoppingmall.example/files/flyer1.png",
				shadowOf(screen).getNextStartedActivity().getDataString());

		// No activity handles PDFs yet, so tapping the PDF row shows the install question instead
		// of opening the file.
		tap(list, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Om folders te bekijken heb je een PDF-lezer nodig. Wil je er een installeren?",
				shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is run so the intent started by the dialog button is recorded before it is
		// read.
		Screens.idle();
		assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader",
				shadowOf(screen).getNextStartedActivity().getDataString());

		ShadowPackageManager pm = shadowOf(screen.getPackageManager());
		ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.View");
		pm.addActivityIfNotPresent(reader);
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addCategory(Intent.CATEGORY_DEFAULT);
		pdf.addDataType("application/pdf");
		// A component with a VIEW, DEFAULT and application/pdf filter makes a PDF view intent
		// resolve to it on the next tap.
		pm.addIntentFilterForActivity(reader, pdf);
		// External storage is given 1000 blocks in total, all free and all available, so storage
		// queries on it return nonzero values.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		tap(list, 1);
		// The download runs in the background; peekNextStartedActivity waits without removing the
		// intent, which is read right after.
		Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/pdf", open.getType());
		File file = new File(open.getData().getPath());
		assertEquals("2.pdf", file.getName());
		// The opened file must match the stub server's flyer2.pdf byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/mall/files/flyer2.pdf")),
				Files.readAllBytes(file.toPath()));
	}

	/** Opens the flyers from the offers tab; returns their list once it is loaded. */
	private static ListView flyers(Screens s) throws Exception {
		s.top().findViewById(R.id.folder_button).performClick();
		FolderViewActivity screen = (FolderViewActivity) s.next();
		// The most recent dialog being dismissed is taken as the sign that the list has loaded.
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) screen.getSupportFragmentManager()
				.findFragmentById(android.R.id.content).getView().findViewById(R.id.folders);
		// texts() is called for its layout pass, which creates the row views that tap and
		// getChildAt rely on.
		s.texts();
		return list;
	}

	private static void tap(ListView list, int row) {
		// The row's view, position and id are passed together, as the ListView itself would pass
		// them for a touch.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		Screens.idle();
	}
}
