/*
 * Defines the MVP contract of the conversation screen as two aggregate interfaces, View and
 * Presenter, each built from small role interfaces declared here or imported from shared base
 * packages. The presenter roles mostly take user events as on-prefixed callbacks, while the view
 * roles expose show, hide and open commands. A confirmation flow therefore runs from a presenter
 * callback to a view show method and back through a Confirmed or Cancelled callback. A few view
 * methods return values instead, letting the presenter ask the view whether its activity is
 * finishing or for callback objects. AttachDialogListener is extended by both View and Presenter.
 */
package kz.albevo.message.conversation.presentation

import android.content.Context
import java.io.File
import kz.albevo.authentication.domain.UpdateUserCacheListener
import kz.albevo.fileuploader.domain.FileMessageCopyPresenter
import kz.albevo.imagesourceselection.presentation.ImageSourceSelectListener
import kz.albevo.imageviewer.presentation.model.Image
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.common.presentation.base.mvp.memento.MementoPresenter
import kz.albevo.message.common.presentation.base.mvp.presenter.BasePresenter
import kz.albevo.message.common.presentation.base.mvp.view.ExceptionHandlerView
import kz.albevo.message.common.presentation.base.mvp.view.ListContainerView
import kz.albevo.message.common.presentation.base.mvp.view.LoadableView
import kz.albevo.message.common.presentation.base.mvp.view.ToastView
import kz.albevo.message.common.presentation.base.mvp.view.ToolbarView
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.attach.dialog.presentatation.AttachDialogListener
import kz.albevo.message.conversation.attach.presentation.model.AttachConfigData
import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchView
import kz.albevo.message.conversation.presentation.model.AdvertParameters
import kz.albevo.message.conversation.presentation.model.AttachImageState
import kz.albevo.message.conversation.presentation.model.BlockButton
import kz.albevo.message.conversation.presentation.model.ConversationMemento
import kz.albevo.message.conversation.presentation.model.InputButtonsVisibility
import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData
import kz.albevo.message.conversation.presentation.model.SendMessageDelegateData
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.data.BlockState
import kz.albevo.message.domain.model.MessageReceiver
import kz.albevo.message.domain.model.message.ConversationStyle
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.sdk.mvp.presenter.LifecyclePresenter
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener

interface ConversationContract {
    /**
     * Any class implementing View must provide every method of all these role interfaces;
     * ProgressBar here resolves to the nested interface below, not an Android widget class.
     */
    interface View : ToolbarView, LoadableView, ProgressBar, ToastView, ExceptionHandlerView,
            BlockUserView, InputView, ListContainerView, AdvertisementView, ConversationView,
            DeleteConversationView, ConversationGuestView, BotChatMemberView, MessageComponentView,
            ImageViewerView, ImageSenderView, ImageSourceSelectionView, PermissionView,
            ImageSendDisabledView, PhoneNumbersView, AttachView, AttachDialogListener,
            SavedSearchView, DocumentViewerView, LocalMessageActionsView, FaqView

    /**
     * A document can be shown by URL alone, or with a name and a creation time, which are also
     * passed as Strings.
     */
    interface DocumentViewerView {
        fun showDocumentViaUrl(documentUrl: String)
        fun showDocument(documentUrl: String, documentName: String, createdAt: String)
    }

    /**
     * Besides screen callbacks, the presenter is parameterized with ConversationMemento through
     * MementoPresenter and also receives keyboard visibility, image source choice and user cache
     * updates through the listener interfaces it extends.
     */
    interface Presenter : BasePresenter<View>, MementoPresenter<ConversationMemento>,
            LifecyclePresenter, DeleteConversationPresenter, ConversationPresenter,
            BlockUserPresenter, ConversationGuestPresenter, AdvertPreviewPresenter,
            ImageSenderPresenter, ImageSourceSelectListener, PermissionPresenter,
            KeyboardVisibilityChangeListener, AudioDelegatePresenter, AttachPresenter,
            AttachDialogListener, RestorePresenter, UpdateUserCacheListener,
            LocalMessageActionPresenter, FileMessageCopyPresenter

    /**
     * The show and hide pairs for block and report confirmations correspond to the Clicked,
     * Cancelled and Confirmed callbacks in BlockUserPresenter.
     */
    interface BlockUserView {
        fun updateBlockState(blockState: BlockState)
        fun hideBlockUserConfirmation()
        fun showBlockUserConfirmation()
        fun toggleUnknownSenderDialogView(isVisible: Boolean)
        fun hideReportUserConfirmation()
        fun showReportUserConfirmation()
        fun showBlockUserFailedMessage()
    }

    /**
     * onBlockUserClicked carries which BlockButton was pressed, while the report callbacks take no
     * argument; onSendMessageButtonClicked takes no text, unlike onSendMessageClicked in
     * ConversationPresenter.
     */
    interface BlockUserPresenter {
        fun onBlockUserClicked(blockButton: BlockButton)
        fun onBlockUserCancelled()
        fun onBlockUserConfirmed()
        fun onReportUserClicked()
        fun onReportUserCancelled()
        fun onReportUserConfirmed()
        fun onBlockUserRetryClicked()
        fun onSendMessageButtonClicked()
    }

    interface DeleteConversationView {
        fun showDeleteConversationConfirmation()
        fun hideDeleteConversationConfirmation()
    }

    /**
     * Each stage of the delete confirmation (click, cancel and confirm) has its own callback,
     * matching the show and hide methods of DeleteConversationView.
     */
    interface DeleteConversationPresenter {
        fun onDeleteConversationClicked()
        fun onDeleteConversationCancelled()
        fun onDeleteConversationConfirmed()
    }

    interface ConversationGuestView {
        fun showUserIsNotPartOfConversationError()
        fun hideUserIsNotPartOfConversationError()
    }

    interface ConversationGuestPresenter {
        fun onUserAcknowledgedThatNotPartOfConversation()
    }

    interface AdvertPreviewPresenter {
        fun onAdvertPreviewCloseClicked()
    }

    interface AdvertisementView {
        fun showAdvertisement(advertParameters: AdvertParameters)
        /**
         * The preview receives SendMessageDelegateData rather than AdvertParameters, so the
         * preview and the full advertisement are fed from different models.
         */
        fun showAdvertisementPreview(sendMessageDelegateData: SendMessageDelegateData)
        fun hideAdvertisementPreview()
    }

    interface BotChatMemberView {
        fun updateMenu(isBot: Boolean)
    }

    interface MessageComponentView {
        fun openUrl(url: String)
    }

    /**
     * onImageCaptured carries no path, unlike onImageSelected; for the camera case the target File
     * is handed out through ImageSourceSelectionView.takePicture.
     */
    interface ImageSenderPresenter {
        fun onImageCaptured()
        fun onImageSelectClicked()
        fun onImageSelected(path: String)
        fun onImageUploadCancelClicked()
        fun onImageSendDisabledMessageShown()
        fun onImageSendDisabledMessageHidden()
    }

    interface ImageSenderView {
        fun stopImageUploadProgress()
        fun startImageUploadProgress()
        fun disableImageSend()
        fun enableImageSend()
        fun hideImageSendFeature()
    }

    interface ImageSourceSelectionView {
        fun showImageSourceSelection()
        fun hideImageSourceSelection()
        fun takePicture(tempImageFile: File)
        fun checkGallery()
    }

    /**
     * Both callbacks receive the grant result as a Boolean, matching the lambdas
     * ConversationPermissionRouter invokes with permissionResponse.isGranted.
     */
    interface PermissionPresenter {
        fun onGalleryPermissionGranted(isGranted: Boolean)
        fun onCameraPermissionsGranted(isGranted: Boolean)
    }

    /**
     * askStorageReadPermission has no matching callback in PermissionPresenter, just as
     * ConversationPermissionRouter attaches no listener to that request.
     */
    interface PermissionView {
        fun askGalleryPermission()
        fun askCameraPermissions()
        fun askStorageReadPermission()
    }

    interface ImageSendDisabledView {
        fun showImageSendDisabledMessage(attachImageState: AttachImageState)
        fun showImageSendDisabledMessageInDialog()
        fun hideImageSendDisabledMessage()
    }

    /**
     * Groups three smaller interfaces into one type, so code that needs only conversation
     * parameters, file sending and audio send results can depend on this narrower type instead of
     * the full Presenter.
     */
    interface AudioDelegatePresenter : ConversationParamsProvider, FileSenderPresenter,
            SendAudioPresenter

    interface SendAudioPresenter {
        fun onLocalAudioSendSuccess(conversationId: Long, audioFile: AudioFile)
    }

    interface PhoneNumbersView {
        /**
         * threadId and advertId are nullable, so the dialog has to cope with calls that have no
         * thread or advert.
         */
        fun showCallDialog(phoneNumbers: List<String>, threadId: String?, advertId: Long?)
    }

    interface ConversationParamsProvider {
        fun shouldShowOnlineStatus(): Boolean
        fun getMessageRequestAnalyticsData(): MessageQueueRequestAnalyticsData
        fun getMessageReceiver(): MessageReceiver
    }

    interface FileSenderPresenter {
        /**
         * File data arrives as separate size, MIME type, path and name values; upload failures
         * come back as an Exception.
         */
        fun onFileSelected(size: Long, mimeType: String, path: String, fileName: String)
        fun onFileUploadFailed(exception: Exception)
    }

    interface AttachPresenter {
        fun onAttachClicked()
        /**
         * Closing the own advert preview and attaching an advert both carry the current input
         * text.
         */
        fun onOwnAdvertPreviewClose(inputText: String)
        fun onLocationAttach(geoPoint: GeoPoint)
        fun onAdvertAttach(advert: OwnAdvertData, inputText: String)
    }

    interface FaqView {
        fun openFaqScreen(supportGuideLink: String)
        fun showFaqView()
        fun hideFaqView()
    }

    interface AttachView {
        fun showAttachDialog(attachConfigData: AttachConfigData)
        fun hideAttachDialog()
        fun showOwnAdvertPreview(advert: OwnAdvertData)
        fun hideOwnAdvertPreview()
        fun openFileStorage()
        fun openOwnAdvertList()
        fun openAttachLocation()
    }

    interface ConversationView {
        /**
         * showMessages replaces the shown list as a whole and also receives hasConversation;
         * isActivityFinishing and the two get methods return values to the caller instead of
         * updating the screen.
         */
        fun showMessages(
            messagesDataList: List<MessageData>,
            hasConversation: Boolean
        )

        fun showEmptyConversation()
        fun closeConversation()
        fun isActivityFinishing(): Boolean
        fun openLocation(geoPoint: GeoPoint)
        fun getSavedSearchCallbacks(): SavedSearchCallbacks
        fun getActionButtonCallbacks(): ActionButtonCallback
        fun setConversationStyle(conversationStyle: ConversationStyle)
        fun showLocationSendDisabledMessageInDialog()
        fun updateOnlineStatus(isOnline: Boolean)
        fun showSendingLoader()
        fun scrollToFirstUnreadMessage(position: Int)
    }

    interface ConversationPresenter {
        fun onMessageTextChanged(text: String)
        fun onSendMessageClicked(message: String)
        fun onNeedToLoadMoreMessages()
        fun onMessageComponentShown(messageComponentPositionData: MessageComponentPositionData)
        fun onFaqClicked()
        /**
         * advertId and location are nullable, like the advertId and threadId of showCallDialog.
         */
        fun onCallClicked(phones: List<String>, advertId: Long?, location: String?)
        fun onRepeatLoadingClicked()
        fun onConversationNotFound(errorCode: Int)
        fun onMessageComponentClicked(
            messageComponentData: MessageComponentData,
            position: Int
        )

        fun onRatingClicked(ratingUrl: String, context: Context)
        fun hideAdvertPreview()
        fun onActivityFinish()
        /**
         * isPending and hasError describe the long-pressed message; showLocalMessageActionsDialog
         * takes the same id and type plus a showRetryAction flag.
         */
        fun onMessageComponentLongClick(
            messageLocalId: String, messageType: MessageType,
            isPending: Boolean, hasError: Boolean
        )
    }

    interface LocalMessageActionPresenter {
        /**
         * Receives the outcome of the local message actions dialog as a
         * MessageActionsDialogResult.
         */
        fun onLocalMessageActionDialogItemSelected(messageActionsDialogResult: MessageActionsDialogResult)
    }

    interface InputView {
        fun showTextInput()
        fun hideTextInput()
        /**
         * The attach button also has its own show and hide methods besides the combined
         * setButtonsVisibility.
         */
        fun setButtonsVisibility(buttonsVisibility: InputButtonsVisibility)
        fun showAttachButton()
        fun hideAttachButton()
        fun clearInput()
    }

    interface ProgressBar {
        fun showProgressBar()
        fun hideProgressBar()
    }

    interface ImageViewerView {
        fun showImage(image: Image)
    }

    interface LocalMessageActionsView {
        fun showLocalMessageActionsDialog(
            messageLocalId: String,
            messageType: MessageType,
            showRetryAction: Boolean
        )
    }

    interface RestorePresenter {
        fun onInstanceStateRestored()
    }
}
