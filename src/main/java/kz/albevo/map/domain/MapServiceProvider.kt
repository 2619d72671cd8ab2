/*
 * Supplies the parts of one map backend: its MapFramework, two MapViewWrapper kinds each built
 * from a Context, and a MapSearchDataSource created from an application Context and a nullable API
 * key.
 */
package kz.albevo.map.domain

import android.content.Context
import kz.albevo.map.data.MapSearchDataSource
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapViewWrapper

interface MapServiceProvider {
    fun getMapFramework(): MapFramework

    fun getMapViewWrapper(context: Context): MapViewWrapper

    fun getMapImageViewWrapper(context: Context): MapViewWrapper

    fun getMapSearchDataSource(applicationContext: Context, apiKey: String?): MapSearchDataSource
}
