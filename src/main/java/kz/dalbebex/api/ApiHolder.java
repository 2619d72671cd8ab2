package kz.dalbebex.api;

import kz.dalbebex.includes.Defines;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Used to store api implementation
 */
public final class ApiHolder {

	private ApiHolder() {
	}

	public static final DalbebexApi DALBEBEX_API;

	static {
		// The endpoint is fixed when the class loads, so Defines.getBaseUrl() must be ready by
		// first access.
		RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder();
		restAdapterBuilder.setEndpoint(Defines.getBaseUrl() + "v1/");
		restAdapterBuilder.setRequestInterceptor(new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				// Every request carries these two query parameters.
				request.addQueryParam("appId", "YOUR_APP_ID");
				request.addQueryParam("appKey", "YOUR_APP_KEY");
			}
		});
		// This first build result is discarded; only the second adapter backs DALBEBEX_API.
		restAdapterBuilder.build();
		DALBEBEX_API = restAdapterBuilder.build().create(DalbebexApi.class);
	}

}
