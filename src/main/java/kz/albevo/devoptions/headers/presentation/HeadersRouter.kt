/*
 * Builds the Intent that opens HeadersActivity from any given Context.
 */
package kz.albevo.devoptions.headers.presentation

import android.content.Context
import android.content.Intent

class HeadersRouter {

    fun createIntent(context: Context): Intent {
        return Intent(context, HeadersActivity::class.java)
    }
}
