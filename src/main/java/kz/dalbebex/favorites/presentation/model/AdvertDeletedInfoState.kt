/*
 * Deleted-info snack bar state: Shown carries its data, and Hidden dismisses it.
 */
package kz.dalbebex.favorites.presentation.model

import kz.albevo.custom_snack_bar.model.SnackBarData

sealed class AdvertDeletedInfoState {
    data class Shown(
        val data: SnackBarData
    ) : AdvertDeletedInfoState()
    object Hidden : AdvertDeletedInfoState()
}
