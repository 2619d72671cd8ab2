/*
 * Constants shared by the component mapper: the fallback component identifier, the attribute keys
 * for text fields, and its log tag.
 */
@file:JvmName("BffJsonComponentModelMapperKt")

package kz.albevo.bff.json.mapper

import kz.albevo.sdk.util.Logger

internal const val DEFAULT_VIEW_IDENTIFIER = "default:view"
internal const val TEXT_KEY = "text"
internal const val SUBTITLE_TEXT_KEY = "subtitle_text"
internal const val DESCRIPTION_TEXT_KEY = "description_text"
internal const val ACCESSORY_TEXT_KEY = "accessory_text"
internal val TAG = Logger.makeLogTag("BffJsonComponentModelMapper")
