/*
 * Fetches the claims for one advert in the background and keeps the delivered response.
 * onStartLoading replays the kept response, and onReset clears it so that the next start fetches
 * again. Network, server, URI and JSON errors come back as a failed Response.
 */
package kz.dalbebex.objects.loaders;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.exception.ServerResponseException;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.objects.Claim;

import org.json.JSONException;

public class ClaimsLoader extends AsyncTaskLoader<Response<List<Claim>>> {

  private static final String ADVERT_ID = "advert_id";
  @Nullable
  private String mAdvertId;
  /**
   * Holds the last delivered claims response; null before the first delivery and after reset.
   */
  private Response<List<Claim>> mAdverts;

  public static Bundle createBundle(String advertId) {
    Bundle bundle = new Bundle();
    bundle.putString(ADVERT_ID, advertId);
    return bundle;
  }

  public ClaimsLoader(Context context, @NonNull Bundle bundle) {
    super(context);
    mAdvertId = bundle.getString(ADVERT_ID);
  }

  @Override
  protected void onStartLoading() {
    if (mAdverts == null)
      forceLoad();
    else
      deliverResult(mAdverts);
  }

  @Override
  protected void onReset() {
    super.onReset();
    mAdverts = null;
  }

  @Override
  public void deliverResult(Response<List<Claim>> data) {
    super.deliverResult(data);
    mAdverts = data;
  }

  @Override
  public Response<List<Claim>> loadInBackground() {
    // Declared as a raw Response so that both the list-wrapping constructor and the exception
    // constructor can be assigned to it.
    Response claims;
    try {
      claims = new Response<>(ApiClient.getClaims(mAdvertId));
    } catch (IOException | ServerResponseException | URISyntaxException | JSONException e) {
      claims = new Response<>(e);
    }
    return claims;
  }

}
