/*
 * Sends one analytics event when the contacts screen is shown. The event carries the number of
 * photos stored locally as a comma-separated string under a fixed key.
 */
package kz.dalbebex.post.presentation.contacts.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository

private const val PHOTOS = "photos"
internal class PostAdvertContactsFlowViewModel(
    private val localAdvertRepository: LocalAdvertRepository,
    private val createAdvertEventLogger: CreateAdvertEventLogger
) : ViewModel() {

    fun onStart() {
        sendContactsScreenViewEvent()
    }

    private fun sendContactsScreenViewEvent() {
        // The repository read runs on Dispatchers.IO inside viewModelScope, so it stays off the
        // main thread and is cancelled if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            // For example, "a,b,c" splits into 3 items and is sent as "3"; a missing value becomes
            // an empty list and is sent as "0".
            val photoList = localAdvertRepository.getString(PHOTOS)?.split(",")
                .orEmpty()
            createAdvertEventLogger.sendViewScreenContactsEvent(photoList.size.toString())
        }
    }
}
