/*
 * Looks up map data for a selected region. It finds the region's parent in the local regions
 * database, asks the API for the map regions under that parent, and returns the one whose id
 * matches if it has coordinates. A successful response is replayed on restart, while a failed or
 * missing one triggers a new load. Missing regions, regions without a location, and network, JSON
 * and URI errors all come back as failed Responses.
 */
package kz.dalbebex.objects.loaders;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import kz.dalbebex.api.ApiClient;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.db.DBRegions;
import kz.dalbebex.objects.MapRegion;
import kz.dalbebex.utils.Loggi;

import org.json.JSONException;

public class MapRegionLoader extends AsyncTaskLoader<Response<MapRegion>> {

  private static final String TAG = MapRegionLoader.class.getSimpleName();
  private static final String SELECTED_REGION_ID = "selected_region_id";
  /**
   * Passed as the first argument of every getMapRegions call, along with the parent id as a
   * string.
   */
  private static final long DEFAULT_PARENT_ID = 117L;

  private long mSelectedRegionId;
  @Nullable
  private Response<MapRegion> mResponse;

  public MapRegionLoader(Context context, Bundle args) {
    super(context);
    mSelectedRegionId = args.getLong(SELECTED_REGION_ID);
  }

  public static Bundle createBundle(long selectedRegionId) {
    Bundle args = new Bundle();
    args.putLong(SELECTED_REGION_ID, selectedRegionId);
    return args;
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();
    // Only a successful response is reused. After a network failure, for example, the next start
    // retries the request.
    if (mResponse == null || !mResponse.isSuccess())
      forceLoad();
    else
      deliverResult(mResponse);
  }

  @Override
  public Response<MapRegion> loadInBackground() {
    DBRegions dbRegions = new DBRegions();
    long parentId = dbRegions.getParentRegionId(mSelectedRegionId);

    try {
      Response<List<MapRegion>> parentRegionChild = ApiClient.getMapRegions(DEFAULT_PARENT_ID, "" + parentId);
      List<MapRegion> mapRegions = parentRegionChild.getResult();

      // The first region whose id equals the selected id decides the result, and the search ends
      // there.
      for (int i = 0; i < mapRegions.size(); i++) {
        MapRegion mapRegion = mapRegions.get(i);
        if (mapRegion.getId() == mSelectedRegionId) {
          if (mapRegion.isLocationAvailable())
            return new Response<>(mapRegion);
          // The region was found but cannot be shown without coordinates, so a failure is returned
          // rather than searching further.
          return new Response<>(new Resources.NotFoundException("Map region doesn't have location coordinates: " + mapRegion));
        }
      }
    } catch (IOException | JSONException | URISyntaxException e) {
      Loggi.e(TAG, e.getLocalizedMessage(), e);
      return new Response<>(e);
    }

    // Reached when the API's list has no region with the selected id.
    return new Response<>(new Resources.NotFoundException("Could not find requested region with id=" + mSelectedRegionId));
  }

  @Override
  public void deliverResult(Response<MapRegion> data) {
    super.deliverResult(data);
    // Failures are stored too; onStartLoading checks isSuccess before reusing the stored response.
    mResponse = data;
  }
}
