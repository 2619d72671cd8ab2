/*
 * Applies one paid service on a background thread to the item named by a storage id and an id, and
 * reports whether the server accepted it. Callers build the arguments with createBundle, and the
 * constructor reads them back by the same keys. loadInBackground sends them, together with the
 * service's account key and comment, to the repository. The first delivered result is cached and
 * replayed on later starts.
 */
package kz.dalbebex.payment.model;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import kotlin.Lazy;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.api.exception.ResponseException;
import kz.dalbebex.api.response.Response;

import org.koin.java.KoinJavaComponent;

public class ServiceLoader extends AsyncTaskLoader<Response<Boolean>> {

    private static final String TAG = "ServiceLoader";

    private static final String STORAGE_KEY = "storage";
    private static final String ID_KEY = "id";
    private static final String SERVICE_KEY = "service";

    /**
     * Flag values passed to the repository; "1" is chosen only for the account key "auto-re".
     */
    private static final String WITHOUT_SKIP_LOG_CHANGE = "0";
    private static final String WITH_SKIP_LOG_CHANGE = "1";

    private final Lazy<PaymentServiceRepository> mPaymentServiceRepositoryLazy = KoinJavaComponent.inject(PaymentServiceRepository.class);

    private final String         mStorageId;
    private final String         mId;
    private final DalbebexService  mService;
    private Response<Boolean> mServiceResponse;

    /**
     * These keys must match the ones the constructor reads, or the loader gets null values.
     */
    public static Bundle createBundle(String storageId, String id, DalbebexService service) {
        Bundle bundle = new Bundle();
        bundle.putString(STORAGE_KEY, storageId);
        bundle.putString(ID_KEY, id);
        bundle.putParcelable(SERVICE_KEY, service);

        return bundle;
    }

    public ServiceLoader(Context context, Bundle args) {
        super(context);

        mStorageId = args.getString(STORAGE_KEY);
        mId = args.getString(ID_KEY);
        mService = args.getParcelable(SERVICE_KEY);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // A result that was already delivered is replayed instead of sending the request again;
        // nothing in this class clears it.
        if (mServiceResponse != null) {
            deliverResult(mServiceResponse);
        } else {
            forceLoad();
        }
    }

    @Override
    public Response<Boolean> loadInBackground() {
        String id = mService.getAccountKey();
        String skipLogChangeEventFlag = "auto-re".equals(id) ?
                WITH_SKIP_LOG_CHANGE : WITHOUT_SKIP_LOG_CHANGE;
        String comment = mService.getAccountComment();

        kz.albevo.sdk.util.model.Response<UserSetServiceResult, Exception> serviceResponse =
                mPaymentServiceRepositoryLazy.getValue().postUserSetService(
                    id, mStorageId, mId, comment, skipLogChangeEventFlag);

        if (serviceResponse instanceof kz.albevo.sdk.util.model.Response.Success) {
            UserSetServiceResult userSetServiceResult =
                    (UserSetServiceResult) ((kz.albevo.sdk.util.model.Response.Success) serviceResponse).getResult();

            // Only status OK maps to true. Any other status becomes a server exception carrying
            // the server's message and error code, so callers can inspect the code.
            if (userSetServiceResult.getStatus() ==
                    UserSetServiceResultStatus.OK) {
                return new Response<>(true);
            } else {
                ResponseException.ServerResponseException serverResponseException =
                        new ResponseException.ServerResponseException(userSetServiceResult.getMessage(),
                                userSetServiceResult.getErrorCode());
                return new Response<>(serverResponseException);
            }
        } else {
            // Repository failures are logged and then wrapped in a new Exception whose cause is
            // the original error.
            Exception error = (Exception) ((kz.albevo.sdk.util.model.Response.Error) serviceResponse).getError();
            Logger.e(TAG, error.getLocalizedMessage(), error);

            return new Response<>(new Exception(error));
        }
    }

    @Override
    public void deliverResult(Response<Boolean> data) {
        super.deliverResult(data);
        mServiceResponse = data;
    }
}
