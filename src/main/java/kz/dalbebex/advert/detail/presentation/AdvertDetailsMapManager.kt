/*
 * Combines camera positioning, the crime layer and placemark creation into one map-manager type.
 */
package kz.dalbebex.advert.detail.presentation

import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.placemark.MapPlacemarkFactory
import kz.dalbebex.map.presentation.position.MapCameraPosition

interface AdvertDetailsMapManager : MapCameraPosition,
    CrimeLayer,
    MapPlacemarkFactory
