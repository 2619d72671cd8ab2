/*
 * Builds the Koin module for the NPS survey feature by passing provider lambdas to NpsEmojiModule.
 * Each lambda fetches its dependency through Koin's get. The network manager is the one registered
 * under the "api_network_manager" qualifier. The survey config is put together from Fetcher values
 * plus fixed request paths.
 */
package kz.dalbebex.di

import kz.albevo.fetcher.Fetcher
import kz.albevo.network.NetworkManager
import kz.albevo.nps.di.NpsEmojiModule
import kz.albevo.nps.domain.model.NpsConfig
import kz.albevo.nps.domain.model.NpsKind
import kz.albevo.nps.domain.model.NpsTimeConfig
import kz.albevo.nps.domain.model.NpsUrlConfig
import kz.dalbebex.settings.data.model.DalbebexUserFetcher
import org.koin.core.module.Module
import org.koin.core.qualifier.named

val dalbebexNpsModule: Module = NpsEmojiModule().create(
    networkManagerProvider = { get<NetworkManager>(named("api_network_manager")) },
    configProvider = {
        val fetcher = get<Fetcher>()
        NpsConfig(
            npsTimeConfig = NpsTimeConfig(
                answerExpireDay = fetcher.getLong("dalbebex_nps_answered_expire_day"),
                unansweredExpireHour = fetcher.getLong("dalbebex_nps_unanswered_expire_hour"),
                unshownExpireMinutes = fetcher.getLong("dalbebex_nps_unshown_expire_minutes")
            ),
            npsUrlConfig = NpsUrlConfig(
                getQuestionPath = DALBEBEX_GET_NPS_QUESTIONS_PATH,
                postAnswerPath = DALBEBEX_POST_NPS_ANSWER_PATH
            ),
            npsKind = NpsKind.Numbers,
            analyticsEnable = false,
            npsViewEnable = fetcher.getBoolean("dalbebex_nps_enabled"),
            sendAnswersEnable = fetcher.getBoolean("nps_resend_answer_enabled")
        )
    },
    objectMapperProvider = { get() },
    settingsEditorProvider = { get() },
    userFetcherProvider = { DalbebexUserFetcher(userRepository = get()) }
)

/**
 * The questions and answers paths differ, so each request kind needs its own constant.
 */
private const val DALBEBEX_GET_NPS_QUESTIONS_PATH = "ms/nps/questions/dalbebex.kz"
private const val DALBEBEX_POST_NPS_ANSWER_PATH = "ms/nps/answers/add"
