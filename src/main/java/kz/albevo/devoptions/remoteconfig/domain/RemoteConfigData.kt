package kz.albevo.devoptions.remoteconfig.domain

/**
 * One remote config value shown on the dev options screen: its key and its value as text.
 */
data class RemoteConfigData(
    val key: String,
    val value: String
)
