/*
 * Returns the activity's ViewModelStore on demand, reading the property each time invoke runs
 * instead of capturing it at construction.
 */
package kz.albevo.authentication.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity
            .viewModelStore
    }
}
