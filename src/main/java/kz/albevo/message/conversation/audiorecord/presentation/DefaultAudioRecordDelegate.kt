/*
 * Drives the audio-message input area of a conversation screen: it shows and hides the text,
 * recording, hint and recorded panels and turns touches, clicks and seek changes into calls on its
 * controllers. attach stores the root view and presenter, attaches the use cases with this object
 * as their view and lifecycle listener, looks up all views and binds listeners; detach undoes each
 * of these and must come before the views are dropped. The use cases and controllers call back
 * into the show and set methods to switch panels and button states, while seekProgress and
 * hasAudioRecordedContent carry playback position across play, send, trash and saved-state
 * restore. Recording begins only after the RECORD_AUDIO permission is held, and sending needs the
 * attached presenter for the receiver and analytics data.
 */
package kz.albevo.message.conversation.audiorecord.presentation

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import kz.albevo.message.R
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.play.PlayableUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.send.SendAudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.showhint.ShowHintUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.swipe.SwipeUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.timer.TimerUseCase
import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.audiorecord.domain.model.OutgoingParams
import kz.albevo.message.conversation.audiorecord.domain.model.TouchDistances
import kz.albevo.message.conversation.audiorecord.presentation.controller.async.AudioRecordAsyncController
import kz.albevo.message.conversation.audiorecord.presentation.controller.click.AudioRecordClickController
import kz.albevo.message.conversation.audiorecord.presentation.controller.lifecycle.AudioRecordLifecycleController
import kz.albevo.message.conversation.audiorecord.presentation.controller.playable.AudioRecordPlayableController
import kz.albevo.message.conversation.audiorecord.presentation.controller.touch.AudioRecordTouchController
import kz.albevo.message.conversation.audiorecord.presentation.tooltip.AudioRecordTooltipHelper
import kz.albevo.message.conversation.presentation.ConversationContract
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider
import kz.albevo.message.domain.model.MessageReceiver
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData
import kz.albevo.message.extension.getColorCompat
import kz.albevo.message.extension.setOnSeekPositionChanged
import kz.albevo.message.permissions.domain.PermissionRepository
import kz.albevo.message.permissions.presentation.PermissionFactoryResolver
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.ManualType
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show

internal class DefaultAudioRecordDelegate(
    private val context: Context,
    private val audioRecordConfiguration: AudioRecordConfiguration,
    private val audioRecordAnimation: AudioRecordAnimation = AudioRecordAnimation,
    private val touchController: AudioRecordTouchController,
    private val clickController: AudioRecordClickController,
    private val playableController: AudioRecordPlayableController,
    private val audioRecordUseCase: AudioRecordUseCase,
    private val showHintUseCase: ShowHintUseCase,
    private val swipeUseCase: SwipeUseCase,
    private val playableUseCase: PlayableUseCase,
    private val permissionRequester: PermissionRequester,
    private val permissionRepository: PermissionRepository,
    private val resolver: PermissionFactoryResolver,
    private val asyncController: AudioRecordAsyncController,
    private val lifecycleController: AudioRecordLifecycleController,
    private val timerUseCase: TimerUseCase,
    private val sendAudioRecordUseCase: SendAudioRecordUseCase,
    private val audioRecordStateDataSource: AudioRecordStateDataSource,
    private val simpleMediaPlayerProvider: SimpleMediaPlayerProvider,
    private val editor: Settings.Editor,
) : AudioRecordPresenter, ConversationLifecycleListener {

    /**
     * Every view reference below is filled by initViews during attach and set back to null by
     * freeViews during detach, so each use goes through a null-safe call.
     */
    private var bigButton: View? = null
    private var bigButtonIcon: ImageView? = null
    private var bigButtonInner: View? = null
    private var inputTextContent: View? = null
    private var inputAudioContent: View? = null
    private var audioRecordedContent: View? = null
    private var audioStartHintContent: View? = null
    private var audioCancelHintContent: View? = null
    private var micButton: View? = null
    private var recordLockable: View? = null
    private var cancelHint: View? = null
    private var cancelButton: View? = null
    private var cancelButtonText: View? = null
    private var trashButton: View? = null
    private var playButton: View? = null
    private var pauseButton: View? = null
    private var seekBar: SeekBar? = null
    private var playableDurationText: TextView? = null
    private var recordingDurationText: TextView? = null
    private var audioStartHintMicButton: View? = null
    private var recordingLeftArrow: View? = null
    private var recordedSendButton: View? = null
    private var recordingIndicator: View? = null
    private var uploadProgress: ProgressBar? = null
    private var cancelUploadButton: View? = null
    private var cancelUploadView: View? = null
    /**
     * Set when the recording panel is shown, so that hideAllInputContents can end the indicator
     * animation when the panel is left.
     */
    private var recordIndicatorAnimation: ObjectAnimator? = null
    /**
     * The pixel sizes below are read lazily from resources on first use, so a size is only
     * resolved once the context is needed and stays fixed afterwards.
     */
    private val defaultMarginRight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.activity_conversation_big_button_margin_right)
    }
    private val defaultMarginBottom: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.activity_conversation_big_button_margin_bottom)
    }
    /**
     * Derived from the screen width rather than a resource; see calculateStopRecordingDistance.
     */
    private val stopRecordingDistance: Int by lazy {
        calculateStopRecordingDistance()
    }
    private val stopRecordingOnTouchUpDistance: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.activity_conversation_big_button_stop_recording_touch_up_distance)
    }
    private val lockRecordingDistance: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.activity_conversation_big_button_lock_recording_distance)
    }
    private val defaultRecordLockableHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.activity_conversation_record_height)
    }
    /**
     * The seek thumb is tinted gray at position zero and with the accent color at any later
     * position.
     */
    private val progressColorGray: Int by lazy {
        context.getColorCompat(R.color.message_text_secondary_color)
    }
    private val progressColorAccent: Int by lazy {
        context.getColorCompat(R.color.message_app_accent)
    }

    private var audioDelegatePresenter: ConversationContract.AudioDelegatePresenter? = null
    /**
     * True only while the recorded-playback panel is on screen; onSaveInstanceState relies on it
     * to decide whether a seek position is worth keeping.
     */
    private var hasAudioRecordedContent: Boolean = false
    private var view: View? = null
    /**
     * Position that the next tap on play starts from; user seeks and setSeekBarPosition set it,
     * and play, send and trash set it back to zero.
     */
    private var seekProgress: Int = 0

    private var audioRecordTooltipHelper: AudioRecordTooltipHelper? = null

    private fun initAudioRecordControllers() {
    }

    /**
     * Lifecycle pause is forwarded first, then any running playback is paused.
     */
    override fun onActivityPause() {
        lifecycleController.onActivityPause()
        playableController.onPause()
    }

    override fun onActivityStart() {
        audioRecordTooltipHelper?.hideOldTooltips()
    }

    /**
     * A stored -1 means no recorded content was on screen, so nothing is restored; Bundle.getInt
     * returns 0 when the key is absent, and 0 is applied as a position. The timer gets the value
     * divided by 1000 with integer division, so 2500 becomes 2.
     */
    @Suppress("MagicNumber")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val progress = savedInstanceState.getInt("seek_progress_key")
        if (progress != -1) {
            seekProgress = progress
            timerUseCase.updateTimerData(progress / 1000)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the seek bar progress, or 0 if the seek bar is missing, only while recorded
        // content is shown; otherwise it stores the -1 marker that onRestoreInstanceState skips.
        val progress: Int = if (hasAudioRecordedContent) seekBar?.progress ?: 0 else -1
        outState.putInt("seek_progress_key", progress)
    }

    /**
     * The order matters: the tooltip helper and presenter must exist before use cases and
     * listeners can call back, views must be found before listeners are bound to them, and the
     * text panel is shown last as the starting state.
     */
    override fun attach(view: View, audioDelegatePresenter: ConversationContract.AudioDelegatePresenter) {
        this.view = view
        this.audioDelegatePresenter = audioDelegatePresenter
        audioRecordTooltipHelper = AudioRecordTooltipHelper(
            context = view.context,
            editor = editor
        )
        initAudioRecordControllers()
        initUseCases()
        initViews(view)
        bindListeners()
        showInputTextContent()
    }

    /**
     * Listeners are unbound before freeViews, because unbinding reaches the buttons through the
     * same fields and would silently do nothing once they are null.
     */
    override fun detach() {
        view = null
        audioDelegatePresenter = null
        audioRecordTooltipHelper = null
        freeAudioRecordControllers()
        freeUseCases()
        unBindListeners()
        freeViews()
    }

    /**
     * Switches to the recording panel: the big button takes its microphone look, the lock control
     * slides in, the cancel button is replaced by the cancel hint, and the indicator animation
     * starts and is kept for later ending.
     */
    override fun showInputAudioContent() {
        hideAllInputContents()
        inputAudioContent?.show()
        bigButton?.let {
            setRecordButtonRecordingState()
            it.show()
        }
        showRecordLockableAnimated()
        hideCancelButton()
        recordingLeftArrow?.show()
        recordingIndicator?.let {
            recordIndicatorAnimation = audioRecordAnimation.animateRecordRecordingIndicator(it)
        }
    }

    override fun showInputTextContent() {
        hideAllInputContents()
        inputTextContent?.show()
        bigButton?.hide()
        recordLockable?.hide()
    }

    /**
     * hideAllInputContents clears hasAudioRecordedContent, so the flag has to be set after that
     * call and not before it.
     */
    override fun showAudioRecordedContent(
        recordedDurationText: String,
        recordedDurationInSeconds: Int,
        seekPosition: Int?
    ) {
        hideAllInputContents()
        audioRecordedContent?.show()
        hasAudioRecordedContent = true
        recordLockable?.hide()
        showPlayButton()
        playButton?.let { audioRecordTooltipHelper?.showPlayTooltip(it) }
        bindPlayableParams(recordedDurationText, recordedDurationInSeconds, seekPosition)
        bigButton?.hide()
    }

    /**
     * Once recording is locked the user no longer swipes, so the lock control and left arrow go
     * away and an explicit cancel button appears in place of the hint.
     */
    override fun showLockedState() {
        recordLockable?.hide()
        showCancelButton()
        recordingLeftArrow?.hide()
    }

    override fun showStartRecordHint() {
        hideAllInputContents()
        audioStartHintContent?.show()
    }

    override fun showCancelRecordHint() {
        hideAllInputContents()
        audioCancelHintContent?.show()
    }

    override fun setRecordingDuration(duration: String) {
        recordingDurationText?.text = duration
    }

    /**
     * While an upload runs, the cancel-upload view replaces the send button and the trash, seek
     * and playback controls are disabled; hideAudioSendProgress reverses each of these steps.
     */
    override fun showAudioSendProgress() {
        cancelUploadView?.show()
        recordedSendButton?.gone()
        trashButton?.isEnabled = false
        seekBar?.isEnabled = false
        playButton?.isEnabled = false
        pauseButton?.isEnabled = false
    }

    override fun hideAudioSendProgress() {
        cancelUploadView?.gone()
        recordedSendButton?.show()
        trashButton?.isEnabled = true
        seekBar?.isEnabled = true
        playButton?.isEnabled = true
        pauseButton?.isEnabled = true
    }

    override fun showSendingError(exception: Exception) {
        audioDelegatePresenter?.onFileUploadFailed(exception)
    }

    override fun showSendingSuccess(conversationId: Long, audioFile: AudioFile) {
        audioDelegatePresenter?.onLocalAudioSendSuccess(conversationId, audioFile)
    }

    /**
     * Offsets the big button by adding the finger's travel to the default margins; with diffX 20
     * and a default right margin of 16 the right margin becomes 36. It requires bigButton to be
     * attached with RelativeLayout parameters and throws otherwise.
     */
    override fun moveRecordButton(diffX: Int, diffY: Int) {
        checkNotNull(bigButton?.layoutParams as RelativeLayout.LayoutParams).apply {
            setMargins(0, 0, (diffX + defaultMarginRight), (diffY + defaultMarginBottom))
            bigButton?.layoutParams = this
        }
    }

    override fun setRecordButtonRecordingState() {
        bigButtonIcon?.setImageResource(R.drawable.ic_activity_conversation_big_button_mic)
        bigButton?.setBackgroundResource(R.drawable.bg_activity_conversation_big_button_mic_external)
        bigButtonInner?.setBackgroundResource(R.drawable.bg_activity_conversation_big_button_mic_internal)
    }

    override fun setRecordButtonCancelingState() {
        bigButtonIcon?.setImageResource(R.drawable.ic_activity_conversation_big_button_cancel)
        bigButton?.setBackgroundResource(R.drawable.bg_activity_conversation_big_button_cancel_external)
        bigButtonInner?.setBackgroundResource(R.drawable.bg_activity_conversation_big_button_cancel_internal)
    }

    override fun setRecordButtonStopState() {
        bigButtonIcon?.setImageResource(R.drawable.ic_activity_conversation_big_button_stop)
        bigButton?.setBackgroundResource(R.drawable.bg_activity_conversation_big_button_stop_external)
        bigButtonInner?.setBackgroundResource(R.drawable.bg_activity_conversation_big_button_stop_internal)
    }

    /**
     * The screen is kept on only while the pause button is shown, which is while playback runs.
     */
    override fun showPlayButton() {
        playButton?.show()
        pauseButton?.gone()
        view?.keepScreenOn = false
    }

    override fun showPauseButton() {
        pauseButton?.show()
        playButton?.gone()
        view?.keepScreenOn = true
    }

    /**
     * Also stores the position in seekProgress, so a later tap on play resumes from the position
     * the bar shows.
     */
    override fun setSeekBarPosition(position: Int, max: Int) {
        seekBar?.apply {
            progress = position
            this.max = max
        }
        seekProgress = position
    }

    /**
     * keepScreenOn is set after the async controller is told to start and cleared by both
     * stopRecording and cancelRecording.
     */
    override fun startRecording() {
        asyncController.onStartRecording()
        view?.keepScreenOn = true
    }

    override fun stopRecording() {
        asyncController.onStopRecording()
        view?.keepScreenOn = false
    }

    override fun cancelRecording() {
        view?.keepScreenOn = false
    }

    override fun startShowStartRecordHint() {
        asyncController.onStartShowStartRecordHint()
    }

    override fun startShowRecordCancelledHint() {
        asyncController.onStartShowRecordCancelledHint()
    }

    /**
     * Returns without sending when no presenter is attached or the presenter returns no analytics
     * data.
     */
    override fun startSendingAudioFile() {
        val param = getOutgoingParams() ?: return
        val analytics = getAnalyticsData() ?: return
        asyncController.onStartSendingAudioFile(param, analytics)
    }

    override fun stopSendingAudioFile(conversationId: Long, audioFile: AudioFile) {
        asyncController.onStopSendingAudioFile(conversationId, audioFile)
    }

    override fun startRemoveAudioFile() {
        asyncController.onStartRemoveAudioFile()
    }

    /**
     * A count above zero means another screen is stacked on top: the tooltip is hidden, the shared
     * media player is paused, and an active or locked recording is stopped, or else playable audio
     * is paused. A count of zero does nothing.
     */
    override fun backStackChanged(backStackCount: Int) {
        if (backStackCount > 0) {
            audioRecordTooltipHelper?.hideTooltip()
            simpleMediaPlayerProvider.getMediaPlayer().pause()
            when {
                audioRecordStateDataSource.isRecording() || audioRecordStateDataSource.isLocked() -> {
                    audioRecordUseCase.stopRecording()
                }

                audioRecordStateDataSource.isPlayable() -> {
                    playableUseCase.pause()
                }
            }
        }
    }

    override fun hideTooltip() {
        audioRecordTooltipHelper?.hideTooltip()
    }

    /**
     * The record tooltip is shown only when the dialog is being hidden and the caller asks for it;
     * nothing happens if the mic button is not bound.
     */
    override fun toggleUnknownSenderDialog(isVisible: Boolean, shouldShowToolTip: Boolean) {
        val micButtonLocal = micButton ?: return
        if (!isVisible && shouldShowToolTip) {
            audioRecordTooltipHelper?.showRecordTooltip(micButtonLocal)
        }
    }

    /**
     * Each lookup may return null if the id is missing from the layout passed in, and every later
     * use of these fields allows for that.
     */
    @SuppressLint("CutPasteId")
    private fun initViews(view: View) = with(view) {
        bigButton = findViewById(R.id.activity_conversation_big_button)
        bigButtonIcon = findViewById(R.id.activity_conversation_big_button_icon)
        bigButtonInner = findViewById(R.id.activity_conversation_big_button_inner)
        inputTextContent = findViewById(R.id.layout_send_message_input_text_content)
        inputAudioContent = findViewById(R.id.layout_send_message_input_audio_recording_content)
        audioRecordedContent = findViewById(R.id.layout_send_message_input_audio_recorded_content)
        audioStartHintContent = findViewById(R.id.layout_send_message_input_audio_start_hint_content)
        audioCancelHintContent = findViewById(R.id.layout_send_message_input_audio_cancel_hint_content)
        micButton = findViewById(R.id.layout_send_message_audio_record_button)
        recordLockable = findViewById(R.id.activity_conversation_record_lockable)
        cancelHint = findViewById(R.id.layout_send_message_input_audio_recording_cancel_hint)
        cancelButton = findViewById(R.id.layout_send_message_input_audio_recording_cancel_button)
        cancelButtonText = findViewById(R.id.layout_send_message_input_audio_recording_cancel_button_text)
        trashButton = findViewById(R.id.layout_send_message_input_audio_recorded_trash)
        playButton = findViewById(R.id.layout_send_message_input_audio_recorded_play)
        pauseButton = findViewById(R.id.layout_send_message_input_audio_recorded_pause)
        seekBar = findViewById(R.id.layout_send_message_input_audio_recorded_seekbar)
        playableDurationText = findViewById(R.id.layout_send_message_input_audio_recorded_duration)
        recordingDurationText = findViewById(R.id.layout_send_message_input_audio_recording_duration)
        audioStartHintMicButton = findViewById(R.id.layout_send_message_input_audio_start_hint_record_button)
        recordingLeftArrow = findViewById(R.id.layout_send_message_input_audio_recording_left_arrow)
        recordingIndicator = findViewById(R.id.layout_send_message_input_audio_recording_indicator)
        recordedSendButton = findViewById(R.id.layout_send_message_input_audio_recorded_send)
        initUploadProgressView(view)
    }

    /**
     * The cancel-upload button is looked up inside the upload view and starts hidden; the progress
     * spinner is tinted with the app blue through a multiply filter on its indeterminate drawable.
     */
    private fun initUploadProgressView(view: View) {
        cancelUploadView = view.findViewById(R.id.layout_send_audio_input_upload_view)
        cancelUploadButton = cancelUploadView?.findViewById(R.id.layout_send_message_input_cancel_upload_button)
        cancelUploadButton?.hide()
        uploadProgress = view.findViewById(R.id.layout_send_message_input_upload_progress_bar)

        val progressColor = ContextCompat.getColor(context, kz.albevo.base.R.color.app_blue)
        uploadProgress?.indeterminateDrawable?.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY)
    }

    private fun freeViews() {
        bigButton = null
        bigButtonIcon = null
        bigButtonInner = null
        inputTextContent = null
        inputAudioContent = null
        audioRecordedContent = null
        audioStartHintContent = null
        audioCancelHintContent = null
        micButton = null
        recordLockable = null
        cancelHint = null
        cancelButton = null
        cancelButtonText = null
        trashButton = null
        playButton = null
        pauseButton = null
        seekBar = null
        playableDurationText = null
        recordingDurationText = null
        audioStartHintMicButton = null
        recordingLeftArrow = null
        recordingIndicator = null
        recordedSendButton = null
        uploadProgress = null
        cancelUploadButton = null
        cancelUploadView = null
    }

    /**
     * Several buttons get both a click listener and a touch listener: the touch listener returns
     * false, so the tooltip handling runs first and the click still goes through.
     */
    private fun bindListeners() {
        bindMicListeners()
        bigButton?.setOnClickListener { clickController.onBigButtonClicked() }
        cancelButton?.setOnClickListener { clickController.onCancelClicked() }
        trashButton?.apply {
            // Trashing the recording ends playback, so the screen no longer needs to stay on and
            // the saved position goes back to zero.
            setOnClickListener {
                clickController.onTrashClicked()
                view?.keepScreenOn = false
                seekProgress = 0
            }
        }
        // Playback starts from seekProgress, which is then reset so the next play does not jump
        // back to an old seek position.
        playButton?.setOnClickListener {
            playableController.onPlay(seekProgress)
            seekProgress = 0
        }
        pauseButton?.setOnClickListener { playableController.onPause() }
        // The thumb color follows every position change, but seekProgress is only taken from
        // positions the user set, not from ones set by playback.
        seekBar?.setOnSeekPositionChanged { position, fromUser ->
            playableController.onSeekPositionChanged(position, fromUser)
            seekBar?.setProgressColor(position)
            if (fromUser) {
                seekProgress = position
            }
        }
        recordedSendButton?.setOnClickListener {
            clickController.onRecordedSendClicked()
            seekProgress = 0
        }
        val playTooltipTouchListener = PlayTooltipTouchListener()
        trashButton?.setOnTouchListener(playTooltipTouchListener)
        playButton?.setOnTouchListener(playTooltipTouchListener)
        recordedSendButton?.setOnTouchListener(playTooltipTouchListener)
    }

    /**
     * The main mic button and the one inside the start hint share the same three listener objects,
     * so both act the same way.
     */
    private fun bindMicListeners() {
        val micClickListener = View.OnClickListener {
            handleMicClick()
        }

        val micLongClickListener = View.OnLongClickListener {
            handleMicLongClick()
            true
        }

        val micTouchListener = RecordTouchListener()
        micButton?.setOnClickListener(micClickListener)
        micButton?.setOnLongClickListener(micLongClickListener)
        micButton?.setOnTouchListener(micTouchListener)

        audioStartHintMicButton?.setOnClickListener(micClickListener)
        audioStartHintMicButton?.setOnLongClickListener(micLongClickListener)
        audioStartHintMicButton?.setOnTouchListener(micTouchListener)
    }

    /**
     * Clears every listener set by bindListeners and bindMicListeners, including the touch
     * listeners, so the views hold no reference back to this object.
     */
    private fun unBindListeners() {
        unbindMicListeners()
        bigButton?.setOnClickListener(null)
        cancelButton?.setOnClickListener(null)
        trashButton?.run {
            setOnClickListener(null)
            setOnTouchListener(null)
        }
        playButton?.run {
            setOnClickListener(null)
            setOnTouchListener(null)
        }
        pauseButton?.setOnClickListener(null)
        seekBar?.setOnSeekPositionChanged(null)
        recordedSendButton?.run {
            setOnClickListener(null)
            setOnTouchListener(null)
        }
    }

    private fun unbindMicListeners() {
        micButton?.run {
            setOnClickListener(null)
            setOnLongClickListener(null)
            setOnTouchListener(null)
        }

        audioStartHintMicButton?.run {
            setOnClickListener(null)
            setOnLongClickListener(null)
            setOnTouchListener(null)
        }
    }

    private fun showCancelButton() {
        cancelButton?.show()
        cancelButtonText?.show()
        cancelHint?.gone()
    }

    private fun hideCancelButton() {
        cancelButton?.gone()
        cancelButtonText?.gone()
        cancelHint?.show()
    }

    /**
     * Forwards the tap to clickController.onMicClicked; the configuration flag is checked here,
     * and both branches make that call.
     */
    private fun handleMicClick() {
        when {
            !audioRecordConfiguration.isAddedPhonesCheckNeeded -> {
                clickController.onMicClicked()
            }

            else -> {
                clickController.onMicClicked()
            }
        }
    }

    /**
     * Forwards the long press to clickController.onMicLongClicked, in the same form as
     * handleMicClick.
     */
    private fun handleMicLongClick() {
        when {
            !audioRecordConfiguration.isAddedPhonesCheckNeeded -> {
                clickController.onMicLongClicked()
            }

            else -> {
                clickController.onMicLongClicked()
            }
        }
    }

    private fun freeAudioRecordControllers() {
        asyncController.onDetach()
    }

    /**
     * Each use case receives this object as its view and, where a second argument is taken, as its
     * lifecycle listener; the swipe use case also receives the touch distances, which reads the
     * lazy sizes here for the first time.
     */
    private fun initUseCases() {
        audioRecordUseCase.attach(this, this)
        showHintUseCase.attach(this, this)
        swipeUseCase.attach(this, this, getDistances())
        playableUseCase.attach(this)
        timerUseCase.attach(this)
        sendAudioRecordUseCase.attach(this, this)
    }

    /**
     * Detaches the same six use cases that initUseCases attached.
     */
    private fun freeUseCases() {
        audioRecordUseCase.detach()
        showHintUseCase.detach()
        swipeUseCase.detach()
        playableUseCase.detach()
        timerUseCase.detach()
        sendAudioRecordUseCase.detach()
    }

    /**
     * The seek bar max is set to the duration in seconds and its progress to seekPosition, or to 0
     * when seekPosition is null.
     */
    private fun bindPlayableParams(
        recordedDurationText: String,
        recordedDurationInSeconds: Int,
        seekPosition: Int? = null
    ) {
        playableDurationText?.text = recordedDurationText
        seekBar?.max = recordedDurationInSeconds
        seekBar?.progress = seekPosition ?: 0
    }

    /**
     * SRC_ATOP tints only the thumb drawable and leaves the track as it is.
     */
    private fun SeekBar.setProgressColor(progress: Int) {
        val color = getProgressColor(progress)
        thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * For example progress 0 gives the gray color and progress 1 or more gives the accent color.
     */
    private fun getProgressColor(progress: Int): Int {
        return if (progress > 0) progressColorAccent else progressColorGray
    }

    /**
     * Hides all five panels and ends the indicator animation, and clears hasAudioRecordedContent,
     * so each show method starts from a clean state.
     */
    private fun hideAllInputContents() {
        inputTextContent?.hide()
        audioRecordedContent?.hide()
        hasAudioRecordedContent = false
        inputAudioContent?.hide()
        audioStartHintContent?.hide()
        audioCancelHintContent?.hide()
        recordIndicatorAnimation?.end()
    }

    private fun getDistances(): TouchDistances {
        return TouchDistances(
            cancelRecordingDistance = stopRecordingDistance,
            cancelRecordingOnTouchUpDistance = stopRecordingOnTouchUpDistance,
            lockRecordingDistance = lockRecordingDistance
        )
    }

    /**
     * The view is made visible before the height animation starts; nothing happens when the lock
     * control is not bound.
     */
    private fun showRecordLockableAnimated() {
        val targetView = recordLockable ?: return
        targetView.show()
        audioRecordAnimation.animateRecordLockableShow(targetView, defaultRecordLockableHeight)
    }

    /**
     * Uses the width of the default display minus 30 percent of it, with one percent rounded down
     * first: a width of 1080 gives 10 per percent and 1080 - 300 = 780. It returns 0 when no
     * window manager is available.
     */
    private fun calculateStopRecordingDistance(): Int {
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let { windowManager ->
            val display = windowManager.defaultDisplay
            Point().let { point ->
                display.getSize(point)
                val width = point.x
                val onePercentOfWidth = width / 100
                width - onePercentOfWidth * 30
            }
        } ?: 0
    }

    /**
     * Does nothing when no view is attached. If the permission is already held, the callback runs
     * at once on the same thread; otherwise a request with a settings dialog is sent, and the
     * callback runs only if the result is granted, so a refusal leaves the recording unstarted.
     */
    private fun requestAudioRecordPermission(doOnPermissionGranted: () -> Unit) {
        val safeContext = view?.context ?: return
        if (!permissionRepository.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            val request = AccessPermission().createBuilder(
                permissions = *arrayOf(Manifest.permission.RECORD_AUDIO)
            ).withType(
                ManualType()
            ).withSettingsDialogFactory(
                resolver.createRecordAudioSettingsDialogFactory(safeContext)
            ).withListener(
                PermissionRequestListener { result ->
                    if (result.isGranted) {
                        doOnPermissionGranted()
                    }
                }
            ).build()
            permissionRequester.requestPermissions(
                request
            )
        } else {
            doOnPermissionGranted()
        }
    }

    /**
     * Returns null when detached; otherwise it builds the target from the presenter's current
     * message receiver destination and id.
     */
    private fun getOutgoingParams(): OutgoingParams? {
        val presenter = audioDelegatePresenter ?: return null
        val messageReceiver: MessageReceiver = presenter.getMessageReceiver()
        return OutgoingParams(messageReceiver.messageDestination, messageReceiver.id)
    }

    private fun getAnalyticsData(): MessageQueueRequestAnalyticsData? {
        return audioDelegatePresenter?.getMessageRequestAnalyticsData()
    }

    /**
     * Maps mic-button touches onto touchController: down starts recording behind the permission
     * check, move reports the finger position, and up or cancel ends the gesture.
     */
    @Suppress("UseCheckOrError")
    inner class RecordTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The record tooltip is disabled on the first touch so it does not come back
                    // over a recording in progress.
                    audioRecordTooltipHelper?.disableRecordTooltip()
                    // The raw coordinates are copied into locals because the permission callback
                    // may run after the request finishes, when the event object may already have
                    // been reused.
                    val downRawX = event.rawX
                    val downRawY = event.rawY
                    requestAudioRecordPermission {
                        touchController.onRecordTouchDown(
                            downRawX,
                            downRawY
                        )
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    touchController.onRecordTouchMove(
                        event.rawX,
                        event.rawY
                    )
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    touchController.onRecordTouchUp()
                }

                else -> {}
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // on the same button still fire.
            return false
        }
    }

    /**
     * Shared by the trash, play and send buttons of the recorded panel: touching play turns the
     * play tooltip off, and touching any other of them only hides the current tooltip.
     */
    inner class PlayTooltipTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            when (v.id) {
                R.id.layout_send_message_input_audio_recorded_play -> {
                    audioRecordTooltipHelper?.disablePlayTooltip()
                }

                else -> {
                    audioRecordTooltipHelper?.hideTooltip()
                }
            }
            // Returning false lets the normal click handling run after the tooltip change.
            return false
        }
    }
}
