/*
 * Data access for deleting the account and for storing, reading and clearing a pending snackbar
 * title.
 */
package kz.albevo.account.remove.domain.repository

import kz.albevo.sdk.util.model.Response

interface AccountRemoveRepository {

    fun accountRemove(): Response<Unit, Exception>

    fun getSnackBarTitle(): Response<String?, Unit>

    fun setSnackBarTitle(snackBarTitle: String)

    fun clearSnackBarTitle()
}
