/*
 * Drives an update-prompt bottom sheet by publishing a description, dialog data and navigation
 * events through LiveData. onScreenCreated starts everything: it sets the description text at
 * once, then fetches the update message from the repository on ioContext. A successful, available
 * message is handled back on uiContext, where the store link is stored and dialog data is
 * published; errors publish nothing. The Google Play click reads that stored link, so a click
 * before the load finishes sends the initial value.
 */
package kz.albevo.updatenotifier.presentation

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.extension.capitalize
import kz.albevo.sdk.util.model.Response
import kz.albevo.updatenotifier.CoroutineViewModel
import kz.albevo.updatenotifier.R
import kz.albevo.updatenotifier.domain.UpdateAppRepository
import kz.albevo.updatenotifier.domain.UpdateMessage

class UpdateAppBottomSheetViewModel(
    private val updateAppRepository: UpdateAppRepository,
    private val packageName: String,
    private val resourceManager: ResourceManager,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext) {

    /**
     * Mutable backing holders stay private; the view observes only the read-only LiveData getters
     * below.
     */
    private val mutableDialogDataLiveData = TorvilioMutableLiveData<UpdateAppDialogData>()
    private val mutableNavigationLiveData = TorvilioMutableLiveData<UpdateAppDialogNavigation>()
    private val mutableDescriptionTextLiveData = TorvilioMutableLiveData<String>()

    val updateAppDialogDataLiveData: LiveData<UpdateAppDialogData>
        get() = mutableDialogDataLiveData
    val updateAppDialogNavigationLiveData: LiveData<UpdateAppDialogNavigation>
        get() = mutableNavigationLiveData
    val descriptionTextLiveData: LiveData<String>
        get() = mutableDescriptionTextLiveData

    /**
     * Written only in handleStartMessageResult on uiContext, and read by onOpenGooglePlayClicked.
     */
    private var playMarketLink = ""

    fun onScreenCreated() {
        mutableDescriptionTextLiveData.value = getDescriptionText()
        loadStartMessage()
    }

    fun onCloseClicked() {
        mutableNavigationLiveData.value = UpdateAppDialogNavigation.Close
    }

    fun onOpenGooglePlayClicked() {
        mutableNavigationLiveData.value = UpdateAppDialogNavigation.OpenGooglePlay(playMarketLink)
    }

    /**
     * The repository call runs on ioContext; a Response.Error is dropped, so the dialog data is
     * never set.
     */
    private fun loadStartMessage() = launch(ioContext) {
        val response = updateAppRepository.getUpdateAppMessage()
        when (response) {
            is Response.Success -> { handleStartMessageResult(response.result) }
            is Response.Error -> { }
        }
    }

    /**
     * Switches to uiContext so the field and LiveData writes happen on the UI context, not the IO
     * one.
     */
    private suspend fun handleStartMessageResult(updateMessage: UpdateMessage) = withContext(uiContext) {
        // An unavailable message leaves both the link and the dialog data unchanged.
        if (!updateMessage.isMessageAvailable()) return@withContext

        playMarketLink = getGooglePlayLink(updateMessage.link)
        mutableDialogDataLiveData.value = UpdateAppDialogData(
            title = updateMessage.title,
            positive = updateMessage.positiveText,
            negative = updateMessage.negativeText,
            message = updateMessage.error,
            link = playMarketLink,
            isEmergency = updateMessage.isEmergency()
        )
    }

    /**
     * A null or empty link falls back to this package's store page, e.g. package "kz.torvilio.app"
     * gives "...details?id=kz.torvilio.app".
     */
    private fun getGooglePlayLink(link: String?): String =
        if (link.isNullOrEmpty()) {
            "https://play.google.com/store/apps/details?id=$packageName"
        } else link

    /**
     * Fills the format resource with the name from getAppName.
     */
    private fun getDescriptionText(): String =
        String.format(
            resourceManager.getString(R.string.fragment_update_app_description_fmt),
            getAppName()
        )

    // Display name built from the last and first package segments
    private fun getAppName(): String {
        // For "kz.torvilio.app" this gives "App.kz": the last segment, a dot, then the first.
        val packageNameArray = packageName.split(".")
        // split always returns at least one element, so only the empty check matters here; a
        // single segment "app" gives "App.app".
        val lastWord = packageNameArray.lastOrNull()
        // A trailing dot, as in "kz.app.", leaves an empty last segment and yields "".
        if (lastWord.isNullOrEmpty()) return ""

        val firstWord = packageNameArray.firstOrNull()
        // A leading dot, as in ".app", gives just the capitalized last segment "App".
        if (firstWord.isNullOrEmpty()) {
            return packageNameArray.last().capitalize()
        }

        val twoLastWords = "${packageNameArray.last()}.${packageNameArray.first()}"
        return twoLastWords.capitalize()
    }
}
