/*
 * Sealed base for the navigation events the headers view model sends to HeadersActivity.
 */
package kz.albevo.devoptions.headers.presentation

sealed class HeadersNavigation
