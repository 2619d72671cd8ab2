/*
 * Hands out the Empty variant of each map component. It shares one EmptyMapFramework and builds a
 * new EmptyMapViewWrapper on each call, for both the map view and the image view.
 */
package kz.albevo.map.data

import android.content.Context

import kz.albevo.map.domain.MapServiceProvider
import kz.albevo.map.presentation.EmptyMapFramework
import kz.albevo.map.presentation.EmptyMapViewWrapper
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapViewWrapper

object EmptyMapServiceProvider : MapServiceProvider {

    override fun getMapFramework(): MapFramework = EmptyMapFramework

    override fun getMapViewWrapper(context: Context): MapViewWrapper =
        EmptyMapViewWrapper(context)

    override fun getMapImageViewWrapper(context: Context): MapViewWrapper =
        EmptyMapViewWrapper(context)

    /**
     * Both arguments are ignored, so a null apiKey is accepted and a new empty data source comes
     * back each time.
     */
    override fun getMapSearchDataSource(
        applicationContext: Context,
        apiKey: String?
    ): MapSearchDataSource {
        return EmptyMapSearchDataSource()
    }

}
