/*
 * Pay test constants; the gateway URL template takes one %s argument.
 */
package kz.albevo.kolespresso.pay.constants

const val SUCCESS_STATUS = "success"

const val GATEWAY_PAY_URL = "https://master-gateway-%s-pay.testing.example/"
