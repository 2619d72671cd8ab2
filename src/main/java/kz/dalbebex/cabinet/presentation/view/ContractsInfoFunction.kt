/*
 * Function value that forwards each ContractsInfo it receives, unchanged and without checks, to
 * the fragment's handleContractsInfo.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.cabinet.domain.model.ContractsInfo

internal class ContractsInfoFunction(
    private val fragment: CabinetAuthorizedFragment
) : (ContractsInfo) -> Unit {

    override fun invoke(contractsInfo: ContractsInfo) {
        fragment.handleContractsInfo(contractsInfo)
    }
}
