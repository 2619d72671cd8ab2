/*
 * Builds the contacts screen fragment with its settings packed into an arguments Bundle under the
 * keys below. Parameters left out take the defaults shown. The phone list is copied into an
 * ArrayList because the Bundle stores string lists in that type.
 */
package kz.albevo.postadvert.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * PostContactsFragment reads these keys back as literal strings, so renaming a key means changing
 * it there too.
 */
const val PHONES_KEY = "phones_key"
const val IS_EDITING_ADVERT = "is_editing_advert"
const val IS_AUTH_ENABLED = "is_auth_enabled"
const val SHOULD_ENABLE_USER_PHONES_BY_DEFAULT = "should_enable_user_phones_by_default"
const val SHOULD_USE_LOCAL_PHONE_STORAGE = "should_use_local_phone_storage"

class PostAdvertRouter {
    fun createContactsScreenFragment(
        phones: List<String> = emptyList(),
        isEditingAdvert: Boolean = false,
        isAuthEnabled: Boolean = true,
        shouldEnableUserPhonesByDefault: Boolean = false,
        shouldUseLocalPhoneStorage: Boolean = true
    ): Fragment {
        return PostContactsFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(PHONES_KEY, ArrayList(phones))
                putBoolean(IS_EDITING_ADVERT, isEditingAdvert)
                putBoolean(IS_AUTH_ENABLED, isAuthEnabled)
                putBoolean(
                    SHOULD_ENABLE_USER_PHONES_BY_DEFAULT,
                    shouldEnableUserPhonesByDefault
                )
                putBoolean(
                    SHOULD_USE_LOCAL_PHONE_STORAGE,
                    shouldUseLocalPhoneStorage
                )
            }
        }
    }
}
