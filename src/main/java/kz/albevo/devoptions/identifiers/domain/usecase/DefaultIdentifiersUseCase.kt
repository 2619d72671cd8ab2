/*
 * Gathers debug identifiers from several repositories and an optional CDN cookie facade, turns
 * each available value into a titled IdentifierData, and hands the list to an attached presenter.
 * Callers attach a presenter, call execute, and detach later. If execute runs with no presenter
 * attached, every source is still read but nothing is delivered. Any source that yields null is
 * simply left out of the list.
 */
package kz.albevo.devoptions.identifiers.domain.usecase

import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import kz.albevo.devoptions.identifiers.domain.IdentifiersPresenter
import kz.albevo.devoptions.identifiers.domain.model.IdentifierData
import kz.albevo.devoptions.identifiers.domain.repository.GitBranchRepository
import kz.albevo.devoptions.identifiers.domain.repository.GoogleAdvertisingIDRepository
import kz.albevo.devoptions.identifiers.domain.repository.UserGlobalIdRepository
import kz.albevo.devoptions.identifiers.domain.repository.XAuthTokenRepository
import kz.albevo.devoptions.identifiers.domain.repository.XPhoneIDRepository
import kz.albevo.pushsubscriber.domain.repositories.PushTokenRepository
import kz.albevo.sdk.util.model.getOrNull

private const val GIT_BRANCH_NAME_TITLE = "Git Branch Name"
private const val USER_GLOBAL_ID_TITLE = "User Global ID"
private const val X_AUTH_TOKEN_TITLE = "X-auth-token"
private const val GOOGLE_ADVERTISING_ID_TITLE = "Google Advertising ID"
private const val PUSH_TOKEN_TITLE = "Push Token"
private const val X_PHONE_ID_TITLE = "X-phone-id"
private const val CDN_TITLE = "CDN Host"

private const val EMPTY_STRING = ""
/**
 * The CDN cookie string is split on this delimiter and the part at CDN_HOST_INDEX is shown; for
 * "key=abc" that part is "abc".
 */
private const val CDN_HOST_DELIMITER = "="
private const val CDN_HOST_INDEX = 1

internal class DefaultIdentifiersUseCase(
    private val pushTokenRepository: PushTokenRepository,
    private val userGlobalIdRepository: UserGlobalIdRepository,
    private val xAuthTokenRepository: XAuthTokenRepository,
    private val googleAdvertisingIDRepository: GoogleAdvertisingIDRepository,
    private val gitBranchRepository: GitBranchRepository,
    private val xPhoneIDRepository: XPhoneIDRepository,
    private val cdnCookiesFacade: CdnCookiesFacade? = null
) : IdentifiersUseCase {

    /**
     * Attaching again replaces the previous presenter rather than adding a second listener.
     */
    private var identifiersPresenter: IdentifiersPresenter? = null

    /**
     * Ставит подписку на Presenter
     */
    override fun attachPresenter(identifiersPresenter: IdentifiersPresenter) {
        this.identifiersPresenter = identifiersPresenter
    }

    /**
     * Detach Presenter from UseCase
     */
    override fun detachPresenter() {
        identifiersPresenter = null
    }

    /**
     * Загружает идентификаторы и передаёт их в Presenter
     */
    override fun execute() {
        val identifiers = getIdentifiers()
        identifiersPresenter?.onIdentifiersLoaded(identifiers)
    }

    /**
     * Sources are read in one order but displayed in a fixed order: branch, CDN, push token, user
     * ID, phone id, auth token, advertising ID.
     */
    private fun getIdentifiers(): List<IdentifierData> {
        val gitBranchIdentifier = getGitBranchName()?.let {
            createIdentifier(
                title = GIT_BRANCH_NAME_TITLE,
                value = it
            )
        }
        val cdnIdentifier = getCdnName()?.let {
            createIdentifier(
                title = CDN_TITLE,
                value = it.split(CDN_HOST_DELIMITER).getOrElse(CDN_HOST_INDEX) {
                    EMPTY_STRING
                }
            )
        }
        val xPhoneIdentifier = getXPhoneID()?.let {
            createIdentifier(
                title = X_PHONE_ID_TITLE,
                value = it
            )
        }
        // listOfNotNull removes every source that produced null, so an empty list reaches the
        // presenter when nothing is available.
        return listOfNotNull(
            gitBranchIdentifier,
            cdnIdentifier,
            getPushToken()?.let {
                createIdentifier(
                    title = PUSH_TOKEN_TITLE,
                    value = it
                )
            },
            getUserGlobalId()?.let {
                createIdentifier(
                    title = USER_GLOBAL_ID_TITLE,
                    value = it
                )
            },
            xPhoneIdentifier,
            getXAuthToken()?.let {
                createIdentifier(
                    title = X_AUTH_TOKEN_TITLE,
                    value = it
                )
            },
            getGoogleAdvertisingID()?.let {
                createIdentifier(
                    title = GOOGLE_ADVERTISING_ID_TITLE,
                    value = it
                )
            }
        )
    }

    private fun getXPhoneID(): String? {
        // The Response is reduced to a nullable string via getOrNull, and a null result drops this
        // entry from the list.
        return xPhoneIDRepository.getXPhoneID().getOrNull()
    }

    private fun getGitBranchName(): String? {
        return gitBranchRepository.getGitBranchName().getOrNull()
    }

    private fun getCdnName(): String? {
        // Returns null when no facade was injected, which the constructor default allows, and the
        // CDN entry is then left out.
        return cdnCookiesFacade?.getCookies()
    }

    private fun getPushToken(): String? {
        // Unlike the other sources, the push token is already nullable and needs no Response
        // unwrapping.
        return pushTokenRepository.getSavedToken()
    }

    private fun getUserGlobalId(): String? {
        return userGlobalIdRepository.getUserGlobalID().getOrNull()
    }

    private fun getXAuthToken(): String? {
        return xAuthTokenRepository.getXAuthToken().getOrNull()
    }

    private fun getGoogleAdvertisingID(): String? {
        return googleAdvertisingIDRepository.getGoogleAdvertisingID().getOrNull()
    }

    private fun createIdentifier(title: String, value: String): IdentifierData {
        return IdentifierData(title, value)
    }
}
