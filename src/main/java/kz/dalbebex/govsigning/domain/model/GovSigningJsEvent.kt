/*
 * Closed set of events that the signing page reports to the app.
 */
package kz.dalbebex.govsigning.domain.model

sealed class GovSigningJsEvent {
    object Close : GovSigningJsEvent()
    object Finish : GovSigningJsEvent()
    object BackNavigationChanged : GovSigningJsEvent()
}
