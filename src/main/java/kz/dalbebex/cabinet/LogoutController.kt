/*
 * Logs the user out by resetting the login state, caches, preferences, badges, analytics user
 * properties, favorites and notifications, then queues a push-token refresh. The controller is its
 * own coroutine scope on the main dispatcher with a private job. Background steps therefore run in
 * separate coroutines while the synchronous steps continue at once. Nothing waits for the launched
 * work, so logout returns before the IO cleanup finishes.
 */
package kz.dalbebex.cabinet

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.albevo.message.domain.RemoveCachedMessagesUseCase
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.albevo.push.NotificationManager
import kz.albevo.pushsubscriber.domain.model.TokenWork
import kz.albevo.pushsubscriber.services.PushTokenWorkController
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.adverts.model.CabinetAdvertsRepository
import kz.dalbebex.cabinet.domain.interactor.LoginInteractor
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.push.shortcutbadge.domain.ShortcutBadgePresenter
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.Util
import kotlin.coroutines.CoroutineContext

class LogoutController(
    private val context: Context,
    private val loginInteractor: LoginInteractor,
    private val favoriteAdvertsRepository: FavoriteAdvertsRepository,
    private val notificationManager: NotificationManager,
    private val prefs: SharedPreferences,
    private val userPropertySender: UserPropertySender,
    private val cabinetAdvertsRepository: CabinetAdvertsRepository,
    private val tokenWorkController: PushTokenWorkController,
    private val shortcutBadgePresenter: ShortcutBadgePresenter,
    private val storageCountUpdatedLiveData: MutableLiveData<Int>,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val postContactInteractor: PostContactInteractor,
    private val removeCachedMessagesUseCase: RemoveCachedMessagesUseCase,
) : CoroutineScope {

    /**
     * Parent job for every coroutine launched by this controller, shared across all logout calls.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.main + job

    /**
     * Функция для выхода из аккаунта
     */
    fun logout() {
        // These three IO steps run in order inside one coroutine, so an exception in one stops the
        // steps after it.
        launch(coroutineContextProvider.io) {
            loginInteractor.logout()
            postContactInteractor.clearSavedEmail()
            removeCachedMessagesUseCase.execute()
        }
        Util.logOut(context)
        // postValue lets the badge count be reset from any thread, and observers then receive 0.
        storageCountUpdatedLiveData.postValue(NO_BADGE_VALUE)
        shortcutBadgePresenter.clearNotificationBadge()
        userPropertySender.clearUserProperty()
        clearPreferences()
        launch(coroutineContextProvider.io) {
            favoriteAdvertsRepository.deleteAllFavorite()
        }
        startFirebaseTokenRefresh()
        clearAllNotifications()
        // Runs on the main dispatcher, because launch without an explicit context uses
        // coroutineContext.
        launch {
            cabinetAdvertsRepository.changeStorageId(null)
        }
    }

    private fun clearPreferences() {
        val ed = prefs.edit()
        // Every key except region_id and region_name is removed, so the chosen region survives
        // logout.
        for (s in prefs.all.keys) {
            if (s != "region_id" && s != "region_name") {
                ed.remove(s)
            }
        }
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        ed.apply()
        PreferenceUtils.clear()
    }

    private fun startFirebaseTokenRefresh() {
        tokenWorkController.enqueueTokenWork(context, TokenWork.Refresh)
    }

    private fun clearAllNotifications() {
        notificationManager.clearAllNotifications()
    }

}

private const val NO_BADGE_VALUE = 0
