/*
 * Closed set of events the mapper can produce, so the view model's when covers every subtype
 * without an else branch.
 */
package kz.dalbebex.supportguide.presentation.model

sealed class SupportGuideJsEvent
