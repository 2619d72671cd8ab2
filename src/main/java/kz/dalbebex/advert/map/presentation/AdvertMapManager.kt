/*
 * Combines camera positioning, placemark creation, the infrastructure, advert location and crime
 * layers, and user location display into one type, so a single object can serve all of these map
 * roles.
 */
package kz.dalbebex.advert.map.presentation

import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.advert.map.presentation.layers.AdvertInfrastructureLayer
import kz.dalbebex.advert.map.presentation.layers.AdvertLocationLayer
import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.placemark.MapPlacemarkFactory
import kz.dalbebex.map.presentation.position.MapCameraPosition

interface AdvertMapManager :
    MapCameraPosition,
    MapPlacemarkFactory,
    AdvertInfrastructureLayer,
    AdvertLocationLayer,
    CrimeLayer,
    UserLocationView
