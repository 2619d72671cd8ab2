package kz.albevo.message.common.presentation

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import kz.albevo.message.R

object BitmapUtils {

    /**
     * The bitmap resource with rounded corners; null when the resource does not decode to a bitmap
     * (a vector or shape drawable, for example).
     */
    @JvmStatic
    fun getRoundedDrawable(context: Context, @DrawableRes resId: Int): Drawable? {
        val bitmap = BitmapFactory.decodeResource(context.resources, resId) ?: return null
        return RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
            cornerRadius = context.resources.getDimension(R.dimen.any_corner_radius)
        }
    }
}
