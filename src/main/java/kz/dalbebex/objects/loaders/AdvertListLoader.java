/*
 * Searches adverts over the network in the background and marks each returned advert with whether
 * it is in the local favorites database. createBundle and the constructor work as a pair: the
 * parameter map is packed into a nested Bundle under one key, and the constructor unpacks it,
 * throwing IllegalArgumentException when that nested Bundle is absent. No result is kept, so each
 * start runs a new request. Network, URI and JSON errors are logged and returned inside a Response
 * instead of being thrown.
 */
package kz.dalbebex.objects.loaders;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.Util;

import org.json.JSONException;

public class AdvertListLoader extends AsyncTaskLoader<Response<List<Advert>>> {

  private static final String TAG = AdvertListLoader.class.getSimpleName();
  private static final String PARAMS_KEY = "params";

  private Map<String, Object> mParams;

  public static Bundle createBundle(@NonNull Map<String, Object> params) {
    Bundle bundle = new Bundle();
    Bundle paramsBundle = Util.makeBundleFromMap(params);
    bundle.putBundle(PARAMS_KEY, paramsBundle);
    return bundle;
  }

  public AdvertListLoader(@NonNull Context context, @NonNull Bundle args) {
    super(context);
    Bundle paramsBundle = args.getBundle(PARAMS_KEY);
    if (paramsBundle == null)
      throw new IllegalArgumentException("You should pass params bundle");
    mParams = Util.mapFrom(paramsBundle);
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();
    // Loads on every start because this loader keeps no earlier result to hand back.
    forceLoad();
  }

  @Override
  public Response<List<Advert>> loadInBackground() {
    Response<List<Advert>> response;
    try {
      response = ApiClient.searchAdverts(mParams);
      List<Advert> adverts = response.getResult();
      // A Response built from an exception or an empty result can carry a null list, in which case
      // favorite marking is skipped.
      if (adverts != null) {
        DBFavorites dbFavorites = DBFavorites.getInstance();
        for (int i = 0; i < adverts.size(); i++) {
          Advert advert = adverts.get(i);
          // The favorites lookup is keyed by a string, so the id is turned into one by
          // concatenation.
          boolean isFavorite = dbFavorites.isFavorite("" + advert.getId());
          advert.setIsFavorite(isFavorite);
        }
      }
    } catch (IOException | URISyntaxException | JSONException e) {
      Loggi.e(TAG, e.getLocalizedMessage(), e);
      response = new Response<>(e);
    }
    return response;
  }

}
