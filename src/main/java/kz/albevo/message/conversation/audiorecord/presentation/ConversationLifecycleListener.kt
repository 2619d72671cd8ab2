/*
 * Callbacks for activity start and pause and for saving and restoring instance state in a Bundle.
 */
package kz.albevo.message.conversation.audiorecord.presentation

import android.os.Bundle

interface ConversationLifecycleListener {

    fun onActivityStart()

    fun onActivityPause()

    fun onRestoreInstanceState(savedInstanceState: Bundle)

    fun onSaveInstanceState(outState: Bundle)
}
