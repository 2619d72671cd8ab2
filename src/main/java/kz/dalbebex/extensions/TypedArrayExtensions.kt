package kz.dalbebex.extensions

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.StyleableRes

/**
 * Reads a text attribute that may be given in XML either as a string resource or as a plain
 * string; an attribute that is not set gives an empty string.
 */
fun TypedArray.getStringOrResId(context: Context, @StyleableRes index: Int): String {
    val resId = getResourceId(index, 0)
    return if (resId != 0) {
        context.getString(resId)
    } else {
        getString(index).orEmpty()
    }
}
