/*
 * Koin definition that hands out the AssetManager of the running Android application object.
 */
package kz.dalbebex.di

import android.content.res.AssetManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

internal val AssetManagerDefinition: Definition<AssetManager> = {
    androidApplication().assets
}
