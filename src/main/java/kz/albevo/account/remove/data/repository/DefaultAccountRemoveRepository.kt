/*
 * Puts the remote removal call and the local snack bar title store behind AccountRemoveRepository,
 * passing each result through unchanged.
 */
package kz.albevo.account.remove.data.repository

import kz.albevo.account.remove.data.api.UserDataSource
import kz.albevo.account.remove.data.local.AccountRemoveLocalDataSource
import kz.albevo.account.remove.domain.repository.AccountRemoveRepository
import kz.albevo.sdk.util.model.Response

internal class DefaultAccountRemoveRepository(
    private val userDataSource: UserDataSource,
    private val accountRemoveLocalDataSource: AccountRemoveLocalDataSource
) : AccountRemoveRepository {

    /**
     * Blocks on the network inside UserDataSource, so callers must stay off the main thread; a
     * failure keeps its ResponseError, seen here through the wider Exception error type.
     */
    override fun accountRemove(): Response<Unit, Exception> = userDataSource.removeAccount()

    /**
     * Reading preferences has no failure case here, so the result is always a Success, holding
     * null when no title is stored.
     */
    override fun getSnackBarTitle(): Response<String?, Unit> =
        Response.Success(accountRemoveLocalDataSource.getSnackBarTitle())

    override fun setSnackBarTitle(snackBarTitle: String) {
        accountRemoveLocalDataSource.setSnackBarTitle(snackBarTitle)
    }

    override fun clearSnackBarTitle() {
        accountRemoveLocalDataSource.clearSnackBarTitle()
    }
}
