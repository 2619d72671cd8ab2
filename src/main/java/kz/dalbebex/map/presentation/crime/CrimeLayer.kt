/*
 * Contract for drawing crime incidents into a map object collection, clearing them, and finding
 * the incident behind a map object.
 */
package kz.dalbebex.map.presentation.crime

import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection

import kz.dalbebex.objects.crime.CrimeIncident

interface CrimeLayer {

    fun setCrimeIncidents(crimeLayer: MapObjectCollection, incidents: List<CrimeIncident>)

    fun getCrimeIncident(mapObject: MapObject) : CrimeIncident?

    fun clearCrimeIncidents(crimeLayer: MapObjectCollection)
}
