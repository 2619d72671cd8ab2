/*
 * Creates image request factories bound to a Context or a Fragment, so callers never name the
 * loading backend.
 */
package kz.albevo.sdk.imageload

import android.content.Context

import androidx.fragment.app.Fragment

interface ImageLoadFactory {
    fun makeRequestFactory(context: Context): ImageLoaderRequestFactory
    fun makeRequestFactory(fragment: Fragment): ImageLoaderRequestFactory
}
