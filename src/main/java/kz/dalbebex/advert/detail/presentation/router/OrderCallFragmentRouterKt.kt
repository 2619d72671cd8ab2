/*
 * Shared fragment tag and argument key for the order-call bottom sheet.
 */
package kz.dalbebex.advert.detail.presentation.router

internal const val ORDER_CALL_FRAGMENT_TAG = "order_call_fragment_tag"
internal const val ORDER_CALL_COMPLEX_KEY = "order_call_complex"
