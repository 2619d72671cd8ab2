/*
 * Turns authentication screen actions into analytics events sent through AnalyticsFacade, building
 * parameters from the two injected factories and the module config. Optional parameters are
 * gathered with listOfNotNull, so a null phone or source leaves that parameter out instead of
 * sending an empty value. The Kaspi methods share state through the settings editor: a button
 * click stores its type, and a later Kaspi success event reads it back. Event names and parameter
 * keys are the constants at the end of the file.
 */
package kz.albevo.authentication.analytics

import kotlin.Unit
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.mapper.LoginTypeMapper
import kz.albevo.authentication.presentation.model.AuthStep
import kz.albevo.authentication.presentation.model.ForgotPasswordStep
import kz.albevo.authentication.presentation.model.PasswordStep
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.sdk.util.Settings

class AuthAnalyticsLogger(
    private val analyticsFacade: AnalyticsFacade,
    private val authCodeEventSourceParameterFactory: AuthCodeEventSourceParameterFactory,
    private val authPhoneEventParameterFactory: AuthPhoneEventParameterFactory,
    private val editor: Settings.Editor,
    private val projectConfig: AuthModuleConfig,
) {

    /**
     * Without a source nothing is sent, so sendAuthOpenEvent(null) does nothing.
     */
    fun sendAuthOpenEvent(authSource: String?) {
        if (authSource == null) return
        analyticsFacade.sendEvent(
            AUTH_OPEN_EVENT,
            EventParameter(SOURCE_PARAMETER, authSource),
        )
    }

    fun sendAuthSuccessEvent(
        authSource: String?,
        loginType: LoginType?,
        isSourceParameterNeeded: Boolean? = true,
        phone: String?,
    ) {
        // Only an explicit false skips the source; both true and null fall through to the sourced
        // branch, which needs a non-null authSource. A null loginType is reported as the mapping
        // of LoginType.Unknown.
        if (isSourceParameterNeeded == false) {
            analyticsFacade.sendEvent(
                AUTH_SUCCESS_EVENT,
                listOfNotNull(
                    EventParameter(TYPE, LoginTypeMapper.map(loginType ?: LoginType.Unknown)),
                    authPhoneEventParameterFactory.getPhoneEventParameterOrNull(phone),
                ),
            )
            return
        }

        // On the sourced path a null authSource drops the whole event, not just the source
        // parameter; for example (null, Sms, true, phone) sends nothing.
        if (authSource == null) return
        analyticsFacade.sendEvent(
            AUTH_SUCCESS_EVENT,
            listOfNotNull(
                EventParameter(SOURCE_PARAMETER, authSource),
                EventParameter(TYPE, LoginTypeMapper.map(loginType ?: LoginType.Unknown)),
                authPhoneEventParameterFactory.getPhoneEventParameterOrNull(phone),
            ),
        )
    }

    /**
     * The event name is sent as given, and every event sent here carries the configured project
     * name and the platform value "Android".
     */
    fun sendUserAuthEvent(eventName: String) {
        analyticsFacade.sendEvent(
            eventName,
            listOf(
                EventParameter(PROJECT_NAME_PARAMETER, projectConfig.projectName),
                EventParameter(PLATFORM_PARAMETER, PLATFORM_PARAMETER_VALUE),
            ),
        )
    }

    /**
     * The source parameter is always present because the factory returns a non-null value, while
     * the phone parameter appears only when the factory gives one.
     */
    fun sendAuthCodeEvent(smsConfirmationType: SmsConfirmationType) {
        analyticsFacade.sendEvent(
            AUTH_CODE,
            listOfNotNull(
                authCodeEventSourceParameterFactory.getSourceParameter(smsConfirmationType),
                authPhoneEventParameterFactory.getPhoneEventParameterOrNull(smsConfirmationType),
            ),
        )
    }

    /**
     * Only password and forgot-password steps send an event; every other AuthStep is ignored.
     */
    fun sendAuthStepEvent(authStep: AuthStep) {
        when (authStep) {
            is PasswordStep -> {
                analyticsFacade.sendEvent(AUTH_PASS)
            }
            is ForgotPasswordStep -> {
                analyticsFacade.sendEvent(AUTH_FORGET_PASS)
            }
            else -> Unit
        }
    }

    /**
     * Returns null and sends nothing when errorMessage is null. A missing phone or source is left
     * out of the list.
     */
    fun sendAuthErrorEvent(errorMessage: String?, phone: String? = null, source: String? = null): Unit? {
        return errorMessage?.let {
            analyticsFacade.sendEvent(
                AUTH_LOGIN_ERROR,
                listOfNotNull(
                    EventParameter(ERROR_TEXT, it),
                    authPhoneEventParameterFactory.getPhoneEventParameterOrNull(phone),
                    source?.let { source -> authCodeEventSourceParameterFactory.getSourceParameter(source) },
                ),
            )
        }
    }

    /**
     * The type is whatever the last Kaspi button click stored; if none was stored, the default
     * "kaspi" is sent.
     */
    fun sendKaspiAuthSuccessEvent() {
        analyticsFacade.sendEvent(
            AUTH_SUCCESS_EVENT,
            EventParameter(TYPE, getSavedKaspiAuthType())
        )
    }

    fun sendKaspiAuthButtonClickEvent(type: String) {
        analyticsFacade.sendEvent(
            AUTH_KASPI_CLICK_EVENT,
            EventParameter(TYPE, type)
        )
        // The type is stored after the click event is sent, and it stays in the editor until the
        // next click overwrites it.
        saveKaspiAuthType(type)
    }

    private fun getSavedKaspiAuthType(): String {
        return editor.getString(KASPI_AUTH_TYPE_PARAMETER, KASPI_TYPE_PARAMETER_VALUE)
    }

    private fun saveKaspiAuthType(type: String) {
        editor.putString(KASPI_AUTH_TYPE_PARAMETER, type)
    }
}

/**
 * Settings key under which the last clicked Kaspi auth type is kept.
 */
const val KASPI_AUTH_TYPE_PARAMETER = "kaspi_auth_type"

/**
 * Fallback type reported when no Kaspi click type has been stored.
 */
const val KASPI_TYPE_PARAMETER_VALUE = "kaspi"

const val KASPI_AUTH_FROM_MESSAGE_TYPE_PARAMETER_VALUE = "kaspi_from_messages"

const val PLATFORM_PARAMETER_VALUE = "Android"

const val REGISTERED_EVENT = "registered"

const val LOGGED_EVENT = "logged_in"

private const val AUTH_OPEN_EVENT = "auth_open"

private const val AUTH_SUCCESS_EVENT = "auth_success"

private const val AUTH_KASPI_CLICK_EVENT = "auth_kaspi_click"

private const val SOURCE_PARAMETER = "source"

private const val AUTH_PASS = "auth_pass"

private const val AUTH_CODE = "auth_code"

private const val AUTH_FORGET_PASS = "auth_forget_pass"

private const val PLATFORM_PARAMETER = "platform"

private const val PROJECT_NAME_PARAMETER = "project"

private const val TYPE = "type"

private const val AUTH_LOGIN_ERROR = "auth_login_error"

private const val ERROR_TEXT = "error_text"
