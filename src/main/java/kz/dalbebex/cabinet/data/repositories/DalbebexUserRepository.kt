/*
 * Bridges the new credential-based user store and the older preference-based login state so that
 * both stay in step. It is its own coroutine scope on the io dispatcher, and construction
 * immediately starts a background migration. The migration turns an old saved id and token into a
 * stored credential. updateOldUser goes the other way, copying the current credential and profile
 * into the older helpers. The user lookups read the credential first, call the user API and write
 * each user they get back into userStorage under its id.
 */
package kz.dalbebex.cabinet.data.repositories

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.albevo.authentication.data.api.UserApiClient
import kz.albevo.authentication.data.api.UserAppClient
import kz.albevo.authentication.data.repositories.DefaultUserRepository
import kz.albevo.authentication.data.storage.AuthLocalDataSource
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.User
import kz.albevo.network.model.Response
import kz.albevo.pushsubscriber.domain.model.TokenWork
import kz.albevo.pushsubscriber.services.PushTokenWorkController
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.domain.global.application.Storage
import kz.dalbebex.cabinet.data.mappers.DalbebexApiUserMapper
import kz.dalbebex.cabinet.data.mappers.OwnerInfoMapper
import kz.dalbebex.includes.Helper
import kz.dalbebex.objects.OwnerInfo
import kz.dalbebex.user.DalbebexApiUser
import kz.dalbebex.utils.CoroutineContextProvider
import kotlin.coroutines.CoroutineContext

class DalbebexUserRepository(

    private val context: Context,
    private val userApiClient: UserApiClient<DalbebexApiUser>,
    userAppClient: UserAppClient,
    authLocalDataSource: AuthLocalDataSource,
    private val credentialStorage: CredentialStorage,
    private val userStorage: Storage<DalbebexApiUser>,
    private val oldUserSharedPreferences: SharedPreferences,
    private val apiUserMapper: Mapper<DalbebexApiUser, out User> = DalbebexApiUserMapper(),
    private val ownerInfoMapper: Mapper<DalbebexApiUser, out OwnerInfo> = OwnerInfoMapper(),
    private val tokenWorkController: PushTokenWorkController,
    private val coroutineContextProvider: CoroutineContextProvider

) : DefaultUserRepository<DalbebexApiUser>(
    userApiClient,
    apiUserMapper,
    credentialStorage,
    userStorage,
    userAppClient,
    authLocalDataSource
), CoroutineScope {

    /**
     * Parent of every coroutine started through this scope, including the init migration, so they
     * share one lifetime.
     */
    private val job = Job()

    /**
     * Recomputed on each access, combining the provider's io dispatcher with the single job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.io + job

    /**
     * Runs on every construction without waiting, so calls made right after creation may still
     * find no credential while migration is in progress.
     */
    init {
        launch {
            migrate()
        }
    }

    /**
     * With no stored credential nothing is written; if the API returns no user, only the token and
     * the logged-in flag reach the older storage, and no push token refresh is queued.
     */
    override suspend fun updateOldUser() {
        val credential = credentialStorage.read() ?: return
        Helper.setApiToken(context, credential.token)
        oldUserSharedPreferences.edit().putBoolean("is_user_logged_in", true).apply()

        val apiUser = getApiUser(credential)
        if (apiUser != null) {
            OwnerInfo.saveUserInfo(context, ownerInfoMapper.map(apiUser))
            Helper.setUserEmail(context, apiUser.userEmail)
            Helper.setUserId(context, apiUser.id.toString())
            Helper.setUserLocalId(context, apiUser.localId.toString())
            updatePushToken()
        }
    }

    /**
     * Does nothing once a credential exists, so it can run on every start; it also stops if either
     * the old "user_id" or the helper token is missing.
     */
    override suspend fun migrate() {
        val credential = credentialStorage.read()
        if (credential != null) {
            return
        }

        val userId = oldUserSharedPreferences.getString("user_id", null) ?: return
        val token = Helper.getApiToken(context) ?: return
        // The old id is kept as a string, so it is parsed to Long here; a non-numeric value makes
        // toLong throw.
        val newCredential = Credential(userId.toLong(), token)
        credentialStorage.write(newCredential)

        val user = getApiUser(newCredential)
        userStorage.write(userId, user)
    }

    /**
     * A successful fetch is cached by id before mapping; otherwise the response's exception is
     * passed back as the error.
     */
    override fun getUser(id: Long): Response<User> {
        val response = userApiClient.getUser(id)
        val dalbebexUser = response.result
        return if (dalbebexUser != null) {
            userStorage.write(id.toString(), dalbebexUser)
            Response(apiUserMapper.map(dalbebexUser))
        } else {
            Response(response.exception!!)
        }
    }

    /**
     * With isCached true the stored copy for the credential's user id wins and the network is used
     * only on a miss; with false it always fetches, and getApiUser refreshes the cache.
     */
    override suspend fun getCurrentUser(isCached: Boolean): User? {
        val credential = credentialStorage.read() ?: return null
        var dalbebexUser: DalbebexApiUser?
        dalbebexUser = if (isCached) {
            userStorage.read(credential.userId.toString()) ?: getApiUser(credential)
        } else {
            getApiUser(credential)
        }
        return if (dalbebexUser != null) {
            apiUserMapper.map(dalbebexUser)
        } else {
            null
        }
    }

    /**
     * Queues a token refresh job with the controller rather than doing the refresh here.
     */
    private fun updatePushToken() {
        tokenWorkController.enqueueTokenWork(context, TokenWork.Refresh)
    }

    /**
     * Blocking API call on the caller's thread; the returned user is cached under its own id, and
     * a failed call returns null with nothing cached.
     */
    private fun getApiUser(credential: Credential): DalbebexApiUser? {
        val response = userApiClient.getCurrentUser(credential)
        val dalbebexUser = response.result
        if (dalbebexUser != null) {
            userStorage.write(dalbebexUser.id.toString(), dalbebexUser)
        }
        return dalbebexUser
    }

}
