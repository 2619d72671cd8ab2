/*
 * Serializable screen settings; by default the main number can be deleted and the API paths and
 * link type are unset.
 */
package kz.albevo.authentication.settings.phonelist.presentation.model

import java.io.Serializable
import kz.albevo.authentication.domain.model.LinkPhoneType

data class PhoneListConfigData(
    val canDeleteMainNumber: Boolean = true,
    val changePhoneSmsPostApiPath: String? = null,
    val confirmChangePhoneApiPath: String? = null,
    val linkPhoneType: LinkPhoneType? = null
): Serializable
