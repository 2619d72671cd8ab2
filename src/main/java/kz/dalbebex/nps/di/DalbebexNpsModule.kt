/*
 * Builds the NPS Koin module by passing lazy providers to NpsEmojiModule().create, then adds two
 * factories to the module it returns. When the config is built, expiry times and enabled flags are
 * read from the injected Fetcher by key, while the request paths are fixed strings.
 */
package kz.dalbebex.nps.di

import kz.albevo.fetcher.Fetcher
import kz.albevo.nps.di.NpsEmojiModule
import kz.albevo.nps.domain.model.NpsConfig
import kz.albevo.nps.domain.model.NpsTimeConfig
import kz.albevo.nps.domain.model.NpsUrlConfig
import kz.albevo.nps.domain.repository.NpsAppReviewRepository
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.dalbebex.nps.presentation.DefaultNpsAppReviewHandler
import kz.dalbebex.nps.presentation.NpsViewController
import kz.dalbebex.settings.data.model.DalbebexUserFetcher

import org.koin.core.qualifier.named

/**
 * The network manager is looked up only under the "nps_network_manager" qualifier, so a definition
 * with that name must exist in the Koin graph.
 */
val dalbebexNpsModule = NpsEmojiModule().create(
    networkManager = { get(named("nps_network_manager")) },
    config = {
        val fetcher = get<Fetcher>()
        NpsConfig(
            npsTimeConfig = NpsTimeConfig(
                answeredTimeExpireDays = fetcher.getLong("dalbebex_nps_answered_expire_day"),
                unansweredTimeExpireHours = fetcher.getLong("dalbebex_nps_unanswered_expire_hour"),
                unshownTimeExpireMinutes = fetcher.getLong("dalbebex_nps_unshown_expire_minutes")
            ),
            npsUrlConfig = NpsUrlConfig(
                npsGetPath = "ms/nps/v2/questions/dalbebex.kz",
                answerPostPath = "ms/nps/v2/answers/add"
            ),
            shouldHandleClose = fetcher.getBoolean("dalbebex_nps_should_handle_close"),
            isNpsEnabled = fetcher.getBoolean("dalbebex_nps_enabled"),
            isResendAnswerEnabled = fetcher.getBoolean("nps_resend_answer_enabled")
        )
    },
    objectMapper = { get() },
    editor = { get() },
    userFetcher = { DalbebexUserFetcher(get()) }
).apply {
    // Replaces the library's review-handling slot with the Dalbebex handler built on the shared
    // review repository.
    factory<NpsAppReviewHandler> {
        DefaultNpsAppReviewHandler(get<NpsAppReviewRepository>())
    }
    // Callers must pass the source string as a Koin parameter when resolving, and each lookup
    // returns a new controller bound to that source.
    factory { (source: String) ->
        NpsViewController(source, get())
    }
}
