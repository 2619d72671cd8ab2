/*
 * Function value that passes each ContractStatusModel Result, success or failure, to the binder's
 * bind without unwrapping it, leaving both cases to the binder.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.accountverification.cabinet.ContractStatusUiBinder
import kz.dalbebex.accountverification.cabinet.domain.ContractStatusModel

internal class ContractStatusBinderFunction(
    private val binder: ContractStatusUiBinder
) : (Result<ContractStatusModel>) -> Unit {

    override fun invoke(value: Result<ContractStatusModel>) {
        binder.bind(value)
    }
}
