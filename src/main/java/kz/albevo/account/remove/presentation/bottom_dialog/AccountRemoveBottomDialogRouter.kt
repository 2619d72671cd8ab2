/*
 * Builds a new confirmation dialog with no arguments for callers to show.
 */
package kz.albevo.account.remove.presentation.bottom_dialog

class AccountRemoveBottomDialogRouter {

    fun createFragment(): AccountRemoveBottomDialog = AccountRemoveBottomDialog()
}
