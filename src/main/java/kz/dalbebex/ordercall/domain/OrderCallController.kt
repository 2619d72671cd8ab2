/*
 * User actions a controller receives: screen start, a phone send carrying complex details and
 * flags, and cancel.
 */
package kz.dalbebex.ordercall.domain

interface OrderCallController {
    fun onStarted()
    fun onPhoneSendClicked(
        userId: String,
        complexId: String,
        phone: String,
        eventScreen: String,
        isLayout: String,
        isFree: Boolean
    )

    fun onCancelButtonClicked()
}
