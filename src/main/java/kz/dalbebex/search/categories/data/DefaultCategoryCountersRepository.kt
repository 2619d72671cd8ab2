/*
 * Returns advert counts per category. It serves them from SharedPreferences while the stored copy
 * is under an hour old, and otherwise fetches the sell and rent sections from AppApi and merges
 * them. isDataExpired and getCachedData read the two preference keys that saveDataToPrefs writes.
 * A merged result is only saved when both requests succeed. An error from either request is
 * returned as the response and leaves the cache as it was. The sell result is checked first, so if
 * both requests fail the sell error is returned.
 */
package kz.dalbebex.search.categories.data

import android.content.SharedPreferences

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import java.util.Calendar

import kz.albevo.network.model.Response as TorvilioResponse
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.sdk.util.objectmapper.writeValueAsStringSafely
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.search.categories.domain.CategoryCountersRepository

private const val SELL_SECTION_KEY = "sell"
private const val RENT_SECTION_KEY = "rent"
/**
 * isDataExpired compares this with a Long difference using strict "greater than". A cache exactly
 * 3,600,000 ms old therefore still counts as fresh.
 */
private const val EXPIRATION_RATE_MS = 1000 * 60 * 60 // 60 minutes
private const val COUNTERS_SYNC_TIME = "counters_sync_time"
private const val COUNTERS_DATA = "counters_data"

class DefaultCategoryCountersRepository(
    private val appApi: AppApi,
    private val sharedPrefs: SharedPreferences,
    private val objectMapper: ObjectMapper,
    private val exceptionFactory: AbstractExceptionFactory
) : CategoryCountersRepository {

    override suspend fun getAdvertsCounters(): TorvilioResponse<Map<String, Int>> {
        // A fresh cache skips the network. Cached JSON that cannot be parsed still comes back as a
        // successful response holding an empty map.
        if (isDataExpired().not()) {
            return TorvilioResponse(getCachedData())
        }

        // Both calls are made before either result is examined, so the rent call happens even when
        // the sell call failed.
        val sellDataResponse = executeSafely(appApi.getCategoriesAdvertCounters("YOUR_APP_ID", "YOUR_APP_SECRET", SELL_SECTION_KEY), exceptionFactory)
        val rentDataResponse = executeSafely(appApi.getCategoriesAdvertCounters("YOUR_APP_ID", "YOUR_APP_SECRET", RENT_SECTION_KEY), exceptionFactory)

        return when (sellDataResponse) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                when (rentDataResponse) {
                    is kz.albevo.sdk.util.model.Response.Success -> {
                        // Map plus lets rent values overwrite sell values on shared keys. For
                        // example, sell {"a":5} plus rent {"a":2,"b":1} gives {"a":2,"b":1}.
                        val mergedData = sellDataResponse.result + rentDataResponse.result
                        saveDataToPrefs(mergedData)
                        TorvilioResponse(mergedData)
                    }
                    is kz.albevo.sdk.util.model.Response.Error -> {
                        TorvilioResponse(rentDataResponse.error)
                    }
                }
            }
            is kz.albevo.sdk.util.model.Response.Error -> {
                TorvilioResponse(sellDataResponse.error)
            }
        }
    }

    private fun isDataExpired(): Boolean {
        // -1 marks that nothing has been saved yet, so the first call always goes to the network.
        val lastSyncTime = sharedPrefs.getLong(COUNTERS_SYNC_TIME, -1)
        if (lastSyncTime == -1L) {
            return true
        }

        val currentTime = Calendar.getInstance().timeInMillis

        // If the sync was at 1,000,000 and now is 4,700,000, the difference is 3,700,000, which is
        // above 3,600,000, so the data is expired.
        return currentTime - lastSyncTime > EXPIRATION_RATE_MS
    }

    private fun getCachedData(): Map<String, Int> {
        // If readValueSafely returns null because the stored text is missing or not valid JSON,
        // the caller gets an empty map rather than an error.
        val dataString = sharedPrefs.getString(COUNTERS_DATA, "") ?: return emptyMap()
        return objectMapper.readValueSafely(
            dataString,
            object : TypeReference<Map<String, Int>>() {}
        ) ?: emptyMap()
    }

    private fun saveDataToPrefs(data: Map<String, Int>) {
        // If serialization fails, neither key is written. The old timestamp stays in place and the
        // next call fetches again.
        val dataString = objectMapper.writeValueAsStringSafely(data) ?: return
        val currentTime = Calendar.getInstance().timeInMillis
        // The data and its timestamp go into one editor, so apply stores them together and the
        // cache never gets a new time with old data.
        sharedPrefs
            .edit()
            .putString(COUNTERS_DATA, dataString)
            .putLong(COUNTERS_SYNC_TIME, currentTime)
            .apply()
    }
}
