/*
 * Function object that hands each SnackBarData item to handleSnackBar on the wrapped activity.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.model.SnackBarData

private class SnackBarReference(
    private val activity: AuthActivity
) : (SnackBarData) -> Unit {

    override fun invoke(data: SnackBarData) {
        activity.handleSnackBar(data)
    }
}
