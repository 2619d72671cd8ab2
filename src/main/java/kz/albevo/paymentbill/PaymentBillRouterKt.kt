/*
 * Holds the key names the router uses when writing intent extras and fragment arguments.
 */
@file:JvmName("PaymentBillRouterKt")

package kz.albevo.paymentbill

const val EXTRA_HEADERS_KEY = "extra_headers"
const val URL_KEY = "url"
const val TITLE_KEY = "title"
