/*
 * Keeps post contact choices in SharedPreferences: a selected flag for each phone, keyed by its
 * number without a leading plus, and one saved email. Unknown phones read as not selected.
 */
package kz.albevo.postadvert.data

import android.content.SharedPreferences
import androidx.core.content.edit
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.postadvert.domain.PostContactRepository

private const val EMAIL_KEY = "email"
private const val PREFIX_CHAR = "+"
private const val PREFIX_SIZE = 1

class DefaultPostContactRepository(
    private val sharedPreferences: SharedPreferences,
) : PostContactRepository {

    override fun savePhoneSelection(phone: Phone, isSelected: Boolean) {
        sharedPreferences.edit {
            putBoolean(getNumberWithoutPlus(phone), isSelected)
        }
    }

    override fun isPhoneSelected(phone: Phone): Boolean {
        return sharedPreferences.getBoolean(getNumberWithoutPlus(phone), false)
    }

    override fun getSavedEmail(): String? {
        // A missing or blank value, such as "  ", reads as null, so saving a blank email acts like
        // clearing it.
        return sharedPreferences.getString(EMAIL_KEY, "").takeIf { !(it.isNullOrBlank()) }
    }

    override fun clearSavedEmail() {
        sharedPreferences.edit { remove(EMAIL_KEY) }
    }

    override fun saveEmail(email: String) {
        sharedPreferences.edit {
            putString(EMAIL_KEY, email)
        }
    }

    /**
     * Strips one leading plus, so "+123" and "123" share one preferences key.
     */
    private fun getNumberWithoutPlus(phone: Phone) =
        if (phone.number.startsWith(PREFIX_CHAR)) {
            phone.number.substring(PREFIX_SIZE)
        } else {
            phone.number
        }
}
