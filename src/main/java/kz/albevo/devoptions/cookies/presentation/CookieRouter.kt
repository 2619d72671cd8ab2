/*
 * Builds an Intent that opens CookiesActivity from the given Context.
 */
package kz.albevo.devoptions.cookies.presentation

import android.content.Context
import android.content.Intent

internal class CookieRouter {

    fun createIntent(context: Context) = Intent(context, CookiesActivity::class.java)
}
