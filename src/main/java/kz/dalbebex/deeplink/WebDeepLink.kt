package kz.dalbebex.deeplink

import com.airbnb.deeplinkdispatch.DeepLinkSpec

/**
 * DeepLinkDispatch annotation for links of the website: each value is a path (or path pattern)
 * under the site's hosts, on http and https. AppDeepLinkModuleLoader is the registry built from
 * these annotations.
 */
@DeepLinkSpec(
    prefix = [
        "http://realty-portal.example",
        "https://realty-portal.example",
        "http://m.realty-portal.example",
        "https://m.realty-portal.example",
    ]
)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class WebDeepLink(vararg val value: String)
