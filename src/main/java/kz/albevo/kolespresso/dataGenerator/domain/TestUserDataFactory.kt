/*
 * Blocking helpers for test setup: createTestUser sends a user-creation request through the
 * repository and returns the result or throws its error, setUserCredential logs an email in with a
 * fixed password, and clearCredential empties the credential storage. Each call blocks the calling
 * thread until its work ends.
 */
package kz.albevo.kolespresso.dataGenerator.domain

import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.kolespresso.dataGenerator.data.TestDataCreateRepository
import kz.albevo.kolespresso.dataGenerator.dataModels.UserData
import kz.albevo.kolespresso.dataGenerator.dataModels.UserModel
import kz.albevo.kolespresso.dataGenerator.dataModels.UserRequestData
import kz.albevo.sdk.util.model.Response

/**
 * Класс для создания пользователей отправляя запрос на портал для создания тестового пользователя
 * @property testDataCreateRepository - репозиторий для отправки запросов
 * @throws Exception - exception с описанием ошибки с портала
 */
public class TestUserDataFactory internal constructor(
    private val testDataCreateRepository: TestDataCreateRepository,
    private val authInteractor: AuthInteractor,
    private val credentialStorage: CredentialStorage
) {
    public fun createTestUser(
        email: String,
        balance: String = "10000",
        phoneList: List<String> = emptyList(),
        phone: List<String> = emptyList()
    ): UserModel {
        // runBlocking lets plain, non-coroutine test code call the suspend repository method,
        // blocking until the response arrives.
        return runBlocking {
            val request = UserRequestData(UserData(email, balance, phoneList, phone))
            when (val response = testDataCreateRepository.createTestUser(request)) {
                is Response.Success -> {
                    response.result
                }
                is Response.Error -> {
                    // The error is rethrown as is, so callers get an exception rather than a
                    // Response.Error.
                    throw response.error
                }
            }
        }
    }

    /**
     * Авторизует тестового пользователя с паролем по умолчанию
     */
    public fun setUserCredential(email: String): kz.albevo.network.model.Response<Credential> {
        return runBlocking {
            // The login response is returned unchanged, success or failure, so callers must check
            // it themselves.
            authInteractor.login(email, "123123")
        }
    }

    public fun clearCredential() {
        credentialStorage.clear()
    }
}
