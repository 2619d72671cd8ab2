/*
 * Logs a contacts screen view event each time the flow reports the screen opened. The photo count
 * is read from local advert storage on an IO coroutine and sent as a string.
 */
package kz.dalbebex.post.presentation.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository

/**
 * This key names both the stored photo string in the repository and the fragment argument holding
 * the photo list.
 */
const val PHOTOS = "photos"

class PostAdvertContactsFlowViewModel(
    private val localAdvertRepository: LocalAdvertRepository,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
) : ViewModel() {

    fun onStart() {
        sendContactsScreenViewEvent()
    }

    private fun sendContactsScreenViewEvent() {
        // viewModelScope cancels the read and logging if the view model is cleared before they
        // finish.
        viewModelScope.launch(Dispatchers.IO) {
            // Stored photos are kept as a comma-separated string
            val photos = localAdvertRepository.getString(PHOTOS)?.split(",") ?: listOf()
            // For example, the stored value "a,b,c" gives 3, sent as "3", and a missing entry
            // gives 0.
            createAdvertEventLogger
                .sendViewScreenContactsEvent(photos.size.toString())
        }
    }

}
