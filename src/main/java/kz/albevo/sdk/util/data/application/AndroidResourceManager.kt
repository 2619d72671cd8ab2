/*
 * Implements the resource manager by passing each lookup to the wrapped Android Resources, so an
 * unknown id raises Resources.NotFoundException.
 */
package kz.albevo.sdk.util.data.application

import android.content.res.Resources

import androidx.annotation.ArrayRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

import java.util.Locale

import kz.albevo.sdk.util.domain.global.application.ResourceManager

class AndroidResourceManager(private val resource: Resources) : ResourceManager {

    override fun getString(@StringRes stringRes: Int): String =
        resource.getString(stringRes)

    /**
     * The arguments are spread into the string's format placeholders.
     */
    override fun getString(@StringRes stringRes: Int, vararg arguments: Any): String =
        resource.getString(stringRes, *arguments)

    /**
     * The quantity picks the plural form for the current locale, and formatArgs fill its
     * placeholders: quantity 3 with argument 3 gives English "3 items".
     */
    override fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String =
        resource.getQuantityString(id, quantity, *formatArgs)

    override fun getLocalizedString(stringRes: Int, locale: Locale): String {
        /*TODO:NO START IMPLEMENT YET!*/
        return getString(stringRes)
    }

    override fun getStringArray(@ArrayRes stringRes: Int): Array<String> {
        return resource.getStringArray(stringRes)
    }
}
