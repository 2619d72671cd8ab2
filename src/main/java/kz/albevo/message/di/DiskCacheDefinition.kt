/*
 * Creates the disk LRU cache kept in an "audio" subdirectory of the app cache directory, with its
 * maximum size taken from the voice message setting in MessageConfigProvider.
 */
package kz.albevo.message.di

import java.io.File
import kz.albevo.cache.data.DefaultDiskLruCache
import kz.albevo.cache.domain.DiskCache
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.sdk.util.MemoryUnit
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DiskCacheDefinition : (Scope, ParametersHolder) -> DiskCache {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DiskCache {
        val diskLruCacheDir = File(scope.androidApplication().cacheDir, "audio")
        // The config value is treated as megabytes and converted through MemoryUnit into a byte
        // count before it reaches the cache.
        val cacheSize = MemoryUnit.Megabyte(
            scope.get<MessageConfigProvider>().voiceMessageDiskCacheMaxSize()
        ).byte
        return DefaultDiskLruCache.create(diskLruCacheDir, cacheSize)
    }
}
