/*
 * Builds crime search parameters from optional map coordinates, runs the repository call on the
 * current thread and passes the result to a presenter callback. Args carries a center point and a
 * top-left/bottom-right box. Each point is used only when both its values are present. Every
 * search also asks for incidents from the past year, with a fixed limit and distance.
 */
package kz.dalbebex.advert.map.domain

import java.util.Calendar

import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.complex.results.map.presentation.util.getBoundedLongitude
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.objects.crime.CrimeSearchParams

private const val DEFAULT_LIMIT = 50

private const val DEFAULT_DISTANCE = 1

class LoadCrimeIncidentsUseCase(private val advertMapRepository: AdvertMapRepository) {

    data class Args(
        val centerLat: Double? = null,
        val centerLon: Double? = null,
        val topLeftLat: Double? = null,
        val topLeftLon: Double? = null,
        val bottomRightLat: Double? = null,
        val bottomRightLon: Double? = null
    )

    interface Presenter {
        fun handleCrimeIncidentsResult(result: Response<List<CrimeIncident>, Exception>)
    }

    /**
     * Runs synchronously, so the presenter is called exactly once, on the calling thread, with
     * either the incident list or the error.
     */
    fun execute(args: Args, presenter: Presenter) {
        val centerLat = args.centerLat
        val centerLon = args.centerLon
        val topLeftLat = args.topLeftLat
        val topLeftLon = args.topLeftLon
        val bottomRightLat = args.bottomRightLat
        val bottomRightLon = args.bottomRightLon

        // Points are passed as "lon,lat"
        val builder = CrimeSearchParams.Builder()
        if (centerLon != null && centerLat != null) {
            builder.setCenterPoint("$centerLon,$centerLat")
        }
        if (topLeftLon != null && topLeftLat != null) {
            // Corner longitudes pass through getBoundedLongitude before formatting, while the
            // center longitude is sent as given.
            builder.setTopLeftPoint("${getBoundedLongitude(topLeftLon)},$topLeftLat")
        }
        if (bottomRightLon != null && bottomRightLat != null) {
            builder.setBottomRightPoint("${getBoundedLongitude(bottomRightLon)},$bottomRightLat")
        }
        builder.setFromDate(getFromDate())
        builder.setLimit(DEFAULT_LIMIT)
        builder.setDistance(DEFAULT_DISTANCE)
        val crimeSearchParams = builder.build()

        val result = advertMapRepository.getCrimeIncidents(crimeSearchParams)
        // The result is rewrapped so the presenter receives a Response whose error type is
        // Exception rather than RetrofitError.
        when (result) {
            is Response.Success -> presenter.handleCrimeIncidentsResult(Response.Success(result.result))
            is Response.Error -> presenter.handleCrimeIncidentsResult(Response.Error(result.error))
        }
    }

    private fun getFromDate(): String {
        val calendar = Calendar.getInstance()
        // Goes one year back from now and formats it as day.month.year, so only incidents from the
        // last year are requested.
        calendar.add(Calendar.YEAR, -1)
        return Utils.formatDate(calendar.time, "dd.MM.yyyy")
    }
}
