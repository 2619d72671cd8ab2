package kz.albevo.account.remove.presentation

import android.content.Context
import android.content.Intent

/**
 * Creates the intent that opens AccountRemoveActivity, carrying the flag that hides the first
 * condition in its list.
 */
class AccountRemoveRouter {

    fun createIntent(
        context: Context,
        shouldSkipFirstCondition: Boolean = false
    ): Intent {
        return Intent(context, AccountRemoveActivity::class.java).apply {
            // AccountRemoveActivity reads this key in onCreate and treats a missing value as
            // false.
            putExtra(EXTRA_SHOULD_SKIP_FIRST_CONDITION, shouldSkipFirstCondition)
        }
    }
}
