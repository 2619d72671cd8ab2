/*
 * Empty default query text and a log tag built from OwnAdvertListDataSource's simple class name.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

import kz.albevo.sdk.util.Logger

internal const val EMPTY_STRING = ""
internal val TAG = Logger.makeLogTag(OwnAdvertListDataSource::class.java.simpleName)
