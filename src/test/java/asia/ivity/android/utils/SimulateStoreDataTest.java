/*
 * Checks that there are seven dummy stores and that search matches an exact name, tolerates a
 * one-letter slip, and returns null for a name with no close match.
 */
package asia.ivity.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SimulateStoreDataTest {

	@Test
	public void searchFindsExactCloseOrNoStore() {
		assertEquals(7, SimulateStoreData.getDummyData().size());
		// The two expected arrays differ only in their first entry: 0 for the exact name and 1 for
		// the slip.
		assertArrayEquals(new int[] {0, 1}, SimulateStoreData.search("HEMA"));
		// one edit in four letters is 25 %, still a close match
		assertArrayEquals(new int[] {1, 1}, SimulateStoreData.search("hma"));
		assertNull(SimulateStoreData.search("Bijenkorf"));
	}
}
