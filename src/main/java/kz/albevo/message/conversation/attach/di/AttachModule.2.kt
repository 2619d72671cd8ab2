package kz.albevo.message.conversation.attach.di

/**
 * Qualifier string that keeps this feature's Retrofit binding apart from other Retrofit instances.
 */
internal const val APP_RETROFIT = "attach_app_retrofit"
