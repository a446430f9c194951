/*
 * Background POST that sends an offer id, e-mail and device id to the deal activation endpoint.
 * The server's answer string is the task's result.
 */
package eu.jalrira.blicks.winkelhof.tasks;

import android.os.AsyncTask;

/**
 * Reports the use of an offer to the mall API: POST
 * http://api.shopcenter.example/api/public/v1/deal/activate/ with offerid, email and deviceId.
 * The deal list for that deviceId then gives hasbeenactivatedbythisdevice "1" for the offer.
 */
public class GetActivationsTask extends AsyncTask<Void, Void, String> {

	static final String URL = "http://api.shopcenter.example/api/public/v1/deal/activate/";

	private final String offerId, email, deviceId;

	public GetActivationsTask(String offerId, String email, String deviceId) {
		this.offerId = offerId;
		this.email = email;
		this.deviceId = deviceId;
	}

	@Override
	protected String doInBackground(Void... params) {
		// A null e-mail is sent as an empty value instead.
		return Http.post(URL, "offerid", offerId, "email", email == null ? "" : email,
				"deviceId", deviceId);
	}
}
