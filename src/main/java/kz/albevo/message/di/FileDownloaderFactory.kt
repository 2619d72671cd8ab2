/*
 * Builds a DefaultFileDownloader whose disk cache is the one bound in the scope under the
 * "audio_files_cache" qualifier.
 */
package kz.albevo.message.di

import kz.albevo.filedownloader.data.DefaultFileDownloader
import kz.albevo.filedownloader.domain.FileDownloader

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FileDownloaderFactory : Factory<FileDownloader>() {
    override fun create(scope: Scope, parameters: ParametersHolder): FileDownloader {
        // A new OkHttpClient is made on each create call instead of one shared from the scope, so
        // each downloader has its own connection pool.
        return DefaultFileDownloader(
            okHttpClient = OkHttpClient(),
            diskCache = scope.get(named("audio_files_cache"))
        )
    }
}
