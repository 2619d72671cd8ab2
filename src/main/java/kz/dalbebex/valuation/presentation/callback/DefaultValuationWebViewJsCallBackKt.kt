/*
 * Holds private boolean constants that name the handled and not-handled results of a web event.
 */
package kz.dalbebex.valuation.presentation.callback

private const val WEB_EVENT_HANDLED = true

private const val WEB_EVENT_NOT_HANDLED = false
