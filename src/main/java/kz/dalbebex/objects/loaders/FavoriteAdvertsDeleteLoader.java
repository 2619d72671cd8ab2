/*
 * Deletes all favorite adverts from the local database in the background and keeps the Boolean it
 * returns, replaying it on restart and clearing it on reset.
 */
package kz.dalbebex.objects.loaders;

import android.content.Context;
import androidx.loader.content.AsyncTaskLoader;

import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.utils.PreferenceUtils;

public class FavoriteAdvertsDeleteLoader extends AsyncTaskLoader<Boolean> {

  private Boolean mStatus;

  public FavoriteAdvertsDeleteLoader(Context context) {
    super(context);
  }

  @Override
  protected void onStartLoading() {
    if (mStatus == null)
      forceLoad();
    else
      deliverResult(mStatus);
  }

  @Override
  protected void onReset() {
    super.onReset();
    mStatus = null;
  }

  @Override
  public void deliverResult(Boolean data) {
    super.deliverResult(data);
    mStatus = data;
  }

  @Override
  public Boolean loadInBackground() {
    // The stored favorites update time is overwritten with a fixed early timestamp before the rows
    // are removed.
    PreferenceUtils.saveLastUpdateFavoriteTime("1900-00-00 00:00:00");
    return DBFavorites.getInstance().removeAllAdverts();
  }

}
