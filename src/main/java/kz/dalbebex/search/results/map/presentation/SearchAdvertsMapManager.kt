/*
 * Combines the zoom, camera, location, cluster, crime, search-parameter and drawing contracts into
 * one interface, declaring no members of its own. A caller can therefore hold a single manager
 * object, such as DefaultSearchAdvertsMapManager, for all of them.
 */
package kz.dalbebex.search.results.map.presentation

import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.drawing.DrawingMap
import kz.dalbebex.map.presentation.location.LocationGeoPointFactory
import kz.dalbebex.map.presentation.location.LocationState
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.zoom.MapZoom
import kz.dalbebex.map.presentation.zoom.SearchMapZoom

interface SearchAdvertsMapManager : MapZoom,
        MapCameraPosition,
        SearchMapZoom,
        LocationGeoPointFactory,
        UserLocationView,
        LocationState,
        AdvertClustersLayer,
        CrimeLayer,
        MapSearchParams,
        DrawingMap
