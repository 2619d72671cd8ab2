/*
 * Separate fixed job ids for the token, subscribe and token-check services.
 */
package kz.dalbebex.push

object JobIdProvider {

    const val FIREBASE_TOKEN_SERVICE_JOB_ID = 1

    const val FIREBASE_SUBSCRIBE_SERVICE_JOB_ID = 2

    const val FIREBASE_CHECK_TOKEN_SERVICE_JOB_ID = 5

}
