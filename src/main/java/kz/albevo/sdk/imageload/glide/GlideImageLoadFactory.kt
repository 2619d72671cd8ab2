/*
 * Glide-backed factory that wraps the given Context or Fragment in a new
 * GlideImageLoaderRequestFactory on every call, so no request factory is cached or shared between
 * calls.
 */
package kz.albevo.sdk.imageload.glide

import android.content.Context

import androidx.fragment.app.Fragment

import kz.albevo.sdk.imageload.ImageLoadFactory
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

class GlideImageLoadFactory : ImageLoadFactory {

    override fun makeRequestFactory(context: Context): ImageLoaderRequestFactory {
        return GlideImageLoaderRequestFactory(context)
    }

    override fun makeRequestFactory(fragment: Fragment): ImageLoaderRequestFactory {
        return GlideImageLoaderRequestFactory(fragment)
    }

}
