/*
 * Holds a fixed set of seven stores and offers lookup over them. getDummyData builds the list;
 * search scores each store name against a keyword with a percentage edit distance and reports the
 * best exact or close match; getStore finds a store by ID. Each method rebuilds the list on every
 * call, so no state is shared between calls.
 */
package asia.ivity.android.utils;

import android.util.Log;

import asia.ivity.android.tiledscrollview.Store;

import java.util.ArrayList;
import java.util.List;

public class SimulateStoreData {
	
	
	/**
	 * A new list is created on each call, so callers may change it without affecting later calls.
	 */
	public static final List<Store> getDummyData(){
		
		List<Store> stores = new ArrayList<Store>();
	
		stores.add(new Store(0, new int[] {115,140}, new int[] {10,233}, "C&A", "DEFAULT", "Mode", 1));
		stores.add(new Store(1, new int[] {478,180}, new int[] {182,273}, "Hema", "DEFAULT", "Eten en drinken", 3));
		stores.add(new Store(2, new int[] {225,140}, new int[] {197,376}, "V&D", "LEVEL_2", "Mode", 2));
		stores.add(new Store(3, new int[] {77,295}, new int[] {115,140}, "H&M", "LEVEL_1", "Mode", 5));
		stores.add(new Store(4, new int[] {197,290}, new int[] {121,351}, "Miss Etam", "LEVEL_1", "Mode", 4));
		stores.add(new Store(5, new int[] {77,370}, new int[] {82,210}, "Steps", "LEVEL_1", "Schoenen", 1));
		stores.add(new Store(6, new int[] {77,400}, new int[] {82,260}, "Livera", "LEVEL_1", "Schoenen", 0));
		return stores;
	}
	
	/**Search stores by name
	 * 
	 * @param keyWord input to match
	 * @return {0, id} for an exact match; {1, id} for a close match (at most 25% difference); null otherwise
	 */
	
	public static int[] search(String keyWord){
		
		// Starting at 100 means only a store scoring below 100 can be picked; the strict
		// comparison keeps the earliest store on ties.
		int minPercentMatch = 100;
		int minIndexStore = -1;
		for(Store store : getDummyData()){
			int percentPositiveMatch = getLevenshteinDistance(store.name.toLowerCase(), keyWord.toLowerCase());
			Log.e("info", store.name+" : "+keyWord+" percent match: "+percentPositiveMatch);
			if(percentPositiveMatch < minPercentMatch){
				minPercentMatch = percentPositiveMatch;
				minIndexStore = store.ID;
			}
		}
		if(minPercentMatch == 0){
			// The new array is zero-filled, so index 0 holds 0 for an exact match.
			int[] result = new int[2];
			result[1] = minIndexStore;
			return result;
		}else if((minPercentMatch) <= 25){
			return new int[] {1, minIndexStore};
		}
		return null;
		
	}
	
	/**
	 * Linear scan over the rebuilt list; returns null when no store has that ID.
	 */
	public static Store getStore(int storeid){
		for(Store store : getDummyData()){
			if(store.ID == storeid){
				return store;
			}
		}
		return null;
	}
	
			/**
			 * Levenshtein distance as a percentage of the longer string's length;
			 * if either string is empty, the other string's length is returned.
			 */
			public static int getLevenshteinDistance (String source, String target) {
				if (source == null || target == null) {
					throw new IllegalArgumentException("Strings must not be null");
				}
				int n = source.length();
				int m = target.length();
				if (m == 0) return n;
				if (n == 0) return m;
				// Only two rows of the edit table are kept: p is the previous row, d the row being
				// filled, swapped after each target character.
				int[] p = new int[n+1];
				int[] d = new int[n+1]; 
				int _d[]; 
				int i; 
				int j; 
				char t_j; 
				int cost; 
				for (i = 0; i<=n; i++) p[i] = i;
				for (j = 1; j<=m; j++) {
					t_j = target.charAt(j-1); d[0]=j;
					for (i=1; i<=n; i++) {
						cost = source.charAt(i-1)==t_j ? 0 : 1;
						d[i] = Math.min(Math.min(d[i-1]+1, p[i]+1),  p[i-1]+cost);
					}
					_d = p;
					p = d;
					d = _d;
				} 
				
				// After the final swap p holds the last row, so p[n] is the whole distance.
				double levNum = p[n];
				double percent =  (levNum / Math.max(source.length(), target.length())) * 100;
				
				// The cast truncates, so one edit over six characters (16.67) becomes 16.
				return  (int) percent;
			}
			
			
			
	
	
}
