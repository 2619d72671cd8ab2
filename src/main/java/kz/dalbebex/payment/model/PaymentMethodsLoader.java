/*
 * Loads the payment methods available for refilling on a background thread and keeps the last
 * delivered result. The repository is asked with the app version name. Its success or error answer
 * is turned into the app's Response, which holds either the list or the exception. A delivered
 * result is replayed on later starts without a new request until the loader is reset.
 */
package kz.dalbebex.payment.model;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

import kotlin.Lazy;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.utils.Util;

import org.koin.java.KoinJavaComponent;

public class PaymentMethodsLoader extends AsyncTaskLoader<Response<List<PaymentMethod>>> {

    private final String TAG = Logger.makeLogTag("PaymentMethodsLoader");

    private final Lazy<PaymentServiceRepository> mPaymentServiceRepository = KoinJavaComponent.inject(PaymentServiceRepository.class);

    private Response<List<PaymentMethod>> mCacheResponse;

    public PaymentMethodsLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // The first start sends the request; later starts reuse the cached result, and a cached
        // error is replayed as well.
        if (mCacheResponse == null) {
            forceLoad();
        } else {
            deliverResult(mCacheResponse);
        }
    }

    @Override
    public Response<List<PaymentMethod>> loadInBackground() {
        String appVersionName = Util.getVersion(getContext());
        kz.albevo.sdk.util.model.Response<List<PaymentMethod>, Exception> response = mPaymentServiceRepository.getValue().getPaymentMethodsRefill(appVersionName);
        if (response instanceof kz.albevo.sdk.util.model.Response.Success) {
            List<PaymentMethod> result = (List<PaymentMethod>) ((kz.albevo.sdk.util.model.Response.Success) response).getResult();
            return new Response<>(result);
        } else {
            Exception error = (Exception) ((kz.albevo.sdk.util.model.Response.Error) response).getError();
            Logger.e(TAG, error.getLocalizedMessage(), error);

            return new Response<>(error);
        }

    }

    @Override
    public void deliverResult(Response<List<PaymentMethod>> data) {
        super.deliverResult(data);
        // Errors are cached too, so a failed load is not retried until onReset clears the cache.
        mCacheResponse = data;
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Clearing the cache makes the next start load again.
        mCacheResponse = null;
    }
}
