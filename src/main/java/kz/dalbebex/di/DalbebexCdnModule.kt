/*
 * Builds the CDN module by handing CdnModule().create lambdas for the config file URL, test file
 * path, cookie key and enabled flag. It also supplies a ping configuration fetched from Fetcher by
 * key and a DevOps URL read from Settings.Editor under "cdn_property".
 */
package kz.dalbebex.di

import kz.albevo.cdnmanager.data.model.CdnPingConfigurationData
import kz.albevo.cdnmanager.data.model.toCdnPingConfiguration
import kz.albevo.cdnmanager.di.CdnModule
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.Settings
import kz.dalbebex.core.config.BuildConfigController

private const val CDN_COOKIE_KEY = "kr_cdn_host"
private const val CDN_TEST_FILE_PATH = "/empty.gif"
/**
 * Evaluated once when the file is initialised. The file name is appended to the endpoint without
 * any separator.
 */
private val CDN_FILE_URL: String = BuildConfigController.apiEndpoint + "cdn-new.json"

/**
 * Настройка модуля CDN
 */
val dalbebexCdnModule = CdnModule().create(
    cdnFileUrl = { CDN_FILE_URL },
    cdnTestFilePath = { CDN_TEST_FILE_PATH },
    cdnCookieKey = { CDN_COOKIE_KEY },
    cdnEnabled = { BuildConfigController.isCdnEnabled() },
    cdnPingConfiguration = {
        get<Fetcher>()
            .getObject("dalbebex_cdn_ping_configuration", CdnPingConfigurationData::class.java)
            .toCdnPingConfiguration()
    },
    cdnDevOpsUrl = {
        get<Settings.Editor>()
            .getString("cdn_property", "")
    }
)
