/*
 * Takes a bundle from createBundle in which the storage id is required and the advert id is not
 * checked. The constructor throws when the storage id is missing. loadInBackground fetches an
 * ApsPrice, walks its service-to-cost map, and for each key takes the shared DalbebexService from
 * ServiceHelper and sets its price. The result list follows the map's iteration order. A failed
 * ApsPrice response or a caught exception becomes a failed Response. The delivered result is
 * cached for restarts and cleared on reset.
 */
package kz.dalbebex.objects.payment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.exception.ServerResponseException;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.utils.Loggi;

import org.json.JSONException;

/**
 * Fetches service prices for an advert and returns the shared DalbebexService objects with their
 * prices filled in.
 */
public class ServicePricesLoader extends AsyncTaskLoader<Response<List<DalbebexService>>> {

    private static final String TAG = ServicePricesLoader.class.getSimpleName();

    private static final String ADVERT_ID_KEY = "advert_id";

    private static final String STORAGE_ID_KEY = "storage_id";

    /*
     * SETTINGS
     */
    private String mAdvertId;

    /**
     * The constructor check ensures this is never null.
     */
    @NonNull
    private String mStorageId;

    /*
     * CACHE
     */
    @Nullable
    private Response<List<DalbebexService>> mApsPriceResponse;

    public ServicePricesLoader(Context context, Bundle args) {
        super(context);

        mAdvertId = args.getString(ADVERT_ID_KEY);
        final String storageId = args.getString(STORAGE_ID_KEY);
        // Fails fast: the message includes the bundle's contents, so a bundle built without
        // createBundle shows up at once.
        if (storageId == null) {
            throw new IllegalArgumentException(
                    "argument doesn't contain " + STORAGE_ID_KEY +
                    " value or is null" + args.toString()
            );
        }
        mStorageId = storageId;
    }

    /**
     * Parameter order is storageId first, then advertId, unlike the field order in the class.
     */
    public static Bundle createBundle(String storageId, String advertId) {
        final Bundle args = new Bundle();
        args.putString(ADVERT_ID_KEY, advertId);
        args.putString(STORAGE_ID_KEY, storageId);

        return args;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (mApsPriceResponse != null) {
            deliverResult(mApsPriceResponse);
        } else {
            forceLoad();
        }
    }

    @Override
    public Response<List<DalbebexService>> loadInBackground() {
        Response<List<DalbebexService>> response;
        try {
            final ServiceHelper helper = ServiceHelper.getInstance();

            final Response<ApsPrice> apsPriceResponse =
                    ApiClient.getApsPrice(mStorageId, mAdvertId);

            // On failure, only the exception is carried into the new Response; the ApsPrice result
            // is discarded.
            if (apsPriceResponse.isSuccess()) {
                final List<DalbebexService> services =
                        new ArrayList<>();

                final Map<String, Integer> map =
                        apsPriceResponse.getResult().getServiceCosts();

                // An empty cost map yields a successful empty list. Example: {"top": 500} returns
                // a one-item list holding helper.getService("top"), now priced 500.
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    final String key = entry.getKey();
                    final DalbebexService service = helper.getService(key);
                    // This changes the shared object straight away on the background thread, so
                    // other holders of the same service see the new price even before this result
                    // is delivered.
                    service.setPrice(entry.getValue());

                    services.add(service);
                }
                response = new Response<>(services);
            } else {
                response = new Response<>(apsPriceResponse.getException());
            }
        } catch (ServerResponseException | IOException | JSONException | URISyntaxException e) {
            Loggi.e(TAG, e.getLocalizedMessage(), e);
            response = new Response<>(e);
        }

        return response;
    }

    @Override
    public void deliverResult(Response<List<DalbebexService>> data) {
        super.deliverResult(data);
        mApsPriceResponse = data;
    }

    @Override
    protected void onReset() {
        super.onReset();
        mApsPriceResponse = null;
    }
}
