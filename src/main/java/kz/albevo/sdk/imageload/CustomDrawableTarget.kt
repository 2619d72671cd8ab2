/*
 * Holds optional target dimensions and a callback whose three hooks do nothing by default, so
 * implementers override only the events they need.
 */
package kz.albevo.sdk.imageload

import android.graphics.drawable.Drawable

class CustomDrawableTarget(
    val width: Int? = null,
    val height: Int? = null,
    val resultCallback: ResultCallback
) {

    interface ResultCallback {

        fun onResourceReady(resource: Drawable) {}

        fun onLoadCleared(placeholder: Drawable?) {}

        fun onLoadFailed(errorDrawable: Drawable?) {}

    }

}
