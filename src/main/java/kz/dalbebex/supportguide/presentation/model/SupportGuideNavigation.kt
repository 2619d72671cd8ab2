/*
 * Closed set of one-off navigation commands the view model emits through navigationLiveData.
 */
package kz.dalbebex.supportguide.presentation.model

sealed class SupportGuideNavigation
