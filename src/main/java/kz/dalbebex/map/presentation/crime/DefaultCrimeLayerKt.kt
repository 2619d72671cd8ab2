/*
 * The logging tag and the severity icon table used by DefaultCrimeLayer; the order of the table
 * decides which code gets which icon.
 */
package kz.dalbebex.map.presentation.crime

import kz.albevo.sdk.util.Logger
import kz.dalbebex.R

internal val TAG = Logger.makeLogTag("DefaultCrimeLayer")

//Иконки по коду серьёзности, начиная с 1
internal val CRIME_ICONS = intArrayOf(
    R.drawable.ic_crime_dot_green,
    R.drawable.ic_crime_dot_yellow,
    R.drawable.ic_crime_dot_orange,
    R.drawable.ic_crime_dot_red
)
