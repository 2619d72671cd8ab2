/*
 * The SMS confirmation navigation target; only its own module can build it, with a default
 * LinkToProfile.
 */
package kz.albevo.postadvert.domain.model

import kz.albevo.authentication.sms.model.LinkToProfile

data class SmsConfirmationScreen internal constructor(
    internal val linkPhoneType: LinkToProfile = LinkToProfile()
) : PostNavigationScreens()
