@file:JvmName("TextExtensionsKt")

package kz.albevo.kolesadesign.utils

import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

/**
 * Нулевое значение, при котором вью скрывается
 */
private const val ZERO_COUNT = "0"

fun TextView.setTextSizeDimen(@DimenRes dimenResId: Int) {
    // The dimension is already in pixels, so the unit is PX to avoid scaling it a second time.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenResId))
}

fun TextView.setTextColorRes(@ColorRes resId: Int) {
    setTextColor(context.getColorCompat(resId))
}

/**
 * Устанавливает текст и видимость вью
 */
fun TextView.setTextAndVisibility(textToSet: String?) {
    // Null or empty text hides the view and leaves the old text in place.
    if (textToSet.isNullOrEmpty()) {
        gone()
        return
    }
    show()
    text = textToSet
}

/**
 * Устанавливает текст и видимость вью
 */
fun TextView.setTextAndVisibility(textToSet: CharSequence?) {
    if (textToSet.isNullOrEmpty()) {
        gone()
        return
    }
    show()
    text = textToSet
}

/**
 * Устанавливает текст и видимость вью, в зависимости от нуля
 */
fun TextView.setTextAndVisibilityOnZeroValue(textToSet: String) {
    // The text "0" is treated as nothing to show; only the exact string matches, so "00" is still
    // shown.
    if (textToSet.isEmpty() || textToSet == ZERO_COUNT) gone() else {
        show()
        text = textToSet
    }
}
