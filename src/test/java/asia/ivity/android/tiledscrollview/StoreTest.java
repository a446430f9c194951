/*
 * Checks that Store picks today's entry from a JSON object keyed by lowercase weekday. It also
 * checks that the result is null when the hours are unset, are not JSON, or lack today's key.
 */
package asia.ivity.android.tiledscrollview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class StoreTest {

	private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

	@Test
	public void openingHoursForTodayComeFromTodaysKey() throws Exception {
		JSONObject week = new JSONObject();
		for (String day : DAYS) {
			// Each value names its own day, so reading the wrong day's key fails the comparison.
			week.put(day, day + " 9:00-18:00");
		}
		Store store = new Store();
		store.setOpeningHours(week.toString());
		// DAY_OF_WEEK counts from 1 for Sunday, so Monday (2) maps to index 1, "monday".
		String today = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		assertEquals(today + " 9:00-18:00", store.getOpeningHoursForToday());
	}

	@Test
	public void openingHoursAreNullWhenUnsetUnreadableOrMissingToday() {
		Store store = new Store();
		assertNull(store.getOpeningHoursForToday());
		store.setOpeningHours("not json");
		assertNull(store.getOpeningHoursForToday());
		store.setOpeningHours("{}");
		assertNull(store.getOpeningHoursForToday());
	}
}
