/*
 * Shared constants: the cache file name prefix and the log tag.
 */
package kz.albevo.message.data.cache

import kz.albevo.sdk.util.Logger

internal const val CONVERSATIONS_FILE = "conversations_cache_"
internal val TAG = Logger.makeLogTag("ConversationsFileCacheDataSource")
