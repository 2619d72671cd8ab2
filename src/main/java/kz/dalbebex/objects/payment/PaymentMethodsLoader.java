/*
 * Loads the refill payment methods from the API in the background, passing the app version. The
 * last delivered response is cached: onStartLoading hands it back at once instead of fetching
 * again, and onReset drops it so the next start fetches fresh. Failures never escape; they come
 * back as a Response that wraps the exception.
 */
package kz.dalbebex.objects.payment;

import android.content.Context;
import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.Util;

import org.json.JSONException;

public class PaymentMethodsLoader extends AsyncTaskLoader<Response<List<PaymentMethod>>> {

    private static final String TAG = PaymentMethodsLoader.class.getSimpleName();

    /**
     * The last delivered result, which can be a failure. An error is therefore redelivered on
     * restart until the loader is reset.
     */
    private Response<List<PaymentMethod>> mCacheResponse;

    public PaymentMethodsLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (mCacheResponse == null) {
            forceLoad();
        } else {
            deliverResult(mCacheResponse);
        }
    }

    @Override
    public Response<List<PaymentMethod>> loadInBackground() {
        Response<List<PaymentMethod>> response;
        try {
            final String version = Util.getVersion(getContext());
            response = ApiClient.getPaymentMethodsRefill(version);
        } catch (IOException | JSONException | URISyntaxException e) {
            Loggi.e(TAG, e.getLocalizedMessage(), e);
            // Wrapping the exception lets the UI tell a failure apart from a result without
            // catching anything.
            response = new Response<>(e);
        }
        return response;
    }

    @Override
    public void deliverResult(Response<List<PaymentMethod>> data) {
        super.deliverResult(data);
        // Cached after super has delivered it. onStartLoading uses this field to skip forceLoad.
        mCacheResponse = data;
    }

    @Override
    protected void onReset() {
        super.onReset();
        mCacheResponse = null;
    }
}
