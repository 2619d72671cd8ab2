/*
 * Persists one pending in-app order in SharedPreferences as a single string joining order id and
 * payload with a colon, and rebuilds it on read. Writing replaces any earlier order, and clear
 * removes it.
 */
package kz.albevo.payments.data.repositories

import android.content.SharedPreferences

import kz.albevo.payments.domain.inapp.models.InAppOrder

private const val IN_APP_ORDER_KEY = "in_app_order"
private const val DELIMITER = ":"
private const val ORDER_ID_POSITION = 0
private const val PAYLOAD_POSITION = 1

class InAppOrderLocalDataSource(
    private val sharedPreferences: SharedPreferences
) {

    // Stored as "orderId:payload"
    fun write(value: InAppOrder) {
        "${value.orderId}$DELIMITER${value.payload}"
            .let { sharedPreferences.edit().putString(IN_APP_ORDER_KEY, it).apply() }
    }

    /**
     * Returns null when nothing is stored. The split with limit 2 cuts only at the first colon, so
     * colons inside the payload are kept.
     */
    fun read(): InAppOrder? =
        sharedPreferences.getString(IN_APP_ORDER_KEY, null)?.split(DELIMITER, limit = 2)
            ?.let { orderString ->
                InAppOrder(
                    orderId = orderString[ORDER_ID_POSITION],
                    payload = orderString[PAYLOAD_POSITION]
                )
            }

    fun clear() {
        sharedPreferences.edit().remove(IN_APP_ORDER_KEY).apply()
    }

}
