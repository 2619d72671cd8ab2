/*
 * Reply markers: the success status text and the two code-already-sent codes.
 */
package kz.albevo.authentication.settings.phonelist.data

internal const val SUCCESS_STATUS = "ok"

internal const val CODE_ALREADY_SENT = 1

internal const val CODE_ALREADY_SENT_V2 = 103
