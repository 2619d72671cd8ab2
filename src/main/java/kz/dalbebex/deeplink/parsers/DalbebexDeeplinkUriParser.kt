/*
 * Assembles the deep link chain. The class passes its app scheme and two site host names to
 * DeeplinkScreenChainUriParser, then initParsers binds each first-level name to the parser that
 * turns matching links into screens. App-scheme and website links are registered separately, and
 * the website side covers only adverts, valuation, cabinet, passport, account-fill and the two
 * search sections. The injected routers and credential storage go to the parsers that need them.
 */
package kz.dalbebex.deeplink.parsers

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.deeplink.parser.DeeplinkScreenChainUriParser
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.web.WebRouter

class DalbebexDeeplinkUriParser(
    private val webRouter: WebRouter,
    private val createAdvertRouter: CreateAdvertRouter,
    private val settingsRouter: SettingsRouter,
    private val govSigningRouter: GovSigningRouter,
    private val credentialStorage: CredentialStorage
) : DeeplinkScreenChainUriParser(
    "krishakzapp",
    "listings.example",
    "m.listings.example",
) {
    override fun initParsers() {
        addAppSchemeParser(
            "main",
            MainAppScreenParser()
        )
        addAppSchemeParser(
            "a",
            AdvertAppScreenParser(createAdvertRouter)
        )
        addAppSchemeParser(
            "my",
            CabinetAppScreenParser()
        )
        // my and passport share CabinetAppScreenParser, so both open the cabinet; each
        // registration gets its own instance.
        addAppSchemeParser(
            "passport",
            CabinetAppScreenParser()
        )
        addAppSchemeParser(
            "account-fill",
            AccountFillAppParser()
        )
        addAppSchemeParser(
            "complex",
            ComplexParser()
        )
        // The guide and content parsers receive webRouter because they build web-view URLs from
        // its base.
        addAppSchemeParser(
            "guide",
            GidParser(webRouter),
        )
        addAppSchemeParser(
            "valuation",
            ValuationParser(),
        )
        addAppSchemeParser(
            "content",
            ContentParser(webRouter)
        )
        // prodazha and arenda both go to SearchParser, which forwards the full link, so any
        // difference between them stays in the URI passed on.
        addAppSchemeParser(
            "prodazha",
            SearchParser()
        )
        addAppSchemeParser(
            "arenda",
            SearchParser()
        )
        addAppSchemeParser(
            "webview",
            WebViewParser(webRouter)
        )
        // The phones parser needs credential storage because its target screen depends on whether
        // the user is signed in.
        addAppSchemeParser(
            "phones",
            ConfirmedPhonesScreenParser(
                credentialStorage
            )
        )
        addAppSchemeParser(
            "settings",
            SettingsScreenParser(settingsRouter)
        )
        addAppSchemeParser(
            "support",
            CareServiceParser()
        )
        addAppSchemeParser(
            "govSigning",
            GovSigningParser(govSigningRouter)
        )
        // Website registrations start here; main, complex, guide, content, webview, phones,
        // settings, support and govSigning are registered for the app scheme only.
        addWebsiteSchemeParser(
            "a",
            AdvertAppScreenParser(createAdvertRouter)
        )
        addWebsiteSchemeParser(
            "valuation",
            ValuationParser(),
        )
        addWebsiteSchemeParser(
            "my",
            CabinetAppScreenParser()
        )
        addWebsiteSchemeParser(
            "passport",
            CabinetAppScreenParser()
        )
        addWebsiteSchemeParser(
            "account-fill",
            AccountFillAppParser()
        )
        addWebsiteSchemeParser(
            "prodazha",
            SearchParser()
        )
        addWebsiteSchemeParser(
            "arenda",
            SearchParser()
        )
    }
}
