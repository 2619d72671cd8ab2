/*
 * Abstracts the check of whether an activity can handle a given Intent.
 */
package kz.dalbebex.imagepicker

import android.content.Intent

interface IntentResolver {

    fun resolveActivity(intent: Intent): Boolean
}
