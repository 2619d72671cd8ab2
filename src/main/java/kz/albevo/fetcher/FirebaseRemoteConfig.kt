package kz.albevo.fetcher

import android.app.Activity
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kz.albevo.sdk.util.Logger

class FirebaseRemoteConfig(
    private val objectMapper: ObjectMapper,
    private val fetcherReadyObservable: FetcherReadyObservable,
    private val remoteConfigDefaults: Map<String, Any?>
) : FetcherContract {

    private val remoteConfig: com.google.firebase.remoteconfig.FirebaseRemoteConfig =
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
    private val cacheExpiration: Long = DEFAULT_CACHE_EXPIRATION

    init {
        remoteConfig.setDefaultsAsync(remoteConfigDefaults)
    }

    override fun fetch(activity: Activity) {
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                // Observers are notified after activation completes, so they read the fetched
                // values.
                remoteConfig.activate().addOnCompleteListener(activity) {
                    fetcherReadyObservable.onFetcherReady()
                }
            }
        }
    }

    override fun fetchAndActivateAnd(doAfterActivation: () -> Unit) {
        // Unlike fetch, this notifies observers and activates even when the fetch task failed.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener {
            // Observers and the callback run only after activation completes, so fetched values
            // are visible to them.
            remoteConfig.activate().addOnCompleteListener {
                fetcherReadyObservable.onFetcherReady()
                doAfterActivation()
            }
        }
    }

    override fun getString(key: String): String = getValue(key).asString()

    override fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    override fun getLong(key: String): Long = getValue(key).asLong()

    override fun getKeysByPrefix(keyPrefix: String): Set<String> =
        remoteConfig.getKeysByPrefix(keyPrefix)

    override fun getAll(): Map<String, String> =
        remoteConfig.all.map { it.key to getString(it.key) }.toMap()

    override fun <T> getObject(key: String, classType: Class<T>): T? {
        return try {
            val node = objectMapper.readTree(getString(key))
            objectMapper.treeToValue(node, classType)
        } catch (e: Exception) {
            Logger.e(
                TAG, e.message.toString(),
                e
            )
            // On a parse failure the caller receives null, so it falls back to its own default.
            null
        }
    }

    // A value that only has the static source falls back to the supplied defaults
    private fun getValue(key: String): FirebaseRemoteConfigValue {
        val value: FirebaseRemoteConfigValue = remoteConfig.getValue(key)

        return if (value.source == com.google.firebase.remoteconfig.FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            DefaultFirebaseRemoteConfigValue(remoteConfigDefaults[key])
        } else value
    }
}
