/*
 * Reads favorite adverts from the local database in the background, either all of them or one
 * page, ordered by the given sort string. The delivered list is kept and replayed on restart, and
 * cleared on reset.
 */
package kz.dalbebex.objects.loaders;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.objects.Advert;

public class FavoriteAdvertsDBLoader extends AsyncTaskLoader<List<Advert>> {

  private static final String OFFSET = "offset";
  private static final String LIMIT = "limit";
  private static final String SORT = "sort";

  /**
   * Paging values; a limit of 0 means that no paging is done.
   */
  private int mOffset;
  private int mLimit;
  private String mSort;
  private List<Advert> mAdverts;

  public FavoriteAdvertsDBLoader(Context context, @NonNull Bundle bundle) {
    super(context);
    mOffset = bundle.getInt(OFFSET);
    mLimit = bundle.getInt(LIMIT);
    mSort = bundle.getString(SORT);
  }

  public static Bundle createBundle(int offset, int limit, String sort) {
    Bundle bundle = new Bundle();
    bundle.putInt(OFFSET, offset);
    bundle.putInt(LIMIT, limit);
    bundle.putString(SORT, sort);
    return bundle;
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
  public void deliverResult(List<Advert> data) {
    super.deliverResult(data);
    mAdverts = data;
  }

  @Override
  public List<Advert> loadInBackground() {
    // Bundle.getInt returns 0 for a missing key, so a bundle without a limit also loads every
    // favorite. With limit 20 and offset 40, getAdvertsWithOffset receives 20, 40 and the sort.
    return mLimit == 0
        ? DBFavorites.getInstance().getFavoriteAdverts(mSort)
        : DBFavorites.getInstance().getAdvertsWithOffset(mLimit, mOffset, mSort);
  }

}
