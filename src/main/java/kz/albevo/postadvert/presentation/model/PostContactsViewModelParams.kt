/*
 * Settings for the contacts view model. Every field has a default, so callers pass only what
 * differs.
 */
package kz.albevo.postadvert.presentation.model

import kz.albevo.postadvert.domain.model.PhoneData

/**
 * Top-level constants, so other code can reuse the same defaults.
 */
const val DEFAULT_IS_AUTH_REQUIRED = true
const val DEFAULT_IS_EDITING_ADVERT = false
const val DEFAULT_SHOULD_ENABLE_USER_PHONES_BY_DEFAULT = false
const val DEFAULT_SHOULD_USE_LOCAL_PHONE_STORAGE = true

/**
 * Being a data class, it can be changed one field at a time with copy.
 */
data class PostContactsViewModelParams(
    val isPostContactClearState: Boolean = true,
    val phonesFilterData: List<PhoneData> = emptyList(),
    val isEditingAdvert: Boolean = DEFAULT_IS_EDITING_ADVERT,
    val isAuthRequired: Boolean = DEFAULT_IS_AUTH_REQUIRED,
    val shouldEnableUserPhonesByDefault: Boolean = DEFAULT_SHOULD_ENABLE_USER_PHONES_BY_DEFAULT,
    val shouldUseLocalPhoneStorage: Boolean = DEFAULT_SHOULD_USE_LOCAL_PHONE_STORAGE,
    val isNeedToSendEvent: Boolean = true,
)
