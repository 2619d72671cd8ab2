/*
 * Saves and reads the store name under one settings key, always wrapping the outcome in a success
 * response.
 */
package kz.albevo.appstore.domain

import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.model.Response

private const val EMPTY_STRING = ""
private const val STORE_KEY = "store"

class AppStoreRepository(private val editor: Settings.Editor) {

    fun setStore(store: String): Response<Unit, Exception> {
        editor.putString(STORE_KEY, store)
        return Response.Success(Unit)
    }

    fun getStore(): Response<String, Exception> {
        // Returns an empty string when no store has been saved yet.
        val store = editor.getString(STORE_KEY, EMPTY_STRING)
        return Response.Success(store)
    }
}
