package kz.albevo.sdk.util.domain.global.application

import androidx.annotation.ArrayRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

import java.util.Locale

/**
 * Provides access to application resources without a dependency on Context.
 */
interface ResourceManager {

    fun getString(@StringRes stringRes: Int): String

    fun getString(@StringRes stringRes: Int, vararg arguments: Any): String

    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String

    /**
     * Returns the string for the given locale.
     */
    fun getLocalizedString(@StringRes stringRes: Int, locale: Locale): String

    fun getStringArray(@ArrayRes stringRes: Int): Array<String>
}
