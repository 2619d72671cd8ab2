package kz.dalbebex.accountverification.cabinet.domain

import androidx.annotation.StringRes
import kz.dalbebex.cabinet.domain.model.ContractStatus

/**
 * The contract status block of the cabinet: which status it shows and its texts. Only a rejected
 * contract can be sent again from the block.
 */
data class ContractStatusModel(
    val contractStatus: ContractStatus,
    @StringRes val title: Int,
    @StringRes val description: Int
) {
    val canResubmit: Boolean
        get() = contractStatus == ContractStatus.Rejected
}
