package asia.ivity.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import asia.ivity.android.tiledscrollview.Store;
import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SimulateStoreDataTest {

	@Test
	public void searchFindsExactCloseOrNoStore() {
		assertEquals(7, SimulateStoreData.getDummyData().size());
		assertArrayEquals(new int[] {0, 1}, SimulateStoreData.search("HEMA"));
		// one edit in four letters is 25 %, still a close match
		assertArrayEquals(new int[] {1, 1}, SimulateStoreData.search("hma"));
		assertNull(SimulateStoreData.search("Bijenkorf"));
	}

	@Test
	public void getStoreByIdOrNull() {
		Store store = SimulateStoreData.getStore(5);
		assertEquals("Steps", store.name);
		assertEquals("LEVEL_1", store.showFrom);
		assertNull(SimulateStoreData.getStore(7));
	}

	@Test
	public void levenshteinDistanceIsAPercentageOrTheOtherLength() {
		assertEquals(50, SimulateStoreData.getLevenshteinDistance("ab", "ac"));
		assertEquals(4, SimulateStoreData.getLevenshteinDistance("hema", ""));
	}
}
