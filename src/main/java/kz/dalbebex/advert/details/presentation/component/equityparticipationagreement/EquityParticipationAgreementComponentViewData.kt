/*
 * Carries one flag telling whether the agreement notice is available.
 */
package kz.dalbebex.advert.details.presentation.component.equityparticipationagreement

data class EquityParticipationAgreementComponentViewData(
    val isAgreementAvailable: Boolean
)
