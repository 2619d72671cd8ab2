/*
 * Loads and caches user profiles and handles phone-code and password calls for the signed-in user.
 * Each call reads the saved Credential from CredentialStorage and passes it to the remote clients.
 * Every user fetched from the API is written into userStorage and then mapped to the domain User.
 * Subclasses fix the concrete ApiUser type and supply the clients, mapper and stores.
 */
package kz.albevo.authentication.data.repositories

import kz.albevo.authentication.data.api.UserApiClient
import kz.albevo.authentication.data.api.UserAppClient
import kz.albevo.authentication.data.model.ApiUser
import kz.albevo.authentication.data.storage.AuthLocalDataSource
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.domain.model.User
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.domain.global.application.Storage

abstract class DefaultUserRepository<T : ApiUser>(
    private val userApiClient: UserApiClient<T>,
    private val apiUserMapper: Mapper<in T, out User>,
    private val credentialStorage: CredentialStorage,
    private val userStorage: Storage<T>,
    private val userAppClient: UserAppClient,
    private val authLocalDataSource: AuthLocalDataSource
)

    : UserRepository {

    override fun getUser(id: Long): Response<User> {
        val savedCredential = credentialStorage.read()
        val apiResponse = run {
            // If the saved credential belongs to the requested id, the current-user endpoint is
            // used; with no credential or a different id, the request falls back to getUser(id).
            savedCredential?.takeIf { credential -> credential.userId == id }?.run {
                userApiClient.getCurrentUser(savedCredential)
            }
        } ?: userApiClient.getUser(id)

        return apiResponse.result?.run {
            // Cached under the requested id as a string, the same key getCurrentUser reads through
            // the credential's userId.
            userStorage.write(
                id.toString(),
                this
            )
            Response(
                apiUserMapper.map(this)
            )
        }
            ?: Response(
                apiResponse.exception!!
            )
    }

    /**
     * synchronized(this) makes concurrent calls on this instance run one at a time, so two callers
     * do not fetch and store at once. The result is null when no credential is saved or the
     * request returns no user.
     */
    override suspend fun getCurrentUser(isCached: Boolean): User? = synchronized(this) {
        credentialStorage.read()?.let { credential ->
            if (isCached) {
                // With isCached true, the stored user is returned without a network call, and the
                // API is asked only when storage has nothing for that id.
                userStorage.read(credential.userId.toString())
                    ?: requestCurrentUser(credential).also { storeUser(it) }
            } else {
                requestCurrentUser(credential)
                    .also { storeUser(it) }
            }
        }?.run {
            apiUserMapper.map(this)
        }
    }

    override fun getCurrentUserSkipCache(): Response<User> {
        // Goes to the API's skip-cache endpoint and refreshes userStorage with whatever it
        // returns.
        return credentialStorage.read()
            ?.let { credential ->
                val apiResponse = userApiClient.getCurrentUserSkipCache(credential)
                apiResponse.result?.run {
                    storeUser(this)
                    Response(apiUserMapper.map(this))
                } ?: Response(apiResponse.exception!!)
            } ?: Response(AuthenticationException("No credential found"))
    }

    override suspend fun changePassword(
        password: String,
        credential: Credential
    ): kz.albevo.sdk.util.model.Response<Boolean, out Exception> {
        return userApiClient.changePassword(password, credential)
    }

    override suspend fun requestCode(
        phoneNumber: String,
        linkUseCase: LinkPhoneType
    ): Response<CodeAuthInfo> {
        // The cached entry is used only if it is a CodeAuthInfo, and the cache is keyed by phone
        // number alone, so linkUseCase does not affect a cache hit.
        val codeAuthInfo = authLocalDataSource.getCachedAuthInfo(phoneNumber) as? CodeAuthInfo
            ?: run {
                val remoteInfo = userAppClient.getCodeAuthInfo(
                    phoneNumber,
                    credentialStorage.read(),
                    linkUseCase
                )
                remoteInfo.result?.run {
                    // Only a successful result is cached, so a failed request is retried on the
                    // next call.
                    authLocalDataSource.cacheAuthInfo(phoneNumber, this)
                }
                // Returns from requestCode itself with the remote response, success or failure,
                // skipping the line below.
                return remoteInfo
            }
        return Response(codeAuthInfo)
    }

    override suspend fun linkPhoneNumber(
        phoneNumber: String,
        code: String,
        linkUseCase: LinkPhoneType
    ): Response<Boolean> {
        return userAppClient.confirmPhoneNumber(
            phoneNumber,
            code,
            credentialStorage.read(),
            linkUseCase
        )
    }

    override suspend fun deletePhone(phone: Phone): Response<Boolean> {
        return userAppClient.deletePhone(phone, credentialStorage.read())
    }

    override fun clearCache() {
        // Calls the PhoneRepository-independent default from UserRepository with no extra work
        // here.
        super.clearCache()
    }

    private fun requestCurrentUser(credential: Credential): T? {
        return userApiClient.getCurrentUser(credential)
            .result
    }

    private fun storeUser(user: T?) {
        // A null user is ignored; otherwise it is keyed by its own userId.
        user?.run {
            userStorage.write(
                userId.toString(),
                this
            )
        }
    }
}
