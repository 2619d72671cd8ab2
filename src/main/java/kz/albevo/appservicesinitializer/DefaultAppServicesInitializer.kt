/*
 * Sets up the default Firebase app from the given context, through one shared object instance.
 */
package kz.albevo.appservicesinitializer

import android.content.Context
import com.google.firebase.FirebaseApp

object DefaultAppServicesInitializer : AppServicesInitializer {

    override fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
