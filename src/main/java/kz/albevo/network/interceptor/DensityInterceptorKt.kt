/*
 * Header name and the three coefficient values sent by DensityInterceptor.
 */
package kz.albevo.network.interceptor

internal const val APP_SCREEN_COEFFICIENT = "app-screen-coefficient"
internal const val SCREEN_COEFFICIENT_2 = "2"
internal const val SCREEN_COEFFICIENT_3 = "3"
internal const val SCREEN_COEFFICIENT_1 = "1"
