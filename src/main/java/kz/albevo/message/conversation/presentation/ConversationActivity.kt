/*
 * Runs one chat screen: it reads the conversation arguments from the launching intent, obtains a
 * presenter from the Koin scope and then acts as that presenter's passive view, forwarding clicks,
 * toolbar actions, keyboard changes, permission answers and activity results back to it. The input
 * area is split among SendMessageDelegate, PhotoUploadViewDelegate and an AudioRecordPresenter,
 * which are all created in onCreate after the presenter because each wraps it and binds to the
 * input holder or root view. Shared fields hold the open dialog handles, the bot, blocked and
 * unknown-sender flags and a pending scroll position, so that updateToolbar and the save and
 * restore callbacks can rebuild the screen after recreation. Full-screen pieces such as the photo
 * picker and the image viewer are added as fragments to one container with back stack entries, and
 * back presses drain that stack before the screen closes.
 */
package kz.albevo.message.conversation.presentation

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import java.io.File

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.domain.EmptyUpdateUserCacheListener
import kz.albevo.authentication.domain.UpdateUserCacheDelegate
import kz.albevo.authentication.domain.UpdateUserCacheListener
import kz.albevo.fraud.presentation.FraudMessageBottomSheetDialogRouter
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.albevo.imagesourceselection.presentation.ImageSourceSelectListener
import kz.albevo.imagesourceselection.presentation.ImageSourceSelectionDialogFragment
import kz.albevo.imagesourceselection.presentation.ImageSourceSelectionRouter
import kz.albevo.imageviewer.presentation.ImageViewerRouter
import kz.albevo.imageviewer.presentation.model.Image
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.presentation.LocationRouter
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapLifecycleObserver
import kz.albevo.message.R
import kz.albevo.message.common.domain.model.ToastDuration
import kz.albevo.message.common.presentation.BitmapUtils
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.attach.dialog.presentatation.AttachDialogFragment
import kz.albevo.message.conversation.attach.dialog.presentatation.AttachDialogRouter
import kz.albevo.message.conversation.attach.dialog.presentatation.AttachDialogTooltipListener
import kz.albevo.message.conversation.attach.presentation.AttachRouter
import kz.albevo.message.conversation.attach.presentation.model.AttachConfigData
import kz.albevo.message.conversation.audiorecord.presentation.AudioRecordPresenter
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.MessageItemListeners
import kz.albevo.message.conversation.messages_list.presentation.MessagesListView
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.file.FileDownloaderFacade
import kz.albevo.message.conversation.presentation.file.FileIntentParser
import kz.albevo.message.conversation.presentation.file.FileViewerWebRouter
import kz.albevo.message.conversation.presentation.model.AdvertParameters
import kz.albevo.message.conversation.presentation.model.AttachImageState
import kz.albevo.message.conversation.presentation.model.BlockButton
import kz.albevo.message.conversation.presentation.model.ConversationMemento
import kz.albevo.message.conversation.presentation.model.ConversationSource
import kz.albevo.message.conversation.presentation.model.InputButtonsVisibility
import kz.albevo.message.conversation.presentation.model.SendMessageDelegateData
import kz.albevo.message.conversation.presentation.savedsearch.SavedSearchErrorDialogRouter
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.data.BlockState
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.message.ConversationStyle
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.extension.getViewSafely
import kz.albevo.message.extension.toAndroidToastDuration
import kz.albevo.message.extension.toAndroidVisibility
import kz.albevo.message.navigation.presentation.MessageNavigationCallback
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.presentation.PhotoPickerFragment
import kz.albevo.photopicker.presentation.PhotoPickerListener
import kz.albevo.photopicker.presentation.PickerAbilityViewModel
import kz.albevo.photopicker.presentation.model.PickerAbilityNavigation
import kz.albevo.photopicker.presentation.router.ExternalChoosePhotoRouter
import kz.albevo.photopicker.presentation.router.PhotoPickerRouter
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.hideKeyboard
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.showKeyboard
import kz.albevo.sdk.util.kotlin.DefaultKeyboardVisibilityChangeManager
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeManager
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private const val CONVERSATION_MEMENTO_KEY = "conversation_memento"
private const val MESSAGES_LIST_SCROLL_POSITION_KEY = "messages_list_scroll_position"
private const val PARTICIPANT_DIALOG_SHOWN_KEY = "participant_dialog_shown"
private const val BLOCK_USER_DIALOG_SHOWN_KEY = "block_user_dialog_shown"
private const val REPORT_USER_DIALOG_SHOWN_KEY = "report_user_dialog_shown"
private const val CALL_DIALOG_TAG = "call_dialog"
private const val CONFIRM_DELETE_DIALOG_SHOWN_KEY = "confirm_delete_dialog_shown"
private const val IMAGE_SOURCE_SELECTION_TAG = "image_source_selection"
private const val ATTACH_DIALOG_TAG = "attach_dialog"
private const val PREVIEW_SHOWN_KEY = "preview_shown_key"
/**
 * Sentinel meaning no saved scroll position is waiting; restoreScrollPosition resets the field to
 * it after applying a position, so a saved position is applied at most once.
 */
private const val NO_RESTORED_SCROLL_POSITION = -1
/**
 * showErrorDialog compares errorCode with this value and, on a match, shows a short no-connection
 * toast instead of an error dialog.
 */
private const val NO_CONNECTION_ERROR_CODE = -1
/**
 * Milliseconds by which the scroll is postponed when the keyboard opens; when it closes, the
 * scroll runs at once.
 */
private const val KEYBOARD_OPEN_DELAY = 300L
/**
 * Log tag used by handleException when it logs an exception before showing the toast.
 */
private val TAG = Logger.makeLogTag("ConversationActivity")

/**
 * Implements the presenter's view contract together with several listener interfaces, so this one
 * instance is passed as the callback target to the send delegate, the toolbar, the fragment
 * manager, the keyboard manager, the photo picker and the attach dialog.
 */
internal class ConversationActivity : LocalizedActivity(), ConversationContract.View, SendMessageDelegate.OnSendMessageUiChangeListener, View.OnClickListener, FragmentManager.OnBackStackChangedListener, KeyboardVisibilityChangeListener, PhotoPickerListener, ConversationToolbarListener {

    // Koin inject() delegates resolve on first access, not on construction, so these dependencies
    // are created the first time a method here touches them.
    private val mapFramework: MapFramework by inject()
    private val updateUserCacheDelegate: UpdateUserCacheDelegate by inject()
    private val photoPlaceHolderFactory: MessagePhotoPlaceHolderFactory by inject()
    private val messageNavigationCallback: MessageNavigationCallback by inject()
    private val conversationCallback: ConversationCallback by inject()
    // Named string binding passed to the camera intent builder in takePicture as the FileProvider
    // authority for the temporary image file.
    private val fileProviderAuthorities: String by inject(named("file_provider_authorities"))

    // Resolved lazily with the activity passed twice as Koin parameters; initActionButtonsCallback
    // reads it during onCreate so resolution does not wait until the presenter first asks for it.
    private val buttonCallbacks: ActionButtonCallback by inject(named("action_button")) {
        parametersOf(this@ConversationActivity, this@ConversationActivity)
    }

    // Built the same way as buttonCallbacks, but resolved only when getSavedSearchCallbacks is
    // first called.
    private val searchCallbacks: SavedSearchCallbacks by inject(named("saved_search")) {
        parametersOf(this@ConversationActivity, this@ConversationActivity)
    }

    // State-aware ViewModel whose navigation LiveData decides between the built-in photo picker
    // and the system chooser after checkGallery calls onAddPhotoClicked.
    private val pickerAbilityViewModel: PickerAbilityViewModel by stateViewModel()

    private val fileIntentParser: FileIntentParser by inject()
    private val tooltipHelper: ConversationTooltipHelper by inject()
    private val implicitIntentLauncher: ConversationImplicitIntentLauncher by inject()
    private val attachRouter: AttachRouter by inject()
    private val imageViewerRouter: ImageViewerRouter by inject()
    private val fileViewerWebRouter: FileViewerWebRouter by inject()
    private val photoPickerRouter: PhotoPickerRouter by inject()
    private val externalChoosePhotoRouter: ExternalChoosePhotoRouter by inject()
    private val locationRouter: LocationRouter by inject()
    private val imageSourceSelectionRouter: ImageSourceSelectionRouter by inject()
    private val attachDialogRouter: AttachDialogRouter by inject()
    private val alertDialogRouter: ConversationAlertDialogRouter by inject()
    private val permissionRouter: ConversationPermissionRouter by inject()
    // Both routers are plain objects created on first use rather than Koin bindings.
    private val callDialogRouter: FraudMessageBottomSheetDialogRouter by lazy { FraudMessageBottomSheetDialogRouter() }
    private val savedSearchErrorDialogRouter: SavedSearchErrorDialogRouter by lazy { SavedSearchErrorDialogRouter() }

    // Launchers are registered as property initializers, so registration happens while the
    // activity is constructed, ahead of onCreate, as the Activity Result API requires; their
    // callbacks use presenter only when a result is delivered.
    private val ownAdvertListLauncher = initOwnAdvertListLauncher()
    private val takePictureLauncher = initTakePictureLauncher()
    private val openWithDialogLauncher = initOpenWithDialogLauncher()
    private val attachLocationLauncher = initAttachLocationLauncher()
    private val openFileStorageLauncher = initOpenFileStorageLauncher()

    // Listener is attached to rootView in onResume and removed in onPause, so keyboard changes are
    // reported only while the screen is resumed.
    private val keyboardVisibilityChangeManager: KeyboardVisibilityChangeManager = DefaultKeyboardVisibilityChangeManager()
    // Single container that receives the photo picker and the image viewer fragments;
    // getCurrentFragment looks up whatever fragment is on top of it.
    private val contentContainerResId: Int = R.id.activity_conversation_container
    private lateinit var messagesListView: MessagesListView
    // Assigned inside initPresenter; when that returns null the activity finishes with this field
    // unset, which onDestroy checks before using it.
    private lateinit var presenter: ConversationContract.Presenter
    private lateinit var imageLoadManager: ImageLoaderRequestFactory
    private lateinit var messageDelegate: SendMessageDelegate
    private lateinit var photoUploadDelegate: PhotoUploadViewDelegate
    private lateinit var audioRecordDelegate: AudioRecordPresenter
    private lateinit var toolbar: ConversationToolbar
    // Each handle is non-null exactly while its dialog is considered open; onSaveInstanceState
    // stores that as a boolean and onRestoreInstanceState reopens the dialog from it.
    private var blockUserDialog: DialogInterface? = null
    private var reportUserDialog: DialogInterface? = null
    private var deleteConfirmDialog: DialogInterface? = null
    private var notParticipantDialog: DialogInterface? = null
    private var localMessageActionDialog: DialogInterface? = null
    // These three flags feed updateToolbar, which recomputes every toolbar visibility from them
    // whenever one of them changes.
    private var isBotConversation: Boolean = false
    private var isConversationBlocked: Boolean = false
    private var shouldShowMenu: Boolean = false
    // Holds the position read from the saved bundle until showMessages applies it through
    // restoreScrollPosition once the list has data.
    private var restoredMessagesListScrollPosition: Int = NO_RESTORED_SCROLL_POSITION
    // Set by toggleUnknownSenderDialogView and used by updateToolbar to hide the menu button while
    // the unknown-sender panel is shown.
    private var isUnknownSenderDialogVisible: Boolean = false

    private lateinit var rootView: View
    private lateinit var selectImageButton: ImageView
    private lateinit var selectImageLayout: View
    private lateinit var attachButton: View
    private lateinit var sendButton: View
    private lateinit var audioRecordButton: View
    private lateinit var inputTextView: EditText
    private lateinit var inputHolder: View
    private lateinit var progressBar: View
    private lateinit var topProgressBar: View
    private lateinit var emptyView: View
    private lateinit var noConnectionRepeatButton: View
    private lateinit var faqView: View
    private lateinit var unknownSenderDialogBlockButton: View
    private lateinit var unknownSenderDialogReplyButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initViews and the delegate initializers, which all
        // look up views in it.
        setContentView(R.layout.activity_conversation)
        // initPresenter returns null only when the message source extra is missing; the screen
        // then closes before any view or delegate is created and notifies the navigation callback
        // as if back was pressed.
        initPresenter() ?: run {
            finish()
            messageNavigationCallback.onBackPressed(this)
            return
        }
        // Image loader bound to this activity; it is used later for the advert preview and the
        // send delegate's preview.
        imageLoadManager = ImageLoadManager.with(this)
        // Views come after the presenter because the list listeners and the delegates below wrap
        // presenter, and the delegates bind to views found here.
        initViews()
        initMessageSendDelegate()
        initPhotoUploadDelegate()
        initAudioRecordDelegate()
        initMapFramework()
        setPrefilledInputTextIfNeeded()
        // The default result is OK; hideUserIsNotPartOfConversationError switches it to CANCELED
        // when the user is not a participant.
        setResult(Activity.RESULT_OK)
        supportFragmentManager.addOnBackStackChangedListener(this)
        // The presenter instance has to implement UpdateUserCacheListener as well, since it is
        // cast directly; onDestroy swaps in the empty listener again.
        updateUserCacheDelegate.setListener(presenter as UpdateUserCacheListener)
        conversationCallback.onActivityCreate(intent, supportFragmentManager)
        // Reads the lazy action button property so Koin builds it now, during onCreate.
        initActionButtonsCallback()
        observePickerAbilityViewModel()
        // Draws the toolbar from the initial flags, where shouldShowMenu is still false, so the
        // menu button stays hidden until showMessages reports an existing conversation.
        updateToolbar()
        showTitle(getString(R.string.activity_conversation_title))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        conversationCallback.onAttachedToWindow(this)
    }

    override fun onBackStackChanged() {
        // The audio delegate gets the current back stack depth whenever a fragment is pushed or
        // popped, for example when the picker or image viewer opens over the chat.
        audioRecordDelegate.backStackChanged(supportFragmentManager.backStackEntryCount)
    }

    // Back handling runs in three stages: the photo picker may consume the press itself, otherwise
    // the top fragment in the back stack is popped, and only with an empty stack does the screen
    // tell the presenter and close.
    override fun onBackPressed() {
        if (getCurrentFragment() is PhotoPickerFragment && (getCurrentFragment() as PhotoPickerFragment).onBackPressed()) {
            return
        }
        // popBackStackImmediate returns true when it actually removed an entry, in which case the
        // chat stays open.
        if (supportFragmentManager.popBackStackImmediate()) {
            return
        }
        messageNavigationCallback.onBackPressed(this)
        presenter.onActivityFinish()
        finish()
    }

    // Runs after onStart, when the presenter and views already exist; dialogs are reopened from
    // the saved flags because the dialog handles themselves are not kept in the bundle.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        audioRecordDelegate.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.getBoolean(KEY_DELETE_DIALOG_SHOWN)) {
            showDeleteConversationConfirmation()
        }
        if (savedInstanceState.getBoolean(KEY_PARTICIPANT_DIALOG_SHOWN)) {
            showUserIsNotPartOfConversationError()
        }
        if (savedInstanceState.getBoolean(KEY_BLOCK_USER_DIALOG_SHOWN)) {
            showBlockUserConfirmation()
        }
        if (savedInstanceState.getBoolean(KEY_REPORT_USER_DIALOG_SHOWN)) {
            showReportUserConfirmation()
        }
        // The memento has to reach the presenter before onInstanceStateRestored, so the presenter
        // resumes from the saved state rather than a fresh one.
        savedInstanceState.getParcelable<ConversationMemento>(KEY_CONVERSATION_MEMENTO)?.let {
            presenter.setState(it)
        }
        presenter.onInstanceStateRestored()
        // Missing key yields the sentinel, so an older bundle without a position restores nothing.
        restoredMessagesListScrollPosition =
            savedInstanceState.getInt(KEY_MESSAGES_LIST_SCROLL_POSITION, NO_RESTORED_SCROLL_POSITION)
    }

    // Mirrors onRestoreInstanceState: dialog handles become booleans, the presenter supplies its
    // memento, and the list reports its current scroll position.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        audioRecordDelegate.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PREVIEW_SHOWN_KEY, messageDelegate.isPreviewShown())
        outState.putBoolean(KEY_DELETE_DIALOG_SHOWN, deleteConfirmDialog != null)
        outState.putBoolean(KEY_PARTICIPANT_DIALOG_SHOWN, notParticipantDialog != null)
        outState.putBoolean(KEY_BLOCK_USER_DIALOG_SHOWN, blockUserDialog != null)
        outState.putBoolean(KEY_REPORT_USER_DIALOG_SHOWN, reportUserDialog != null)
        outState.putParcelable(KEY_CONVERSATION_MEMENTO, presenter.getState())
        outState.putInt(KEY_MESSAGES_LIST_SCROLL_POSITION, messagesListView.getCurrentScrollPosition())
    }

    override fun onStart() {
        super.onStart()
        audioRecordDelegate.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        // Re-links an image source dialog that survived recreation to the presenter; onPause
        // clears the link again, so taps in that dialog reach the presenter only while this screen
        // is resumed.
        setImageSourceSelectionListener(presenter as ImageSourceSelectListener)
        keyboardVisibilityChangeManager.setKeyboardVisibilityChangeListener(rootView, this)
    }

    override fun onPause() {
        super.onPause()
        setImageSourceSelectionListener(null)
        audioRecordDelegate.onActivityPause()
        // Closes the keyboard when leaving, after the audio delegate has been paused.
        hideKeyboard()
        keyboardVisibilityChangeManager.removeKeyboardVisibilityChangeListener(rootView)
    }

    // A finish() call inside onCreate sends the activity straight to onDestroy without start or
    // resume, so when presenter was never assigned the delegates are unset too and cleanup is
    // skipped.
    override fun onDestroy() {
        super.onDestroy()
        if (!::presenter.isInitialized) {
            return
        }
        presenter.detachView()
        messageDelegate.recycle()
        audioRecordDelegate.detach()
        conversationCallback.onActivityDestroy()
        // Replaces the presenter with an empty listener so cache updates after destruction no
        // longer reach the destroyed screen's presenter.
        updateUserCacheDelegate.setListener(EmptyUpdateUserCacheListener)
        // Both dialogs are dismissed with state loss allowed, since this can run after the
        // instance state was saved.
        hideImageSourceSelection()
        hideAttachDialog()
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onDeleteChatClicked() {
        presenter.onDeleteConversationClicked()
    }

    // Marks the request as coming from the options menu, then recomputes the toolbar so the block
    // menu item reflects any state the presenter changed.
    override fun onBlockUserClicked() {
        presenter.onBlockUserClicked(BlockButton.OptionMenu)
        updateToolbar()
    }

    override fun onReportUserClicked() {
        presenter.onReportUserClicked()
    }

    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // Each keyboard change is reported to the presenter and also hides any audio tooltip.
        presenter.onKeyboardVisibilityChanged(isVisible)
        audioRecordDelegate.hideTooltip()
    }

    // Scrolls only when the last list element is already visible, so a user reading older messages
    // keeps the position; for example, opening the keyboard while at the newest message scrolls
    // after 300 ms.
    override fun onKeyboardOrOfferChanged(isOpened: Boolean) {
        if (!messagesListView.isLastElementVisible()) {
            return
        }

        if (isOpened) {
            messagesListView.postDelayed({ messagesListView.scrollToTop() }, KEYBOARD_OPEN_DELAY)
        } else {
            messagesListView.scrollToTop()
        }
    }

    // Any click first hides the audio tooltip; ids are compared against the views found in
    // initViews, and an id not listed is ignored.
    override fun onClick(view: View) {
        audioRecordDelegate.hideTooltip()
        when (val id = view.id) {
            noConnectionRepeatButton.id -> presenter.onRepeatLoadingClicked()
            attachButton.id -> presenter.onAttachClicked()
            selectImageButton.id -> presenter.onImageSelectClicked()
            unknownSenderDialogBlockButton.id -> presenter.onBlockUserClicked(BlockButton.FirstMessage)
            // The reply button of the unknown-sender panel triggers the same presenter path as the
            // send button.
            unknownSenderDialogReplyButton.id -> presenter.onSendMessageButtonClicked()
            faqView.id -> presenter.onFaqClicked()
            else -> {
            }
        }
    }

    override fun closeConversation() {
        finish()
    }

    // The saved position is applied only after the new data is in the list, and hasConversation
    // decides whether updateToolbar may show the menu button.
    override fun showMessages(messagesDataList: List<MessageData>, hasConversation: Boolean) {
        messagesListView.showMessages(messagesDataList)
        restoreScrollPosition()
        setMessagesListViewVisibility(true)
        toggleEmptyView(false)
        hideNoConnectionView()
        shouldShowMenu = hasConversation
        updateToolbar()
    }

    override fun scrollToFirstUnreadMessage(position: Int) {
        messagesListView.scrollToPosition(position)
    }

    override fun updateOnlineStatus(isOnline: Boolean) {
        toolbar.setOnlineStatus(isOnline)
    }

    override fun scrollToLastPosition() {
        messagesListView.scrollToBottom()
    }

    // False only when no saved position is waiting and the list is still empty; a populated list
    // counts as restored as well.
    override fun hasRestoredScrollPosition(): Boolean {
        return restoredMessagesListScrollPosition != NO_RESTORED_SCROLL_POSITION || messagesListView.hasMessages()
    }

    override fun showError(throwable: Throwable) {
        handleException(throwable)
    }

    // Shows the top progress bar and hides the empty placeholder; the position argument does not
    // change what is shown.
    override fun showLoader(loaderPosition: Int) {
        toggleEmptyView(false)
        topProgressBar.show()
    }

    override fun hideLoader(loaderPosition: Int) {
        topProgressBar.hide()
    }

    override fun showToast(@StringRes stringRes: Int, duration: ToastDuration) {
        // Converts the domain duration to the matching Toast constant before showing the string
        // resource.
        val androidDuration = duration.toAndroidToastDuration()
        Toast.makeText(this, stringRes, androidDuration).show()
    }

    override fun showTitle(title: CharSequence) {
        toolbar.title = title.toString()
    }

    override fun updateBlockState(blockState: BlockState) {
        isConversationBlocked = blockState.isBlocked
        updateToolbar()
    }

    override fun hideTextInput() {
        messageDelegate.hideTextInputView()
        audioRecordDelegate.hideTooltip()
    }

    override fun showTextInput() {
        messageDelegate.showTextInputView()
    }

    override fun clearInput() {
        messageDelegate.clearInput()
    }

    // A null field leaves that button's visibility unchanged; a visible image button goes through
    // showSelectImageButton, so with typed text, e.g. "hi", it stays hidden even when the
    // presenter asks to show it.
    override fun setButtonsVisibility(buttonsVisibility: InputButtonsVisibility) {
        buttonsVisibility.sendVisibility?.let { visibility ->
            sendButton.visibility = visibility.toAndroidVisibility()
        }
        buttonsVisibility.audioVisibility?.let { visibility ->
            audioRecordButton.visibility = visibility.toAndroidVisibility()
        }
        buttonsVisibility.imageVisibility?.let { visibility ->
            val androidVisibility = visibility.toAndroidVisibility()
            if (androidVisibility == View.VISIBLE) {
                showSelectImageButton()
            } else {
                selectImageButton.visibility = androidVisibility
            }
        }
    }

    override fun showAttachButton() {
        attachButton.show()
    }

    override fun hideAttachButton() {
        attachButton.gone()
    }

    // Preview showing, hiding and the sending loader live in the send delegate; these methods only
    // forward to it.
    override fun hideAdvertisementPreview() {
        messageDelegate.hidePreview()
    }

    override fun showSendingLoader() {
        messageDelegate.startLoading()
    }

    override fun openLocation(geoPoint: GeoPoint) {
        startActivity(locationRouter.createIntent(this, geoPoint))
    }

    override fun showLocationSendDisabledMessageInDialog() {
        // Forwarded only when the attach dialog is currently added; otherwise the message is
        // silently dropped.
        getAttachDialogTooltipListener()?.onShowLocationSendDisabledMessage()
    }

    override fun stopLoading() {
        messageDelegate.stopLoading()
    }

    // Shows the empty placeholder and hides the list; showMessages reverses both.
    override fun showEmptyConversation() {
        toggleEmptyView(true)
        setMessagesListViewVisibility(false)
    }

    override fun showError(@StringRes stringRes: Int) {
        showMessage(getString(stringRes))
    }

    override fun showError(message: String) {
        showMessage(message)
    }

    override fun showAdvertisement(advertParameters: AdvertParameters) {
        messageNavigationCallback.openAdvertDetails(this, advertParameters)
    }

    override fun showAdvertisementPreview(sendMessageDelegateData: SendMessageDelegateData) {
        messageDelegate.showPreview(sendMessageDelegateData, imageLoadManager)
    }

    // The returned handle marks the dialog as open for saving; confirm and cancel callbacks each
    // wrap the presenter.
    override fun showBlockUserConfirmation() {
        blockUserDialog = alertDialogRouter.showBlockUserConfirmation(
            context = this,
            onBlockUserConfirmed = BlockUserConfirmedCallback(presenter),
            onBlockUserCancelled = BlockUserCancelledCallback(presenter),
        )
    }

    override fun showReportUserConfirmation() {
        reportUserDialog = alertDialogRouter.showReportUserConfirmation(
            context = this,
            onReportUserConfirmed = ReportUserConfirmedCallback(presenter),
            onReportUserCancelled = ReportUserCancelledCallback(presenter),
        )
    }

    // No handle is kept for this dialog, so it is not reopened after the activity is recreated.
    override fun showBlockUserFailedMessage() {
        alertDialogRouter.showBlockUserFailedMessage(
            context = this,
            onBlockUserRetryClicked = BlockUserRetryCallback(presenter),
        )
    }

    // Setting the field to null after dismissing is what makes onSaveInstanceState record the
    // dialog as closed.
    override fun hideBlockUserConfirmation() {
        blockUserDialog?.dismiss()
        blockUserDialog = null
    }

    override fun hideReportUserConfirmation() {
        reportUserDialog?.dismiss()
        reportUserDialog = null
    }

    override fun updateMenu(isBot: Boolean) {
        isBotConversation = isBot
        updateToolbar()
    }

    override fun showDeleteConversationConfirmation() {
        deleteConfirmDialog = alertDialogRouter.showDeleteConversationConfirmation(
            context = this,
            onDeleteConversationConfirmed = DeleteConversationConfirmedCallback(presenter),
            onDeleteConversationCancelled = DeleteConversationCancelledCallback(presenter),
        )
    }

    override fun hideDeleteConversationConfirmation() {
        deleteConfirmDialog?.dismiss()
        deleteConfirmDialog = null
    }

    // Besides closing the dialog, the screen result becomes CANCELED, replacing the OK set in
    // onCreate.
    override fun hideUserIsNotPartOfConversationError() {
        notParticipantDialog?.dismiss()
        notParticipantDialog = null
        setResult(Activity.RESULT_CANCELED)
    }

    override fun showUserIsNotPartOfConversationError() {
        notParticipantDialog = alertDialogRouter.showUserIsNotPartOfConversationError(
            context = this,
            onUserAcknowledgedThatNotPartOfConversation = UserAcknowledgedNotPartOfConversationCallback(presenter),
        )
    }

    override fun showProgressBar() {
        progressBar.show()
    }

    override fun hideProgressBar() {
        progressBar.hide()
    }

    // The handle is stored in localMessageActionDialog, but the dialog is not part of the saved
    // instance state.
    override fun showLocalMessageActionsDialog(
        messageLocalId: String,
        messageType: MessageType,
        showRetryAction: Boolean,
    ) {
        localMessageActionDialog = alertDialogRouter.showLocalMessageActionsDialog(
            context = this,
            messageId = messageLocalId,
            messageType = messageType,
            showRetryAction = showRetryAction,
            onLocalMessageActionDialogItemSelected = LocalMessageActionDialogItemCallback(presenter),
        )
    }

    override fun isActivityFinishing(): Boolean {
        return isFinishing
    }

    // Looks the panel up each time it is toggled; the flag also hides the toolbar menu, and the
    // audio delegate learns whether any fragment currently covers the chat.
    override fun toggleUnknownSenderDialogView(isVisible: Boolean) {
        val unknownSenderDialogView =
            findViewById<View>(R.id.activity_conversation_unknown_sender_dialog_view)
        unknownSenderDialogView.visibility = if (isVisible) View.VISIBLE else View.GONE
        isUnknownSenderDialogVisible = isVisible
        updateToolbar()
        audioRecordDelegate.toggleUnknownSenderDialog(isVisible, supportFragmentManager.backStackEntryCount == 0)
    }

    override fun openUrl(url: String) {
        // The lambda runs when the launcher cannot open the link and shows a short toast.
        implicitIntentLauncher.openUrl(this, url) {
            Toast.makeText(this, "Не удалось открыть браузер", Toast.LENGTH_SHORT).show()
        }
    }

    // The image viewer is pushed onto the back stack through addContent, so back closes it and
    // returns to the chat.
    override fun showImage(image: Image) {
        audioRecordDelegate.hideTooltip()
        hideKeyboard()
        addContent(imageViewerRouter.createInstance(image))
    }

    //region Image upload
    override fun enableImageSend() {
        // Enabled and disabled states only swap the icon; both still go through
        // showSelectImageButton, which hides nothing if text is typed.
        selectImageButton.setImageResource(R.drawable.ic_camera_normal)
        showSelectImageButton()
    }

    override fun disableImageSend() {
        selectImageButton.setImageResource(R.drawable.ic_camera_disabled)
        showSelectImageButton()
    }

    override fun hideImageSendFeature() {
        selectImageButton.gone()
    }

    // The camera button is hidden while the upload delegate shows its own progress in the input
    // holder.
    override fun startImageUploadProgress() {
        selectImageButton.hide()
        photoUploadDelegate.startLoading()
    }

    override fun stopImageUploadProgress() {
        photoUploadDelegate.stopLoading()
    }

    override fun showImageSendDisabledMessageInDialog() {
        getAttachDialogTooltipListener()?.onShowImageSendDisabledMessage()
    }

    // The tooltip is anchored to the camera button; the shown and hidden callbacks report its
    // lifetime back to the presenter.
    override fun showImageSendDisabledMessage(attachImageState: AttachImageState) {
        tooltipHelper.showImageSendDisabledMessage(
            activity = this,
            anchorView = selectImageButton,
            attachImageState = attachImageState,
            onImageSendDisabledMessageShown = ImageSendDisabledMessageShownCallback(presenter),
            onImageSendDisabledMessageHidden = ImageSendDisabledMessageHiddenCallback(presenter),
        )
    }

    override fun hideImageSendDisabledMessage() {
        tooltipHelper.hideImageSendDisabledMessage(HideImageSendDisabledMessageCallback(presenter))
    }
    //endregion

    //region image source selection
    override fun showImageSourceSelection() {
        // A new dialog is created on each call, with the presenter as listener and a tag that the
        // find, listener and hide methods use to locate it.
        imageSourceSelectionRouter.createInstance().apply {
            imageSelectOptionsClickListener = presenter as ImageSourceSelectListener
            show(supportFragmentManager, TAG_IMAGE_SOURCE_SELECTION)
        }
    }

    // The listener is cleared before dismissal so no selection reaches the presenter afterwards;
    // dismissal uses state loss because this also runs from onDestroy.
    override fun hideImageSourceSelection() {
        findImageSourceSelectionDialogFragment()?.let { dialogFragment ->
            dialogFragment.imageSelectOptionsClickListener = null
            if (dialogFragment.isAdded) {
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }
    //endregion

    //region Для работы с разрешениями
    override fun askCameraPermissions() {
        // The boolean passed back tells the presenter whether every requested permission was
        // granted.
        permissionRouter.askCameraPermissions(this) { didAllPermissionsGranted ->
            presenter.onCameraPermissionsGranted(didAllPermissionsGranted)
        }
    }

    override fun askGalleryPermission() {
        permissionRouter.askGalleryPermission(this) { didAllPermissionsGranted ->
            presenter.onGalleryPermissionGranted(didAllPermissionsGranted)
        }
    }

    override fun askStorageReadPermission() {
        // Unlike the camera and gallery requests, no answer is forwarded to the presenter here.
        permissionRouter.askStorageReadPermission(this)
    }
    //endregion

    override fun takePicture(tempImageFile: File) {
        // A null intent means no camera intent could be built for the file; the user then gets an
        // error toast and nothing is launched.
        val intent = implicitIntentLauncher.getTakePictureIntent(
            activity = this,
            fileProviderAuthorities = fileProviderAuthorities,
            tempImageFile = tempImageFile,
        )
        if (intent == null) {
            showMessage(getString(R.string.fragment_photo_attach_error_camera_opening))
        } else {
            // The launcher callback passes no image data, only that capture finished with
            // RESULT_OK, before calling onImageCaptured.
            takePictureLauncher.launch(intent)
        }
    }

    override fun checkGallery() {
        audioRecordDelegate.hideTooltip()
        // The ViewModel decides the route and emits it through navigationLiveData, observed in
        // observePickerAbilityViewModel.
        pickerAbilityViewModel.onAddPhotoClicked()
    }

    //region PhotoPickerListener callbacks
    override fun onPhotosSelected(photos: List<String>) {
        if (photos.isNotEmpty()) {
            presenter.onImageSelected(photos.first())
        }
        hideGallery()
    }

    override fun onPhotoPickerBackPressed() {
        hideGallery()
    }
    //endregion

    override fun showCallDialog(phoneNumbers: List<String>, threadId: String?, advertId: Long?) {
        // An advert id from the launching intent takes precedence over the one the presenter
        // passes; see getAdvertId.
        callDialogRouter.newInstance(
            phoneNumbers = phoneNumbers,
            threadId = threadId,
            sourceScreen = FraudMessageDialogSourceScreen.Conversation,
            advertId = getAdvertId(advertId),
        ).show(supportFragmentManager, "call_dialog")
    }

    //region Attach dialog
    override fun showAttachDialog(attachConfigData: AttachConfigData) {
        // Tagged so that findAttachDialogFragment can later dismiss it or forward tooltip messages
        // to it.
        attachDialogRouter.createInstance(attachConfigData)
            .show(supportFragmentManager, TAG_ATTACH_DIALOG)
    }

    override fun hideAttachDialog() {
        findAttachDialogFragment()?.dismissAllowingStateLoss()
    }

    // The attach dialog's item clicks arrive here through ConversationToolbarListener or dialog
    // wiring and go straight to the presenter.
    override fun onAttachImageClick() {
        presenter.onAttachImageClick()
    }

    override fun onAttachAdvertClick() {
        presenter.onAttachAdvertClick()
    }

    override fun onAttachFileClick() {
        presenter.onAttachFileClick()
    }

    override fun onAttachLocationClick() {
        presenter.onAttachLocationClick()
    }

    override fun onAttachReportClick() {
        presenter.onAttachReportClick()
    }
    //endregion

    override fun openOwnAdvertList() {
        // The chosen advert comes back through ownAdvertListLauncher, which passes it to the
        // presenter with the current input text.
        val intent = attachRouter.createIntentForOwnAdvertList(this)
        ownAdvertListLauncher.launch(intent)
    }

    // The container is looked up by its own id or through its stub id; when neither yields a view
    // no preview is shown.
    override fun showOwnAdvertPreview(advert: OwnAdvertData) {
        audioRecordDelegate.hideTooltip()
        val containerView = rootView.getViewSafely(
            R.id.layout_send_message_attach_advert_preview_container,
            R.id.layout_send_message_attach_advert_preview_stub,
        ) ?: return
        containerView.show()
        val image =
            containerView.findViewById<ImageView>(R.id.layout_send_message_preview_image)
        val modelView =
            containerView.findViewById<TextView>(R.id.layout_send_message_preview_model)
        val priceView =
            containerView.findViewById<TextView>(R.id.layout_send_message_preview_price)
        val closeView = containerView.findViewById<View>(R.id.layout_send_message_preview_close)
        val photoUrl = advert.photoPath
        // Placeholder chosen by the advert's section, used both when there is no photo and while a
        // photo loads.
        val placeholderResId =
            photoPlaceHolderFactory.getConversationPhotoPlaceHolderResIdBySection(advert.sectionId.toLong())
        // With no photo path a rounded placeholder drawable is drawn directly; otherwise the URL
        // is loaded with rounded corners.
        if (photoUrl.isNullOrEmpty()) {
            val drawable = BitmapUtils.getRoundedDrawable(this, placeholderResId) ?: return
            image.setImageDrawable(drawable)
        } else {
            imageLoadManager.load(photoUrl)
                .roundCorners(resources.getDimension(R.dimen.any_corner_radius))
                .placeholder(placeholderResId)
                .into(image)
        }
        modelView.text = advert.title
        priceView.text = advert.price
        closeView.show()
        // Closing passes the current input text so the presenter can keep what the user typed.
        closeView.setOnClickListener { presenter.onOwnAdvertPreviewClose(inputTextView.text.toString()) }
        // While the preview is shown the attach button and the image picker layout are removed;
        // hideOwnAdvertPreview brings them back.
        attachButton.gone()
        scrollToLastPosition()
        selectImageLayout.gone()
    }

    override fun hideOwnAdvertPreview() {
        // When the container was never created there is nothing to hide and the method returns.
        val containerView =
            findViewById<View>(R.id.layout_send_message_attach_advert_preview_container) ?: return
        containerView.gone()
        attachButton.show()
        selectImageLayout.show()
    }

    override fun openAttachLocation() {
        // Location and file picks return through their launchers, which check the result code
        // first.
        val intent = attachRouter.createIntentForAttachLocation(this)
        attachLocationLauncher.launch(intent)
    }

    override fun openFileStorage() {
        val intent = attachRouter.createIntentForAttachFile()
        openFileStorageLauncher.launch(intent)
    }

    override fun getActionButtonCallbacks(): ActionButtonCallback {
        return buttonCallbacks
    }

    override fun getSavedSearchCallbacks(): SavedSearchCallbacks {
        return searchCallbacks
    }

    // A null background leaves the list's current background untouched.
    override fun setConversationStyle(conversationStyle: ConversationStyle) {
        conversationStyle.background?.let { color ->
            messagesListView.setBackgroundColor(color)
        }
    }

    // Clears the style's current colors and clickable flag, then invalidates the list so every
    // item redraws from its base style.
    override fun updateList(messageComponentData: MessageComponentData) {
        val style = messageComponentData.style
        style.currentTextColor = null
        style.currentBackgroundColor = null
        style.currentClickableState = false
        messagesListView.invalidateList()
    }

    // Checks run in order: error code -1 shows only a no-connection toast; an empty errorText
    // shows nothing; an existing dialog with the same tag prevents a second one.
    override fun showErrorDialog(errorText: String, description: String, errorCode: Int) {
        if (errorCode == NO_CONNECTION_ERROR_CODE) {
            showMessage(getString(R.string.no_connection))
            return
        }

        if (errorText.isEmpty()) {
            return
        }

        val isDialogAlreadyDisplayed =
            supportFragmentManager.findFragmentByTag(SAVED_SEARCH_ERROR_FRAGMENT_TAG) != null

        if (isDialogAlreadyDisplayed) {
            return
        }

        savedSearchErrorDialogRouter.newInstance(errorText, description)
            .show(supportFragmentManager, SAVED_SEARCH_ERROR_FRAGMENT_TAG)
    }

    override fun getConversationTitle(): String {
        // Returns the toolbar text, which showTitle sets from the resource title in onCreate or
        // from the presenter.
        return toolbar.title
    }

    override fun showDocument(documentUrl: String, documentName: String, createdAt: String) {
        // A new downloader is created on each call; it starts the download and then registers the
        // receiver that opens the file.
        FileDownloaderFacade(this, this, fileViewerWebRouter).apply {
            downloadFileViaUri(
                fileUri = documentUrl,
                fileName = documentName,
                createdAt = createdAt,
            )
            registerReceiverOpenFile(documentUrl)
        }
    }

    override fun showDocumentViaUrl(documentUrl: String) {
        // Opens the document URL through the web file viewer instead of downloading it.
        startActivity(fileViewerWebRouter.getFileShowIntent(documentUrl))
    }

    override fun showFaqView() {
        faqView.show()
    }

    override fun hideFaqView() {
        faqView.gone()
    }

    override fun openFaqScreen(supportGuideLink: String) {
        // The guide link is handed to the conversation callback, which performs the navigation.
        conversationCallback.onFaqClick(supportGuideLink, this)
    }

    private fun observePickerAbilityViewModel() {
        // Emissions of the picker ability ViewModel are routed to handlePickerAbilityNavigation.
        pickerAbilityViewModel.navigationLiveData.observeOnce(this, ::handlePickerAbilityNavigation)
    }

    // Picker opens the in-app gallery fragment; DefaultGallery opens the system chooser through
    // openWithDialogLauncher.
    internal fun handlePickerAbilityNavigation(navigation: PickerAbilityNavigation) {
        when (navigation) {
            is PickerAbilityNavigation.Picker -> showGallery()
            is PickerAbilityNavigation.DefaultGallery -> showOpenWithDialog()
        }
    }

    private fun showGallery() {
        // Single-photo mode without a selected-count label, so onPhotosSelected receives at most
        // one path in practice.
        val fragment = photoPickerRouter.createFragment(
            PhotoPickerConfig(
                buttonText = getString(R.string.fragment_dialog_conversation_attach_image),
                shouldShowSelectedCountOnButton = false,
                isSinglePhotoMode = true,
            ),
        )

        // Added over the chat with a back stack entry, so hideGallery or the back key remove it;
        // state loss is allowed on commit.
        supportFragmentManager.beginTransaction()
            .add(contentContainerResId, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun showOpenWithDialog() {
        // The chooser result goes to handlePickImageFromDefaultGalleryResult, which reuses
        // onPhotosSelected.
        externalChoosePhotoRouter.getChoosePhotoIntent(
            dialogTitle = getString(kz.albevo.photopicker.R.string.fragment_photo_picker_open_with_title),
            isSinglePhotoMode = true,
        ).also(openWithDialogLauncher::launch)
    }

    // Toolbar and list come first; every clickable view then uses this activity as listener, and
    // onClick tells them apart by id.
    private fun initViews() {
        initToolbar()
        initMessagesListView()
        rootView = findViewById(android.R.id.content)
        faqView = findViewById(R.id.layout_conversation_faq_view)
        emptyView = findViewById(R.id.activity_conversation_empty)
        selectImageButton = findViewById(R.id.layout_send_message_input_select_image)
        attachButton = findViewById(R.id.layout_send_message_input_attach)
        selectImageLayout = findViewById(R.id.layout_send_message_input_select_image_layout)
        sendButton = findViewById(R.id.layout_send_message_send_button)
        audioRecordButton = findViewById(R.id.layout_send_message_audio_record_button)
        inputTextView = findViewById(R.id.layout_send_message_input_edit_text)
        progressBar = findViewById(R.id.activity_conversation_progress_bar)
        topProgressBar = findViewById(R.id.layout_progress_bar_top)
        noConnectionRepeatButton = findViewById(R.id.no_connection_error_view_repeat_button)
        inputHolder = findViewById(R.id.layout_send_message_input_holder)
        unknownSenderDialogBlockButton =
            findViewById(R.id.layout_unknown_sender_dialog_block_button)
        unknownSenderDialogReplyButton =
            findViewById(R.id.layout_unknown_sender_dialog_reply_button)

        faqView.setOnClickListener(this@ConversationActivity)
        selectImageButton.setOnClickListener(this@ConversationActivity)
        attachButton.setOnClickListener(this@ConversationActivity)
        noConnectionRepeatButton.setOnClickListener(this@ConversationActivity)
        unknownSenderDialogBlockButton.setOnClickListener(this@ConversationActivity)
        unknownSenderDialogReplyButton.setOnClickListener(this@ConversationActivity)
    }

    private fun initMessagesListView() {
        messagesListView = findViewById(R.id.activity_conversation_messages_list_view)
        // Reaching the end of the list asks the presenter for the next page of messages.
        messagesListView.onToEndScrolled = { presenter.onNeedToLoadMoreMessages() }
        // Any touch hides the keyboard; returning false leaves the event to the list so scrolling
        // still works.
        messagesListView.setOnTouchListener { view, _ ->
            view.hideKeyboard()
            false
        }
        // Every item listener wraps presenter, which is why this needs initPresenter to have run
        // first.
        messagesListView.messageItemListeners =
            MessageItemListeners(
                messageComponentClickListener = MessageComponentClickCallback(presenter),
                messageComponentLongClickListener = MessageComponentLongClickCallback(presenter),
                messageComponentShowListener = MessageComponentShownCallback(presenter),
                blockStateClickListener = BlockUserClickCallback(presenter),
                callClickListener = CallClickCallback(presenter),
                ratingClickListener = RatingClickCallback(presenter),
            )
    }

    // Returns null only when the message source extra is missing; an unknown source name makes
    // enum valueOf throw, and a missing conversation, id and advert data all at once throws
    // IllegalArgumentException.
    private fun initPresenter(): ConversationContract.Presenter? {
        val messageSource = intent.getStringExtra("message_source_key")
            ?.let { MessageSource.valueOf(it) }
            ?: return null
        val conversationAdvertData =
            intent.getSerializableExtra("conversation_advert_data") as ConversationAdvertData?
        val conversation: Conversation? = intent.getParcelableExtra("conversation_key")
        val conversationId = intent.getLongExtra("conversation_id_key", NO_CONVERSATION_ID)
        // For example an intent carrying only conversation_id_key with 42 passes, since the id
        // differs from the -1 default.
        if (conversation == null && conversationId == NO_CONVERSATION_ID && conversationAdvertData == null) {
            throw IllegalArgumentException("Conversation arguments are missing. At least one needed - conversation, conversation_id, advert_id")
        }
        val conversationSource = ConversationSource(
            messageSource = messageSource,
            advertSource = intent.getStringExtra("advert_source"),
            conversationId = conversationId,
            conversation = conversation,
            advertData = conversationAdvertData,
            advertTypeInAdvertList = getAdvertTypeInAdvertList(),
            initialMessageText = intent.getStringExtra("initial_message_text_key"),
        )

        // The presenter is fetched from the activity's Koin scope with the built source, stored in
        // the field, bound to the lifecycle and given this view.
        return getKoinScope().get<ConversationContract.Presenter> {
            parametersOf(conversationSource)
        }.also {
            presenter = it
            it.attachLifecycle(lifecycle)
            it.attachView(this)
        }
    }

    private fun initAudioRecordDelegate() {
        // The local name shadows the field, which is why the activity presenter is reached through
        // this.presenter; it must also implement AudioDelegatePresenter.
        val presenter = getKoinScope().get<AudioRecordPresenter>()
        audioRecordDelegate = presenter
        presenter.attach(rootView, this.presenter as ConversationContract.AudioDelegatePresenter)
    }

    private fun initPhotoUploadDelegate() {
        // The presenter is cast to its image sender role and the delegate binds to the same input
        // holder as the send delegate.
        photoUploadDelegate = PhotoUploadViewDelegate(this@ConversationActivity.presenter as ConversationContract.ImageSenderPresenter)
        photoUploadDelegate.bindView(inputHolder)
    }

    private fun initMessageSendDelegate() {
        // This activity receives the delegate's UI change callbacks before the delegate binds to
        // the input holder.
        messageDelegate = SendMessageDelegate(presenter)
        messageDelegate.setUiChangeListener(this)
        messageDelegate.bind(inputHolder)
    }

    private fun toggleEmptyView(isVisible: Boolean) {
        emptyView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setMessagesListViewVisibility(isVisible: Boolean) {
        messagesListView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun hideNoConnectionView() {
        findViewById<View>(R.id.activity_conversation_error_view).hide()
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun findImageSourceSelectionDialogFragment(): ImageSourceSelectionDialogFragment? {
        return supportFragmentManager
            .findFragmentByTag(TAG_IMAGE_SOURCE_SELECTION) as? ImageSourceSelectionDialogFragment
    }

    // Does nothing when no image source dialog is attached.
    private fun setImageSourceSelectionListener(listener: ImageSourceSelectListener?) {
        val dialogFragment = findImageSourceSelectionDialogFragment()
        if (dialogFragment != null) {
            dialogFragment.imageSelectOptionsClickListener = listener
        }
    }

    private fun getAdvertTypeInAdvertList(): String? {
        return intent.getStringExtra("advert_type_in_advert_list")
    }

    // A fragment found by tag but not yet added is treated as absent.
    private fun findAttachDialogFragment(): AttachDialogFragment? {
        return supportFragmentManager.findFragmentByTag(TAG_ATTACH_DIALOG)
            ?.takeIf(Fragment::isAdded) as? AttachDialogFragment
    }

    // Null when no attach dialog is added, in which case callers skip the tooltip message.
    private fun getAttachDialogTooltipListener(): AttachDialogTooltipListener? {
        return findAttachDialogFragment() as AttachDialogTooltipListener?
    }

    private fun initMapFramework() {
        // Map lifecycle events then follow this activity's lifecycle through the added observer.
        mapFramework.init(this)
        lifecycle.addObserver(MapLifecycleObserver(mapFramework.getMapLifecycle()))
    }

    private fun setPrefilledInputTextIfNeeded() {
        val prefilledInputTextKey = intent.getStringExtra("prefilled_input_text_key")

        // A null or empty extra leaves the input alone; otherwise the text is set and the keyboard
        // opens.
        if (!prefilledInputTextKey.isNullOrEmpty()) {
            inputTextView.setText(prefilledInputTextKey)
            inputTextView.showKeyboard()
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.layout_conversation_toolbar)
        toolbar.setConversationToolbarListener(this)
    }

    // Every toolbar flag is recomputed here; for example a bot chat never shows the menu or online
    // status, even when the conversation exists.
    private fun updateToolbar() {
        val shouldShowMenuButton =
            !isBotConversation && !isUnknownSenderDialogVisible && shouldShowMenu
        val shouldShowOnlineStatus = presenter.shouldShowOnlineStatus()
        toolbar.setMenuButtonVisibility(shouldShowMenuButton)
        // The block item stays visible until updateBlockState reports the conversation as blocked.
        toolbar.setBlockUserMenuItemVisibility(!isConversationBlocked)
        toolbar.setOnlineStatusVisibility(!isBotConversation && shouldShowOnlineStatus)
        toolbar.setBotVerificationViewVisibility(isBotConversation)
    }

    private fun addContent(fragment: Fragment) {
        // Back stack entries are named after the fragment class; this commit does not allow state
        // loss, unlike showGallery.
        supportFragmentManager.beginTransaction()
            .add(contentContainerResId, fragment, null)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    // Every throwable is logged and reported to the user as the same no-connection toast, whatever
    // its actual cause.
    private fun handleException(throwable: Throwable) {
        Logger.e(TAG, "exception in conversation", throwable)
        Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show()
    }

    private fun showSelectImageButton() {
        // With any typed text the camera button stays hidden, so showing it always depends on the
        // input being empty.
        if (inputTextView.text.toString().isNotEmpty()) {
            return
        }

        selectImageButton.show()
    }

    private fun hideGallery() {
        // Pops the top back stack entry, which is the picker fragment when showGallery added it.
        supportFragmentManager.popBackStack()
    }

    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(contentContainerResId)
    }

    private fun handlePickImageFromDefaultGalleryResult(data: Intent?) {
        // Gallery Uris are turned into strings so they follow the same path as the in-app picker's
        // results.
        val photoPaths = externalChoosePhotoRouter.parseGalleryIntentResult(data)
            .map(Uri::toString)
        onPhotosSelected(photoPaths)
    }

    private fun getAdvertId(advertId: Long?): Long? {
        // The advert id in the launching intent wins; the argument is used only when the intent
        // has none.
        val conversationAdvertData =
            intent.getSerializableExtra("conversation_advert_data") as ConversationAdvertData?
        return conversationAdvertData?.advertId ?: advertId
    }

    // Example: a saved position 15 is applied on the first showMessages after recreation, then
    // reset to -1 so later updates do not jump back.
    private fun restoreScrollPosition() {
        if (restoredMessagesListScrollPosition == NO_RESTORED_SCROLL_POSITION) return
        messagesListView.scrollToExactPosition(restoredMessagesListScrollPosition)
        restoredMessagesListScrollPosition = NO_RESTORED_SCROLL_POSITION
    }

    // Reading the lazy property forces Koin to build the action button callbacks now.
    private fun initActionButtonsCallback() {
        getActionButtonCallbacks()
    }

    // Cancelled or failed results are ignored; a missing advert extra also leaves the presenter
    // untouched.
    private fun initOwnAdvertListLauncher(): ActivityResultLauncher<Intent> {
        return registerStartActivityForResult { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerStartActivityForResult
            }

            // The inner result shadows the launcher result and holds the selected advert.
            val result = result.data?.getSerializableExtra("own_advert_list_result") as OwnAdvertData?
            if (result != null) {
                presenter.onAdvertAttach(advert = result, inputText = inputTextView.text.toString())
            }
        }
    }

    private fun initTakePictureLauncher(): ActivityResultLauncher<Intent> {
        return registerStartActivityForResult { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerStartActivityForResult
            }

            presenter.onImageCaptured()
        }
    }

    private fun initOpenWithDialogLauncher(): ActivityResultLauncher<Intent> {
        return registerStartActivityForResult { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerStartActivityForResult
            }

            handlePickImageFromDefaultGalleryResult(result.data)
        }
    }

    private fun initAttachLocationLauncher(): ActivityResultLauncher<Intent> {
        return registerStartActivityForResult { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerStartActivityForResult
            }

            val geoPoint =
                result.data?.getSerializableExtra("location_result") as GeoPoint? ?: return@registerStartActivityForResult
            presenter.onLocationAttach(geoPoint)
        }
    }

    private fun initOpenFileStorageLauncher(): ActivityResultLauncher<Intent> {
        return registerStartActivityForResult { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerStartActivityForResult
            }

            // A success without data is ignored; otherwise size, MIME type, path and name are all
            // read from the returned intent.
            val intent = result.data ?: return@registerStartActivityForResult
            presenter.onFileSelected(
                size = fileIntentParser.getFileSizeBytes(intent, this),
                mimeType = fileIntentParser.getFileMimeType(intent, this),
                path = fileIntentParser.getFilePath(intent),
                fileName = fileIntentParser.getFileName(intent, this),
            )
        }
    }

    companion object {

        /**
         * Default for getLongExtra, meaning no conversation id was passed; initPresenter treats it
         * as absent.
         */
        private const val NO_CONVERSATION_ID = -1L
        /**
         * Keys for the saved instance bundle and tags for fragments looked up in the fragment
         * manager.
         */
        private const val KEY_PREVIEW_SHOWN_KEY = "preview_shown_key"
        private const val SAVED_SEARCH_ERROR_FRAGMENT_TAG = "saved_search_error_fragment_tag"
        private const val TAG_IMAGE_SOURCE_SELECTION = "image_source_selection"
        private const val TAG_ATTACH_DIALOG = "attach_dialog"
        private const val KEY_CONVERSATION_MEMENTO = "conversation_memento"
        private const val KEY_DELETE_DIALOG_SHOWN = "confirm_delete_dialog_shown"
        private const val KEY_PARTICIPANT_DIALOG_SHOWN = "participant_dialog_shown"
        private const val KEY_MESSAGES_LIST_SCROLL_POSITION = "messages_list_scroll_position"
        private const val KEY_BLOCK_USER_DIALOG_SHOWN = "block_user_dialog_shown"
        private const val KEY_REPORT_USER_DIALOG_SHOWN = "report_user_dialog_shown"
    }
}
