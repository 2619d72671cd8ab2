/*
 * Maps an entered top-up amount to the bonus it would earn.
 */
package kz.albevo.payments.domain.interactors

import kz.albevo.payments.domain.models.balancefillscreen.BonusInformation

interface BonusInformationUseCase {

    fun getBonusInformation(currentAmount: Long): BonusInformation
}
