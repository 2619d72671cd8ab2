/*
 * Extension helpers for activities: detecting a launcher start into an existing task, hiding the
 * soft keyboard, registering a result launcher, reading the developer setting that finishes
 * activities when they are left, opening a plain-text share chooser, and finding the content root
 * and the visible fragment. Every helper reads the receiver's current state when it is called and
 * stores nothing between calls. Under the Activity Result API, registerStartActivityForResult must
 * run before the activity reaches STARTED, so call it during construction or onCreate.
 */
package kz.albevo.sdk.util.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * @return true if Activity is started from the launcher and is not the task root
 */
fun Activity.isStartedFromLauncherAndNotRoot(): Boolean {
    // An intent with no action cannot be a launcher MAIN intent, so the check returns false early.
    val intentAction = intent.action ?: return false
    val fromLauncher =
        intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction == Intent.ACTION_MAIN
    // Both conditions must hold: a launcher MAIN intent, and this activity is not the first
    // activity in its task.
    return !isTaskRoot && fromLauncher
}

/**
 * Hide keyboard
 */
fun Activity.hideKeyboard() {
    // The window token comes from the view that has focus right now, so with nothing focused no
    // keyboard is hidden.
    hideKeyboard(this, currentFocus)
}

private fun hideKeyboard(context: Context, focusedView: View?) {
    // Without a focused view there is no window token to hide the keyboard from.
    if (focusedView == null) return
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 asks for the keyboard to be hidden without any extra conditions.
    imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
}

/**
 * @return StartActivityForResult launcher that passes the result to [onResult]
 */
fun ComponentActivity.registerStartActivityForResult(onResult: (ActivityResult) -> (Unit)): ActivityResultLauncher<android.content.Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onResult(result)
    }

/**
 * Check if "Do not keep activities" option is enabled
 */
private const val ALWAYS_FINISH_ACTIVITIES_DISABLED = 0

/**
 * Any stored value other than 0 counts as enabled; if the setting is missing, the lookup falls
 * back to 0, which reads as disabled.
 */
val Activity.isAlwaysFinishActivitiesEnabled: Boolean
    get() = Settings.Global.getInt(contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES,
                                ALWAYS_FINISH_ACTIVITIES_DISABLED) != ALWAYS_FINISH_ACTIVITIES_DISABLED

fun Activity.showShareTextDialog(text: String, shareDialogTitle: String) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(Intent.EXTRA_TEXT, text)
    sendIntent.type = "text/plain"
    // The send intent is wrapped in a chooser titled shareDialogTitle, so the user picks the
    // target app from a list.
    startActivity(Intent.createChooser(sendIntent, shareDialogTitle))
}

/**
 * android.R.id.content is the container that holds the activity's layout; the getter expects it to
 * be a ViewGroup.
 */
val FragmentActivity.rootView: ViewGroup
    get() = findViewById(android.R.id.content)

/**
 * Returns the first visible fragment in the support manager's list order, or null if none is
 * visible; child fragments are not searched.
 */
fun FragmentActivity.getCurrentFragment(): Fragment? {
    supportFragmentManager.fragments.forEach {
        if (it.isVisible) {
            return it
        }
    }
    return null
}
