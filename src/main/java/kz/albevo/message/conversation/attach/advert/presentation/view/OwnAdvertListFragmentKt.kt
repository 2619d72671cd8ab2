/*
 * Empty-string constant and a log tag built from OwnAdvertListFragment's simple class name.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import kz.albevo.sdk.util.Logger

internal const val EMPTY_STRING = ""
internal val TAG = Logger.makeLogTag(OwnAdvertListFragment::class.java.simpleName)
