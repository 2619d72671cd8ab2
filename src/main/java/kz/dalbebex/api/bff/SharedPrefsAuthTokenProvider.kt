/*
 * Supplies the auth token by passing the held Context to Helper.getApiToken.
 */
package kz.dalbebex.api.bff

import android.content.Context
import kz.dalbebex.includes.Helper

class SharedPrefsAuthTokenProvider(
    private val context: Context,
) : AuthTokenProvider {

    override fun getAuthToken(): String =
        Helper.getApiToken(context)
}
