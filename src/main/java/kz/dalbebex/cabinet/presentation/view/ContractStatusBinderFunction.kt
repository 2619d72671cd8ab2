package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.accountverification.cabinet.ContractStatusUiBinder

/**
 * Passes the raw Result, success or failure, to the binder unchanged.
 */
internal class ContractStatusBinderFunction(
    private val binder: ContractStatusUiBinder
) : (Result<Any?>) -> Unit {

    override fun invoke(value: Result<Any?>) {
        binder.bind(value)
    }
}
