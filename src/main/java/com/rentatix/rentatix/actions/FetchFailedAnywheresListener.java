/*
 * Extracts world ids from the /phone/getFailedAnywheres array.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchFailedAnywheresListener implements RequestCallback {
	final FetchFailedAnywheresAction action;

	FetchFailedAnywheresListener(FetchFailedAnywheresAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	public final void onResult(Object o) {
		try {
			List<String> worldIds = new ArrayList<String>();
			JSONArray worlds = (JSONArray) o;

			// Each element must hold a world object with an _id string, and the ids keep the
			// array's order. An empty array gives an empty list.
			for (int i = 0; i < worlds.length(); i++) {
				JSONObject world = worlds.getJSONObject(i).getJSONObject("world");
				worldIds.add(world.getString("_id"));
			}
			action.notifySuccess(worldIds);
		} catch (JSONException ex) {
			// A malformed element goes to fail rather than notifyError, and any ids collected so
			// far are dropped.
			action.fail(com.rentatix.rentatix.R.string.rentatix_basicDownloadManagerError);
		}
	}
}
