/*
 * Drives the news tab on a device whose mall data is already loaded, checking the list rows and
 * the detail screen a row opens. Both tests go through news(), which taps the news button and
 * waits until the list is visible. Each test then waits for a row picture or the header picture to
 * finish loading in the background and turn into a BitmapDrawable.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class NewsTest {

	@Test
	public void newsListShowsShortTitlesDatesAndPictures() throws Exception {
		Screens s = OffersTest.offersTab("j21");
		ListView list = news(s);
		// The list shows titles cut short and ending in two dots, while the detail screen shows
		// the full title.
		assertTrue(s.texts(), s.texts().contains("Koopavond tot 21:00 uur in de hele maand..\nGeplaatst op 2 December 2013\n"
				+ "Sinterklaas komt\nGeplaatst op 28 November 2013\n"));
		ImageView picture = list.getChildAt(1).findViewById(R.id.list_image);
		// The picture loads off the main thread, so until polls for it instead of asserting at
		// once.
		Screens.until(() -> picture.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void newsItemShowsTitleTextDateAndPicture() throws Exception {
		Screens s = OffersTest.offersTab("j22");
		ListView list = news(s);
		list.performItemClick(list.getChildAt(0), 0, 0);
		NewsActivity item = (NewsActivity) s.next();
		assertTrue(s.texts(), s.texts().contains("Terug\nKoopavond tot 21:00 uur in de hele maand december\n"
				+ "Geplaatst op 2 December 2013\nIn december zijn alle winkels op donderdag tot 21:00 uur open.\n"));
		ImageView picture = (ImageView) item.findViewById(R.id.newsHeaderImage);
		Screens.until(() -> picture.getDrawable() instanceof BitmapDrawable);
		item.findViewById(R.id.back_button).performClick();
		// The back button finishes the detail screen instead of starting another one.
		assertTrue(item.isFinishing());
	}

	private static ListView news(Screens s) throws Exception {
		NewsListActivity news = (NewsListActivity) s.tap(R.id.actueelButton);
		Screens.until(() -> news.findViewById(R.id.news).getVisibility() == View.VISIBLE);
		// texts() forces a layout pass, so the ListView has created its child rows before the
		// caller uses getChildAt.
		s.texts();
		return (ListView) news.findViewById(R.id.news);
	}
}
