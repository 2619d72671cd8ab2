/*
 * Records or reads whether the screen was shown; results may carry an Exception.
 */
package kz.dalbebex.post.presentation.gov_check_service.domain

import kz.albevo.sdk.util.model.Response

interface GovServiceRepository {
    fun setWasScreenShownValue(): Response<Unit, Exception>

    fun wasScreenShownValue(): Response<Boolean?, Exception>
}
