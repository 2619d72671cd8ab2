/*
 * Implements the combined map manager entirely through Kotlin interface delegation, so each call
 * of MapCameraPosition, CrimeLayer or MapPlacemarkFactory goes to the matching constructor
 * argument. It keeps no state beyond those three references.
 */
package kz.dalbebex.advert.detail.presentation

import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.placemark.MapPlacemarkFactory
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.objects.crime.CrimeIncident

/**
 * To change behaviour, swap the injected parts; overriding a member here would take precedence
 * over its delegate for that member only.
 */
class DefaultAdvertDetailsMapManager(
    private val mapCameraPosition: MapCameraPosition,
    private val crimeLayer: CrimeLayer,
    private val mapPlacemarkFactory: MapPlacemarkFactory
) : AdvertDetailsMapManager,
    MapCameraPosition by mapCameraPosition,
    CrimeLayer by crimeLayer,
    MapPlacemarkFactory by mapPlacemarkFactory
