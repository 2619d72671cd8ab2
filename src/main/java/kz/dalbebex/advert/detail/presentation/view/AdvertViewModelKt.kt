/*
 * Constants used by AdvertViewModel: the empty initial advert id, the message component's child
 * index, the owner-flag key, the paid-services source key and the log tag.
 */
package kz.dalbebex.advert.detail.presentation.view

import kz.albevo.sdk.util.Logger

internal const val EMPTY_ADVERT_ID_KEY = ""
internal const val MESSAGE_COMPONENT_POSITION = 0
internal const val IS_OWNER_KEY = "is_owner"
internal const val ADVERT_DETAIL_SOURCE_KEY = "advert_detail_source_key"

internal val TAG = Logger.makeLogTag(AdvertViewModel::class.java.simpleName)
