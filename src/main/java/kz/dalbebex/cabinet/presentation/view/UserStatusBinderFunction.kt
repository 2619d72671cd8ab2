/*
 * Function value that passes each Response of Int or Exception, without opening it, to the user
 * status binder's bind.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.accountverification.cabinet.UserStatusUiBinder

internal class UserStatusBinderFunction(
    private val binder: UserStatusUiBinder
) : (Response<Int, Exception>) -> Unit {

    override fun invoke(response: Response<Int, Exception>) {
        binder.bind(response)
    }
}
