package kz.albevo.kolesadesign.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import kz.albevo.sdk.util.Logger

/**
 * Добавляет кастомный [ElevationOutlineProvider] для [View]
 */
internal fun View.addElevationSupport(w: Int, h: Int) {
    // The given width and height go to ElevationOutlineProvider.
    outlineProvider = ElevationOutlineProvider(w, h)
}

/**
 * Устанавливает [DrawableCompat.setTint] проверяя на наличие строки,
 * с возможностью вставить код цвета.
 *
 * Действие не выполнится в случаях:
 *          1. если drawable отсутствует
 *          2. если пустая строка
 *          3. если кривой цвет
 *
 * @param color - код цвета
 */
internal fun Drawable?.setTintSafely(color: String) {
    // A null drawable or empty colour string returns early without any change.
    if (this == null) {
        return
    }

    if (color.isEmpty()) {
        return
    }

    // Color.parseColor throws IllegalArgumentException on an unknown format; that error is logged
    // and the tint stays as it was.
    try {
        DrawableCompat.setTint(this, Color.parseColor(color))
    } catch (e: IllegalArgumentException) {
        // cant parse color
        Logger.e("ViewExtension", "Can't parse this color: $color", e)
    }

}

/**
 * Проставить [android.view.ViewGroup.MarginLayoutParams]
 * на [View]
 * Если отступ не передан, то MarginLayoutParams не изменится
 */
fun View.setMargin(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null
) {
    // Views without margin layout params are left as they are.
    val params = (layoutParams as? ViewGroup.MarginLayoutParams) ?: return
    params.setMargins(
        start ?: params.leftMargin,
        top ?: params.topMargin,
        end ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    // Assigning the params again triggers a new layout so the margins take effect.
    layoutParams = params
}

fun View.addRipple() {
    val outValue = TypedValue()
    // resolveAttribute with true follows references, so resourceId points to the theme's
    // selectable background drawable.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}
