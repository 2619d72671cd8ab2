/*
 * Posts a complaint about an advert in the background and keeps the outcome, so that a restarted
 * loader hands back the same result instead of posting the claim again. createBundle stores the
 * four inputs under fixed keys, and the constructor reads them back; the advert id and email may
 * be null. deliverResult records each response, onStartLoading replays it, and onReset clears it
 * so that the next start posts again. Network, server, URI and JSON errors become a failed
 * Response rather than an exception.
 */
package kz.dalbebex.objects.loaders;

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
import kz.dalbebex.utils.Util;

import org.json.JSONException;

public class ClaimSendLoader extends AsyncTaskLoader<Response<Boolean>> {

  private static final String ADVERT_ID = "advert_id";
  private static final String CLAIM_REASON_KEY = "claim_reason_key";
  private static final String CLAIM_REASON_TEXT = "claim_reason_text";
  private static final String EMAIL = "email";

  @Nullable
  private String mAdvertId;
  private String mClaimReasonKey;
  private String mClaimReasonText;
  private String mEmail;
  /**
   * Null until the first delivery and again after reset; while it is set, starting the loader does
   * not call the server.
   */
  private Response<Boolean> mResult;

  public static Bundle createBundle(@Nullable String advertId, @NonNull String claimReasonKey,
      @NonNull String claimReasonText,
      @Nullable String email) {
    Bundle bundle = new Bundle();
    bundle.putString(ADVERT_ID, advertId);
    bundle.putString(CLAIM_REASON_KEY, claimReasonKey);
    bundle.putString(CLAIM_REASON_TEXT, claimReasonText);
    bundle.putString(EMAIL, email);
    return bundle;
  }

  public ClaimSendLoader(Context context, @NonNull Bundle bundle) {
    super(context);
    mAdvertId = bundle.getString(ADVERT_ID);
    mClaimReasonKey = bundle.getString(CLAIM_REASON_KEY);
    mClaimReasonText = bundle.getString(CLAIM_REASON_TEXT);
    mEmail = bundle.getString(EMAIL);
  }

  @Override
  protected void onStartLoading() {
    // On the first start mResult is null and the claim is sent; on a later start, such as after a
    // configuration change, the stored response is only re-delivered.
    if (mResult == null)
      forceLoad();
    else
      deliverResult(mResult);
  }

  @Override
  protected void onReset() {
    super.onReset();
    mResult = null;
  }

  @Override
  public void deliverResult(Response<Boolean> data) {
    super.deliverResult(data);
    // Stored after delivery so that onStartLoading can replay it.
    mResult = data;
  }

  @Override
  public Response<Boolean> loadInBackground() {
    Response<Boolean> response;
    try {
      // The value from Util.getIPAddress(true) is sent as the last argument of postClaim, together
      // with the claim fields.
      String ip = Util.getIPAddress(true);
      response = ApiClient.postClaim(mAdvertId, mClaimReasonKey, mClaimReasonText, mEmail, ip);
    } catch (IOException | ServerResponseException | URISyntaxException | JSONException e) {
      response = new Response<>(e);
    }
    return response;
  }

}
