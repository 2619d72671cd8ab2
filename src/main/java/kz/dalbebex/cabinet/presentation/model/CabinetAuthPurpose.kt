/*
 * Closed set of three singleton purposes, so a when can cover every case.
 */
package kz.dalbebex.cabinet.presentation.model

sealed class CabinetAuthPurpose {
    object Login : CabinetAuthPurpose()
    object AdvertCreate : CabinetAuthPurpose()
    object Default : CabinetAuthPurpose()
}
