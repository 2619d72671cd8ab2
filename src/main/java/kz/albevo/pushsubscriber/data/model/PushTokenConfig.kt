package kz.albevo.pushsubscriber.data.model

/**
 * Config for sending push subscription token
 *
 */
data class PushTokenConfig(val versionConfig: VersionConfig, val storeType: String, val saveTokenPath: String = SUBSCRIPTIONS_CREATE_PUSH)

/**
 * Default relative path for saving the token when no other path is given.
 */
private const val SUBSCRIPTIONS_CREATE_PUSH = "v1/subscriptions/createPush.json"
