/*
 * Runs the crime-incident request synchronously and wraps the outcome in a Response instead of
 * throwing. An IOException becomes a NetworkError, a RetrofitError from getBodyOrThrow is passed
 * on as it is, and a body becomes the list of incidents that have both coordinates.
 */
package kz.dalbebex.advert.map.domain

import java.io.IOException

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.map.data.MapNetworkDataSource
import kz.dalbebex.advert.map.data.toCrimeIncident
import kz.dalbebex.network.exception.NetworkError
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.network.exception.getBodyOrThrow
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.objects.crime.CrimeSearchParams

class AdvertMapRepository(
    private val mapNetworkDataSource: MapNetworkDataSource
) {

    fun getCrimeIncidents(crimeSearchParams: CrimeSearchParams): Response<List<CrimeIncident>, RetrofitError> {
        val response = try {
            // execute() blocks the calling thread until the response arrives or an IOException is
            // thrown.
            mapNetworkDataSource.getCrimeIncidents(crimeSearchParams.buildQueryMap()).execute()
        } catch (e: IOException) {
            // Returning from inside the try expression leaves the method early, so the code below
            // only ever sees a completed response.
            return Response.Error(NetworkError(e))
        }
        return try {
            val body = response.getBodyOrThrow()!!.mapNotNull { it.toCrimeIncident() }
            Response.Success(body)
        } catch (e: RetrofitError) {
            Response.Error(e)
        }
    }
}
