/*
 * Registers an OkHttp-backed loader for GlideUrl models, so Glide's network loads go through the
 * provider's client and its progress interceptor. The expect, forget and isLoadedFromCache methods
 * delegate to the provider object's shared state, so every instance of this module sees the same
 * tracked urls.
 */
package kz.albevo.sdk.imageload.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import kz.albevo.sdk.imageload.listeners.ProgressListener

/**
 * An Glide module that replaces the default [InputStream] factory with one
 * using OkHttp.
 */
@GlideModule
class OkHttpGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Replaces Glide's default GlideUrl-to-InputStream loader, so the interceptor sees every
        // Glide network fetch.
        registry.replace(
                GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(GlideOkHttpClientProvider.getClient()))
    }

    fun expect(url: String, progressListener: ProgressListener?) {
        GlideOkHttpClientProvider.expect(url, progressListener)
    }

    fun expect(url: String) {
        expect(url, null)
    }

    fun isLoadedFromCache(url: String) = GlideOkHttpClientProvider.isLoadedFromCache(url)

    fun forget(url: String) = GlideOkHttpClientProvider.forget(url)

    /**
     * Returning false stops Glide from reading modules declared in the manifest, so only annotated
     * modules configure it.
     */
    override fun isManifestParsingEnabled() = false
}
