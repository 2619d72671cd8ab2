/*
 * Preference keys, the view-key format and the log tag used by DefaultViewCountRepository.
 */
@file:JvmName("DefaultViewCountRepositoryKt")

package kz.dalbebex.api.ms

import kz.albevo.sdk.util.Logger

internal const val PHONE_ADVERTS_KEY = "phone_advertisements_set"
internal const val LAST_PUSH_TIMESTAMP = "last_push_timestamp"
/**
 * getViews replaces %s with the advert id.
 */
internal const val PHONE_VIEWS = "nb_phone_views[%s]"
internal val TAG: String = Logger.makeLogTag(DefaultViewCountRepository::class.java.simpleName)
