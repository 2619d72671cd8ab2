/*
 * Fragment helpers: one registers a launcher that passes every start-activity result to a
 * callback, and the other hides the keyboard through the host activity.
 */
package kz.albevo.sdk.util.extension

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 *
 *   Extensions for AndroidX Fragment class
 */

fun Fragment.registerStartActivityForResult(onResult: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onResult.invoke(result)
    }

fun Fragment.hideKeyboard() {
    // When the fragment is not attached, activity is null and nothing happens.
    activity?.hideKeyboard()
}
