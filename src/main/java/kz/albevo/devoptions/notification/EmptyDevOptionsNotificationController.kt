/*
 * Satisfies the controller contract without doing any notification or service work; both calls
 * return at once.
 */
package kz.albevo.devoptions.notification

class EmptyDevOptionsNotificationController : DevOptionsNotificationController {

    override fun showNotification() {
        // empty implementation
    }

    override fun clearNotification() {
        // empty implementation
    }
}
