/*
 * Test wrapper that resolves strings and plurals through a lazily injected ResourceManager, so
 * assertions use the same text the app produces.
 */
package kz.albevo.kolespresso.utils

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import org.koin.test.KoinTest
import org.koin.test.inject

class TextUtils : KoinTest {
    val resourceManager by inject<ResourceManager>()

    /**
     * Get string by resource id
     */
    fun getString(@StringRes textRes: Int, vararg formatArgs: Any): String {
        return resourceManager.getString(textRes, *formatArgs)
    }

    /**
     * Get string by resource id
     */
    fun getString(@StringRes textRes: Int): String {
        return resourceManager.getString(textRes)
    }

    /**
     * Return number without '+'
     */
    fun getPhoneString(phone: String): String {
        // Removes every '+', so "+1 23" becomes "1 23".
        return phone.replace("+", "")
    }

    /**
     * Get quantity string by resource id
     */
    fun getQuantityText(@PluralsRes textRes: Int, quantity: Int, vararg formatArgs: Any): String {
        // quantity picks the plural form, while formatArgs fill its placeholders.
        return resourceManager.getQuantityString(textRes, quantity, *formatArgs)
    }
}
