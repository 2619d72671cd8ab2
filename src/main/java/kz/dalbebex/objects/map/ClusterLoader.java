/*
 * Fetches advert clusters from the API in the background, using a parameter map packed into a
 * nested Bundle the same way as the advert search. No result is kept: every start forces a load,
 * stopping cancels the current load, and results that arrive while the loader is stopped or reset
 * are dropped. Errors are logged and returned as a failed Response.
 */
package kz.dalbebex.objects.map;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.Util;

import org.json.JSONException;

public class ClusterLoader extends AsyncTaskLoader<Response<List<Cluster>>> {

  private static final String TAG = ClusterLoader.class.getSimpleName();
  private static final String PARAMS_KEY = "params";

  /**
   * Search parameters unpacked once in the constructor and reused for every load.
   */
  private Map<String, Object> mParams;

  public static Bundle createBundle(Map<String, Object> params) {
    Bundle bundle = new Bundle();
    Bundle paramsBundle = Util.makeBundleFromMap(params);
    bundle.putBundle(PARAMS_KEY, paramsBundle);
    return bundle;
  }

  public ClusterLoader(Context context, Bundle args) {
    super(context);
    Bundle paramsBundle = args.getBundle(PARAMS_KEY);
    if (paramsBundle == null)
      throw new IllegalArgumentException("You should pass params bundle");

    mParams = Util.mapFrom(paramsBundle);
  }

  @Override
  protected void onStartLoading() {
    // Loads every time it starts, because no earlier result is stored to re-deliver.
    forceLoad();
  }

  @Override
  protected void onStopLoading() {
    super.onStopLoading();
    // cancelLoad asks AsyncTaskLoader to cancel the pending or running load; a cancelled load's
    // result goes to onCanceled instead of deliverResult.
    cancelLoad();
  }

  @Override
  public Response<List<Cluster>> loadInBackground() {
    Response<List<Cluster>> response;
    try {
      response = ApiClient.getAdvertClusters(mParams);
    } catch (IOException | URISyntaxException | JSONException e) {
      Loggi.e(TAG, e.getLocalizedMessage(), e);
      response = new Response<>(e);
    }
    return response;
  }

  @Override public void deliverResult(Response<List<Cluster>> data) {
    // Deliver only while the loader is started and not reset
    if (isReset() || !isStarted())
      return;
    super.deliverResult(data);
  }

  @Override
  protected void onReset() {
    super.onReset();
    // Ensure the loader is stopped.
    onStopLoading();
  }

}
