/*
 * Renders an audio message row whose playback state lives in a presenter that Koin injects, while
 * this holder only updates its widgets and forwards input. Each onBind stores the message and
 * draws its time label, then attaches the presenter with the component's audio info. Each onUnbind
 * detaches it. The seek bar reports only user drags, plus the start and end of each drag, to the
 * presenter. A tap on the control button also goes to the presenter. A long press on the root or
 * on the control button passes the last bound message's identity and pending and error flags to
 * the constructor callback.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.audio.AudioMessageContract
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.sdk.util.extension.view.inflate

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class MessageAudioComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val onMessageComponentLongClickListener: (
        messageId: String,
        messageTypeOfClickedComponent: MessageType,
        isPending: Boolean,
        isError: Boolean
    ) -> Unit
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Audio>(
    itemView = parentView.inflate(R.layout.layout_message_audio),
    messageComponentType = MessageComponentType.Audio
), AudioMessageContract.View, SeekBar.OnSeekBarChangeListener, KoinComponent {

    /**
     * The `by inject()` delegate is lazy, so the presenter is looked up in Koin on first use,
     * which is the first listener event or onBind.
     */
    private val audioMessagePresenter: AudioMessageContract.Presenter by inject()

    private val rootContainer: ViewGroup = itemView.findViewById(R.id.layout_message_audio_root_container)
    private val timelineTextView: TextView = itemView.findViewById(R.id.layout_message_audio_timeline_text)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_audio_message_time)
    private val audioControlButtonImageView: ImageView = itemView.findViewById(R.id.layout_message_audio_control_button)
    private val seekBar: SeekBar = itemView.findViewById(R.id.layout_message_audio_seek_bar)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.layout_message_audio_control_progress)
    private val controlButtonContainer: FrameLayout = itemView.findViewById(R.id.layout_message_audio_control_button_container)

    /**
     * Null until the first onBind. The long-click listener, registered once in init, reads this
     * field when it fires, so it always reports the most recently bound message.
     */
    private var messageData: MessageData.Message? = null

    /**
     * Listeners are registered once here and not per bind, because they read the presenter and
     * messageData when they fire rather than capturing them.
     */
    init {
        initViews()
        bindLongClickListener()
    }

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Audio,
        position: Int
    ) {
        // Assigned before the presenter is attached, so a long press made after this bind reports
        // this message and not the previous one.
        this.messageData = messageData
        bindTime(messageData, messageComponentData)
        // Attaching hands this holder to the presenter as its view for this audio. The detach in
        // onUnbind is the matching step.
        audioMessagePresenter.attach(this, messageComponentData.audioInfo)
    }

    override fun onUnbind() {
        audioMessagePresenter.detach()
    }

    override fun setTimelineText(text: String) {
        timelineTextView.text = text
    }

    /**
     * Max is set before progress because SeekBar clamps progress to the current max. With an old
     * max of 1000 and a new progress of 5000 out of 60000, setting progress first would store
     * 1000.
     */
    override fun setSeekBarProgress(progressMs: Int, maxProgressMs: Int) {
        seekBar.max = maxProgressMs
        seekBar.progress = progressMs
        setProgressColor(progressMs = progressMs)
    }

    override fun showDownloadProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideDownloadProgress() {
        progressBar.visibility = View.GONE
    }

    override fun setAudioControlButtonImage(drawableId: Int) {
        audioControlButtonImageView.setImageResource(drawableId)
    }

    /**
     * keepScreenOn only takes effect while this view is attached to a visible window, so the
     * screen stays awake only while the row is on screen and playing.
     */
    override fun setKeepScreenOn(isPlaying: Boolean) {
        itemView.keepScreenOn = isPlaying
    }

    /**
     * Programmatic updates from setSeekBarProgress also reach this callback with fromUser false.
     * They are ignored, so they are not echoed back to the presenter as seeks.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            audioMessagePresenter.onSeekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        audioMessagePresenter.onStartSeeking()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        audioMessagePresenter.onStopSeeking()
    }

    private fun initViews() {
        controlButtonContainer.setOnClickListener { audioMessagePresenter.onAudioControlClick() }
        seekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * Whether the time text is shown is decided by the base class's shouldShowTime for this
     * component.
     */
    private fun bindTime(message: MessageData.Message, componentData: MessageComponentData) {
        messageTimeRenderDelegate.bind(
            time = message.createdAt,
            isRead = message.isRead,
            isPending = message.isPending,
            isError = message.isError,
            shouldShowTime = shouldShowTime(componentData),
            messageDirectionType = message.messageDirectionType,
            textView = timeTextView
        )
    }

    /**
     * The thumb and the timeline text always share one color, so both switch together when
     * progress leaves zero.
     */
    private fun setProgressColor(progressMs: Int) {
        val progressActiveColor = getProgressColor(progressMs)
        seekBar.thumb.setColorFilter(progressActiveColor, PorterDuff.Mode.SRC_ATOP)
        timelineTextView.setTextColor(progressActiveColor)
    }

    /**
     * Any positive progress uses the accent color, so 1 ms gives the accent. Zero or a negative
     * value gives the secondary text color.
     */
    private fun getProgressColor(progressMs: Int): Int {
        val colorId =
            if (progressMs > 0) {
                R.color.message_app_accent
            } else {
                R.color.message_text_secondary_color
            }

        return ContextCompat.getColor(itemView.context, colorId)
    }

    /**
     * One listener instance is shared by both views. The control container consumes its own
     * touches through its click listener, so a long press on it would not reach the root.
     */
    private fun bindLongClickListener() {
        val onLongClick = View.OnLongClickListener {
            // Returning false before any bind leaves the long press unhandled.
            val messageData = messageData ?: return@OnLongClickListener false

            onMessageComponentLongClickListener(
                messageData.localId,
                messageData.messageType,
                messageData.isPending,
                messageData.isError
            )

            // Returning true consumes the long press, so no click is delivered after it.
            return@OnLongClickListener true
        }

        rootContainer.setOnLongClickListener(onLongClick)
        controlButtonContainer.setOnLongClickListener(onLongClick)
    }
}
