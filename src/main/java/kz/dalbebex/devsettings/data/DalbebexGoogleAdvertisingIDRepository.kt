/*
 * Reads the device's Google Advertising ID through the injected client and wraps the outcome in a
 * Response. If start throws, the exception comes back as an Error and info is never read. A null
 * id gives an Error with a fixed message, and only a non-null id gives Success.
 */
package kz.dalbebex.devsettings.data

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kz.albevo.devoptions.identifiers.domain.repository.GoogleAdvertisingIDRepository
import kz.albevo.sdk.util.model.Response

class DalbebexGoogleAdvertisingIDRepository(private val advertisingIdClient: AdvertisingIdClient) : GoogleAdvertisingIDRepository {
    override fun getGoogleAdvertisingID(): Response<String, Exception> {
        try {
            advertisingIdClient.start()
        } catch (exception: Exception) {
            return Response.Error(exception)
        }

        val id = advertisingIdClient.info.id
        return if (id != null) {
            Response.Success(id)
        } else {
            Response.Error(Exception("No Google Advertising ID available"))
        }
    }
}
