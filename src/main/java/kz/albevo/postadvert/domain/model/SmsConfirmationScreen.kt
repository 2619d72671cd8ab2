package kz.albevo.postadvert.domain.model

import kz.albevo.authentication.sms.model.LinkToProfile

/**
 * Defaults to a LinkToProfile made with no arguments.
 */
data class SmsConfirmationScreen(
    val linkPhoneType: LinkToProfile = LinkToProfile()
) : PostNavigationScreens()
