/*
 * Implements ConversationContract.View as a stateless singleton whose methods either do nothing or
 * return a fixed default. The methods that return Unit have empty bodies. The queries return null,
 * false, or the empty objects EmptyActionButtonCallback and EmptySavedSearchCallbacks. It holds no
 * state and touches no Android objects, so the same instance can be shared and called any number
 * of times, in any order.
 */
package kz.albevo.message.conversation.presentation

import java.io.File
import kz.albevo.imageviewer.presentation.model.Image
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.common.domain.model.ToastDuration
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.attach.presentation.model.AttachConfigData
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.presentation.callback.EmptySavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.model.AdvertParameters
import kz.albevo.message.conversation.presentation.model.AttachImageState
import kz.albevo.message.conversation.presentation.model.InputButtonsVisibility
import kz.albevo.message.conversation.presentation.model.SendMessageDelegateData
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.conversations.presentation.callback.EmptyActionButtonCallback
import kz.albevo.message.data.BlockState
import kz.albevo.message.domain.model.message.ConversationStyle
import kz.albevo.message.domain.model.message.MessageType

/**
 * A single shared instance. Each call ignores its arguments, so empty lists, empty strings or
 * repeated calls have no effect.
 */
object EmptyConversationView : ConversationContract.View {

    /**
     * No permission dialog appears, so nothing is granted or denied through this view.
     */
    override fun askCameraPermissions() {

    }

    override fun askGalleryPermission() {

    }

    override fun askStorageReadPermission() {

    }

    override fun checkGallery() {

    }

    override fun clearInput() {

    }

    override fun closeConversation() {

    }

    override fun disableImageSend() {

    }

    override fun enableImageSend() {

    }

    /**
     * Returns the empty callback object, so callers always get a usable ActionButtonCallback.
     */
    override fun getActionButtonCallbacks(): ActionButtonCallback {
        return EmptyActionButtonCallback
    }

    /**
     * Null signals that no title is available, and callers must handle the nullable return.
     */
    override fun getConversationTitle(): String? {
        return null
    }

    /**
     * Follows the same pattern as the action button callbacks and returns the empty saved-search
     * object.
     */
    override fun getSavedSearchCallbacks(): SavedSearchCallbacks {
        return EmptySavedSearchCallbacks
    }

    /**
     * Always false, so code that branches on a restored scroll position takes the not-restored
     * path.
     */
    override fun hasRestoredScrollPosition(): Boolean {
        return false
    }

    override fun hideAdvertisementPreview() {

    }

    override fun hideAttachButton() {

    }

    override fun hideAttachDialog() {

    }

    override fun hideBlockUserConfirmation() {

    }

    override fun hideDeleteConversationConfirmation() {

    }

    override fun hideFaqView() {

    }

    override fun hideImageSendDisabledMessage() {

    }

    override fun hideImageSendFeature() {

    }

    override fun hideImageSourceSelection() {

    }

    /**
     * The position is ignored, and no loader is hidden at any index.
     */
    override fun hideLoader(loaderPosition: Int) {

    }

    override fun hideOwnAdvertPreview() {

    }

    override fun hideProgressBar() {

    }

    override fun hideReportUserConfirmation() {

    }

    override fun hideTextInput() {

    }

    override fun hideUserIsNotPartOfConversationError() {

    }

    /**
     * Always false, so any check that guards against a finishing activity lets work proceed.
     */
    override fun isActivityFinishing(): Boolean {
        return false
    }

    override fun onAttachAdvertClick() {

    }

    override fun onAttachFileClick() {

    }

    override fun onAttachImageClick() {

    }

    override fun onAttachLocationClick() {

    }

    override fun onAttachReportClick() {

    }

    override fun openAttachLocation() {

    }

    override fun openFaqScreen(supportGuideLink: String) {

    }

    override fun openFileStorage() {

    }

    override fun openLocation(geoPoint: GeoPoint) {

    }

    override fun openOwnAdvertList() {

    }

    override fun openUrl(url: String) {

    }

    override fun scrollToFirstUnreadMessage(position: Int) {

    }

    override fun scrollToLastPosition() {

    }

    override fun setButtonsVisibility(buttonsVisibility: InputButtonsVisibility) {

    }

    override fun setConversationStyle(conversationStyle: ConversationStyle) {

    }

    override fun showAdvertisement(advertParameters: AdvertParameters) {

    }

    override fun showAdvertisementPreview(sendMessageDelegateData: SendMessageDelegateData) {

    }

    override fun showAttachButton() {

    }

    override fun showAttachDialog(attachConfigData: AttachConfigData) {

    }

    override fun showBlockUserConfirmation() {

    }

    override fun showBlockUserFailedMessage() {

    }

    /**
     * The phone numbers, thread id and advert id are all discarded, and no dialog appears even for
     * a non-empty list.
     */
    override fun showCallDialog(phoneNumbers: List<String>, threadId: String?, advertId: Long?) {

    }

    override fun showDeleteConversationConfirmation() {

    }

    override fun showDocument(documentUrl: String, documentName: String, createdAt: String) {

    }

    override fun showDocumentViaUrl(documentUrl: String) {

    }

    override fun showEmptyConversation() {

    }

    /**
     * All three showError overloads drop their input, so errors reported to this view are never
     * displayed.
     */
    override fun showError(stringRes: Int) {

    }

    override fun showError(message: String) {

    }

    override fun showError(throwable: Throwable) {

    }

    override fun showErrorDialog(errorText: String, description: String, errorCode: Int) {

    }

    override fun showFaqView() {

    }

    override fun showImage(image: Image) {

    }

    /**
     * Unlike ConversationTooltipHelper, this shows no tooltip for any attach state.
     */
    override fun showImageSendDisabledMessage(attachImageState: AttachImageState) {

    }

    override fun showImageSendDisabledMessageInDialog() {

    }

    override fun showImageSourceSelection() {

    }

    override fun showLoader(loaderPosition: Int) {

    }

    override fun showLocalMessageActionsDialog(messageLocalId: String, messageType: MessageType, showRetryAction: Boolean) {

    }

    override fun showLocationSendDisabledMessageInDialog() {

    }

    /**
     * Nothing is rendered, and both the list and the hasConversation flag are dropped.
     */
    override fun showMessages(messagesDataList: List<MessageData>, hasConversation: Boolean) {

    }

    override fun showOwnAdvertPreview(advert: OwnAdvertData) {

    }

    override fun showProgressBar() {

    }

    override fun showReportUserConfirmation() {

    }

    override fun showSendingLoader() {

    }

    override fun showTextInput() {

    }

    override fun showTitle(title: CharSequence) {

    }

    override fun showToast(stringRes: Int, duration: ToastDuration) {

    }

    override fun showUserIsNotPartOfConversationError() {

    }

    override fun startImageUploadProgress() {

    }

    override fun stopImageUploadProgress() {

    }

    override fun stopLoading() {

    }

    /**
     * No picture is taken, so nothing is written to tempImageFile.
     */
    override fun takePicture(tempImageFile: File) {

    }

    override fun toggleUnknownSenderDialogView(isVisible: Boolean) {

    }

    /**
     * Block state changes leave nothing updated here.
     */
    override fun updateBlockState(blockState: BlockState) {

    }

    override fun updateList(messageComponentData: MessageComponentData) {

    }

    override fun updateMenu(isBot: Boolean) {

    }

    /**
     * Online status is dropped like every other update in this object.
     */
    override fun updateOnlineStatus(isOnline: Boolean) {

    }

}
