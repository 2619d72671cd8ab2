/*
 * Gathers seven map interfaces into one type, so the activity injects a single manager;
 * DefaultPostAdvertMapManager implements them all, mostly by delegation.
 */
package kz.dalbebex.advert.create.presentation.map

import kz.dalbebex.map.presentation.BoundingBoxAroundObject
import kz.dalbebex.map.presentation.location.LocationGeoPointFactory
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.placemark.MapPlacemarkFactory
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.position.MapCameraPositionProvider
import kz.dalbebex.map.presentation.zoom.MapZoom

internal interface PostAdvertMapManager : MapZoom, MapCameraPosition, LocationGeoPointFactory,
    UserLocationView, MapCameraPositionProvider, MapPlacemarkFactory, BoundingBoxAroundObject
