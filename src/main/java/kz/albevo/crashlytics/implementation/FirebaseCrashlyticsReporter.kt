/*
 * Implements Crashlytics by forwarding each call, unchanged, to one FirebaseCrashlytics instance.
 * That instance is the SDK singleton unless another one is passed to the constructor.
 */
package kz.albevo.crashlytics.implementation

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kz.albevo.crashlytics.Crashlytics

/**
 * Crashlytics on top of Firebase Crashlytics.
 */
internal class FirebaseCrashlyticsReporter(
    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance(),
) : Crashlytics {

    override fun enableCrashlyticsCollection(enable: Boolean) {
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(enable)
    }

    override fun log(message: String) = firebaseCrashlytics.log(message)

    override fun recordException(throwable: Throwable) = firebaseCrashlytics.recordException(throwable)

    override fun setUserId(userId: String) = firebaseCrashlytics.setUserId(userId)

    /**
     * Each overload forwards to the Firebase setCustomKey that takes the same value type, so a
     * value keeps its type in the report; an Int key stays an Int and is not turned into a string.
     */
    override fun setCustomKey(key: String, value: String) = firebaseCrashlytics.setCustomKey(key, value)

    override fun setCustomKey(key: String, value: Int) = firebaseCrashlytics.setCustomKey(key, value)

    override fun setCustomKey(key: String, value: Long) = firebaseCrashlytics.setCustomKey(key, value)
}
