/*
 * Callback for a tap on a map object, given its user data, which may be null.
 */
package kz.albevo.map.presentation

interface OnMapObjectTapListener {
    fun onMapObjectTaped(userData: Any?)
}
