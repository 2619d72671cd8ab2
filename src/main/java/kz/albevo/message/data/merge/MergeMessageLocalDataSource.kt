/*
 * Records in Settings, under a single key, whether the conversation merge is done. The default is
 * false, so merging is needed until the flag is set.
 */
package kz.albevo.message.data.merge

import kz.albevo.sdk.util.Settings

private const val IS_MESSAGE_MERGE_SHOWN_KEY = "MERGE_SHOWN"

private const val DEFAULT_IS_MESSAGE_MERGE_SHOWN = false

internal class MergeMessageLocalDataSource(private val editor: Settings.Editor) {

    fun shouldMergeConversations(): Boolean {
        return !editor.getBoolean(IS_MESSAGE_MERGE_SHOWN_KEY, DEFAULT_IS_MESSAGE_MERGE_SHOWN)
    }

    fun setConversationsMerged() {
        editor.putBoolean(IS_MESSAGE_MERGE_SHOWN_KEY, true)
    }

    /**
     * Resetting the flag to false makes shouldMergeConversations return true again.
     */
    fun clearMessagesMergedFlag() {
        editor.putBoolean(IS_MESSAGE_MERGE_SHOWN_KEY, false)
    }
}
