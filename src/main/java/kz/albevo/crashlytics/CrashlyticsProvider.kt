package kz.albevo.crashlytics

import kz.albevo.crashlytics.implementation.FirebaseCrashlyticsReporter

/**
 * Gives the one Crashlytics of the app. It reports through Firebase Crashlytics, whose default
 * FirebaseApp must be initialized before [crashlytics] is first read.
 */
object CrashlyticsProvider {

    val crashlytics: Crashlytics by lazy { FirebaseCrashlyticsReporter() }
}
