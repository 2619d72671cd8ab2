/*
 * Async HTTP client that adds the installation's phone ID as a default header and, when one is
 * already stored, the Google advertising ID under the gaid header.
 */
package kz.dalbebex.utils;

import com.loopj.android.http.AsyncHttpClient;

public class DalbebexAsyncHttpClient extends AsyncHttpClient {

	public static final String X_PHONE_ID = "X-PHONE-ID";

	public DalbebexAsyncHttpClient(boolean fixNoHttpResponseExceptionEnabled, int httpPort, int httpsPort, InstallationId installationId) {
		super(fixNoHttpResponseExceptionEnabled, httpPort, httpsPort);
		addHeader(X_PHONE_ID, installationId.getPhoneId());

		// The advertising ID is read only once, here, so an ID stored after this client is built
		// is not sent by it.
		String googleAdvertisementId = installationId.getGoogleAdvertisingId();
		if (googleAdvertisementId != null) {
			addHeader(InstallationId.GOOGLE_ADS_ID_KEY, googleAdvertisementId);
		}
	}
}
