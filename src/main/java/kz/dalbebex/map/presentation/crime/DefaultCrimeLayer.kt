/*
 * Draws crime incidents as placemarks with an icon chosen by severity code. Each placemark stores
 * its incident as userData, so getCrimeIncident can recover it from a tapped object.
 * setCrimeIncidents replaces the collection's contents rather than appending to them.
 */
package kz.dalbebex.map.presentation.crime

import android.content.res.Resources

import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection

import kz.albevo.sdk.util.Logger
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.objects.crime.CrimeIncident

internal class DefaultCrimeLayer(
    private val resources: Resources
) : CrimeLayer {

    override fun setCrimeIncidents(crimeLayer: MapObjectCollection, incidents: List<CrimeIncident>) {
        crimeLayer.clear()
        incidents.forEach { addIncident(crimeLayer, it) }
    }

    /**
     * The as? cast gives null for any other userData, including none.
     */
    override fun getCrimeIncident(mapObject: MapObject): CrimeIncident? = mapObject.userData as? CrimeIncident

    override fun clearCrimeIncidents(crimeLayer: MapObjectCollection) {
        crimeLayer.clear()
    }

    private fun addIncident(crimeLayer: MapObjectCollection, incident: CrimeIncident) {
        // Codes 1 to 4 map to CRIME_ICONS indices 0 to 3; for example, code 3 picks index 2. Any
        // other code is logged, and the incident gets no placemark.
        val icon: Int = if (incident.severityCode <= CRIME_ICONS.size && incident.severityCode > 0) {
            CRIME_ICONS[incident.severityCode - 1]
        } else {
            val e = IllegalStateException("Illegal hard_code ${incident.severityCode}: $incident")
            Logger.e(TAG, e.localizedMessage, e)
            return
        }

        crimeLayer.addPlacemark(PointViewData(incident.lat, incident.lon), CrimeImageProvider(resources, icon)).apply {
            userData = incident
        }
    }
}
