/*
 * Koin definition for OkHttp's response cache, kept inside the app's cache directory.
 */
package kz.dalbebex.di

import java.io.File
import kz.albevo.sdk.util.MemoryUnit
import okhttp3.Cache
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

internal val HttpCacheDefinition: Definition<Cache> = {
    val cacheDir = File(androidApplication().cacheDir, androidApplication().packageName)
    val size = MemoryUnit.Megabyte(10L).byte
    Cache(cacheDir, size)
}
