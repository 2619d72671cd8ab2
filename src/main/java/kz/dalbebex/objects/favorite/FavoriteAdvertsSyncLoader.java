/*
 * Loads favourite adverts off the main thread through FavoriteManager. A full synchronizeAdverts
 * runs when no FavoriteResponse was supplied. A FavoriteResponse passed in a Bundle from
 * createBundle triggers microSynchronizeAdverts instead. The last result is cached and redelivered
 * on later starts until the loader is reset.
 */
package kz.dalbebex.objects.favorite;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.content.AsyncTaskLoader;

import kz.dalbebex.api.response.FavoriteResponse;

public class FavoriteAdvertsSyncLoader extends AsyncTaskLoader<FavoriteAdvertsResponse> {

  private FavoriteResponse mFavoriteResponse;

  private static final String FAVORITE_RESPONSE = "favorite_response";

  private FavoriteAdvertsResponse mFavoriteAdvertsResponse;

  /**
   * Use the result as the args of the two-argument constructor.
   */
  public static Bundle createBundle(FavoriteResponse favoriteResponse) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(FAVORITE_RESPONSE, favoriteResponse);
    return bundle;
  }

  public FavoriteAdvertsSyncLoader(Context context) {
    this(context, null);
  }

  public FavoriteAdvertsSyncLoader(Context context, Bundle args) {
    super(context);
    // A null bundle or a missing key leaves mFavoriteResponse null, which selects the full
    // synchronisation.
    if (args != null && args.containsKey(FAVORITE_RESPONSE)) {
      mFavoriteResponse = args.getParcelable(FAVORITE_RESPONSE);
    }
  }

  @Override
  protected void onStartLoading() {
    // Runs the background load only when no cached result exists.
    if (mFavoriteAdvertsResponse == null) {
      forceLoad();
    } else {
      deliverResult(mFavoriteAdvertsResponse);
    }
  }

  @Override
  protected void onReset() {
    super.onReset();
    // Clearing the cache makes the next start reload.
    mFavoriteAdvertsResponse = null;
  }

  @Override
  public void deliverResult(FavoriteAdvertsResponse adverts) {
    super.deliverResult(adverts);
    // Caching after delivery lets onStartLoading redeliver without reloading.
    mFavoriteAdvertsResponse = adverts;
  }

  @Override
  public FavoriteAdvertsResponse loadInBackground() {
    return mFavoriteResponse == null ?
        FavoriteManager.getInstance().synchronizeAdverts(getContext()) :
        FavoriteManager.getInstance().microSynchronizeAdverts(getContext(), mFavoriteResponse);
  }
}
