/*
 * Adds conversation lifecycle callbacks, plus attach and detach, which bind the presenter to a
 * View and an audio delegate presenter.
 */
package kz.albevo.message.conversation.audiorecord.presentation

import android.view.View

import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract
import kz.albevo.message.conversation.presentation.ConversationContract

interface AudioRecordPresenter : AudioRecordPresenterContract.AudioRecordPresenter, ConversationLifecycleListener {

    fun attach(view: View, audioDelegatePresenter: ConversationContract.AudioDelegatePresenter)

    fun detach()
}
