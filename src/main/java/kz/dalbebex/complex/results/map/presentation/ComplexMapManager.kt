/*
 * Joins the zoom, camera position, search zoom, user location, location state, complex cluster,
 * crime layer, search parameter and drawing contracts into one interface, so a single object can
 * serve the complex results map.
 */
package kz.dalbebex.complex.results.map.presentation

import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.drawing.DrawingMap
import kz.dalbebex.map.presentation.location.LocationState
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.zoom.MapZoom
import kz.dalbebex.map.presentation.zoom.SearchMapZoom

interface ComplexMapManager :
    MapZoom,
    MapCameraPosition,
    SearchMapZoom,
    UserLocationView,
    LocationState,
    ComplexClustersLayer,
    CrimeLayer,
    ComplexMapSearchParams,
    DrawingMap
