package kz.albevo.updatenotifier.data

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.albevo.updatenotifier.domain.CheckVersionRequestDataFactory
import kz.albevo.updatenotifier.domain.UpdateAppRepository
import kz.albevo.updatenotifier.domain.UpdateMessage

private val TAG = Logger.makeLogTag("DefaultUpdateAppRepository")

/**
 * [UpdateAppRepository] caches the first successful result from [updateAppDataSource] in [cachedStartMessage]
 * @property updateAppDataSource task for requesting [UpdateMessage] from remote data source
 * @property requestDataFactory for creating [Map] with request data
 * */
class DefaultUpdateAppRepository(
    private val updateAppDataSource: UpdateAppDataSource,
    private val requestDataFactory: CheckVersionRequestDataFactory
) : UpdateAppRepository {

    private var cachedStartMessage: UpdateMessage? = null

    // Only successes are cached; after an error the next call requests again.
    override fun getUpdateAppMessage(): Response<UpdateMessage, Exception> {
        // Once a message is cached, the request data is not rebuilt, so later locale or version
        // changes are not sent.
        cachedStartMessage?.let {
            return Response.Success(it)
        }

        val requestData = requestDataFactory.create()

        return when (val response = updateAppDataSource.getStartupMessage(requestData)) {
            is Response.Success -> {
                cachedStartMessage = response.result
                response
            }
            is Response.Error -> {
                response
            }
        }
    }

    // Null until a request has succeeded, so null means unknown rather than not critical.
    override fun isCriticalUpdateFromCache() = cachedStartMessage?.isEmergency()
}
