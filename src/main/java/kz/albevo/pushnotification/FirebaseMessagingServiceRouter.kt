/*
 * Returns a new DefaultFirebaseMessagingService on every call, with no caching.
 */
package kz.albevo.pushnotification

public class FirebaseMessagingServiceRouter {

    fun createFirebaseMessagingService(): DefaultFirebaseMessagingService {
        return DefaultFirebaseMessagingService()
    }
}
