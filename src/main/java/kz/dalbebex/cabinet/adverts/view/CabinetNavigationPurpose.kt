/*
 * Two cabinet navigation targets: active adverts and other adverts.
 */
package kz.dalbebex.cabinet.adverts.view

enum class CabinetNavigationPurpose {
    ACTIVE_ADVERTS,
    OTHER_ADVERTS
}
