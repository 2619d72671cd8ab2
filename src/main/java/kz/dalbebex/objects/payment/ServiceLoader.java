/*
 * Posts the user's choice of a paid service for one advert. createBundle packs the storage id,
 * advert id, service and optional paid color under private keys, and the constructor unpacks them,
 * so the two must be used together. loadInBackground picks the account key and comment, taking
 * them from the paid color when one is present and from the service otherwise. It then sends them
 * with ApiClient.postUserSetService. The delivered response is cached, so a restart gets it back
 * without posting again. Errors return as a Response that wraps the exception.
 */
package kz.dalbebex.objects.payment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.net.URISyntaxException;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.exception.ServerResponseException;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.utils.Loggi;

import org.json.JSONException;

public class ServiceLoader extends AsyncTaskLoader<Response<Boolean>> {

    private static final String TAG = ServiceLoader.class.getSimpleName();

    private static final String STORAGE_KEY = "storage";

    private static final String ID_KEY = "id";

    private static final String SERVICE_KEY = "service";

    private static final String PAID_COLOR_KEY = "paid_color";

    private final String mStorageId;

    private final String mId;

    private final DalbebexService mService;

    @Nullable
    private Response<Boolean> mServiceResponse;

    @Nullable
    private PaidColor mPaidColor;

    /**
     * paidColor may be null; it is stored as null and the constructor reads it back as null, which
     * selects the service's own key and comment.
     */
    public static Bundle createBundle(@NonNull Advert advertisement, DalbebexService service,
                                      @Nullable PaidColor paidColor) {
        final Bundle args = new Bundle();
        args.putString(ServiceLoader.STORAGE_KEY, advertisement.getStorageId());
        args.putString(ServiceLoader.ID_KEY, advertisement.id);
        args.putParcelable(ServiceLoader.SERVICE_KEY, service);
        args.putParcelable(ServiceLoader.PAID_COLOR_KEY, paidColor);

        return args;
    }

    public ServiceLoader(Context context, Bundle args) {
        super(context);
        mStorageId = args.getString(ServiceLoader.STORAGE_KEY);
        mId = args.getString(ServiceLoader.ID_KEY);
        mService = args.getParcelable(ServiceLoader.SERVICE_KEY);
        mPaidColor = args.getParcelable(PAID_COLOR_KEY);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (mServiceResponse != null) {
            deliverResult(mServiceResponse);
        } else {
            forceLoad();
        }
    }

    @Override
    public Response<Boolean> loadInBackground() {
        Response<Boolean> response;
        try {
            // autoRe always comes from the service's key, even when a paid color supplies the key
            // that is sent. Example: service key "auto-re" with a paid color present sends the
            // paid color's key, with autoRe true.
            final boolean autoRe = "auto-re".equals(mService.getAccountKey());
            // When a paid color is given, both its key and its comment replace the service's pair.
            // The two are never mixed.
            final String accountKey = mPaidColor == null
                    ? mService.getAccountKey()
                    : mPaidColor.getAccountKey();
            final String accountComment = mPaidColor == null
                    ? mService.getAccountComment()
                    : mPaidColor.getAccountComment();
            response = ApiClient.postUserSetService(mStorageId, mId, accountKey,
                    accountComment, getContext(), autoRe);
        } catch (IOException | URISyntaxException | JSONException | ServerResponseException e) {
            Loggi.e(TAG, e.getLocalizedMessage(), e);
            response = new Response<>(e);
        }
        return response;
    }

    @Override
    public void deliverResult(Response<Boolean> data) {
        super.deliverResult(data);
        // This cache is what onStartLoading checks to avoid repeating the POST.
        mServiceResponse = data;
    }
}
