/*
 * Receives websocket message events and republishes them to shared LiveData holders; storage
 * counts also go to the shortcut badge presenter. Only postValue is used, so these callbacks may
 * arrive on any thread.
 */
package kz.dalbebex.message.presentation

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.websocket.domain.DalbebexMessageCallback
import kz.dalbebex.push.shortcutbadge.domain.ShortcutBadgePresenter
import kz.dalbebex.utils.Event

class DefaultDalbebexMessageCallback(
    private val storageCountUpdatedLiveData: MutableLiveData<Int>,
    private val identificationStatusUpdatedLiveData: MutableLiveData<Event<Unit>>,
    private val onAdvertModeratedLiveData: MutableLiveData<Event<Unit>>,
    private val userRepository: UserRepository,
    private val shortcutBadgePresenter: ShortcutBadgePresenter
) : DalbebexMessageCallback {

    override fun onStorageUpdateCountChange(count: Int) {
        storageCountUpdatedLiveData.postValue(count)
        shortcutBadgePresenter.onStorageUpdateCountChange(count)
    }

    /**
     * The data argument is ignored. The user is reloaded on IO in GlobalScope, which is not tied
     * to any lifecycle, and the event is posted only after getCurrentUser returns; if that call
     * throws, no event is posted.
     */
    override fun onIdentificationStatusUpdated(data: String) {
        GlobalScope.launch(Dispatchers.IO) {
            userRepository.getCurrentUser(false)
            identificationStatusUpdatedLiveData.postValue(Event(Unit))
        }
    }

    override fun onAdvertModerated() {
        onAdvertModeratedLiveData.postValue(Event(Unit))
    }
}
