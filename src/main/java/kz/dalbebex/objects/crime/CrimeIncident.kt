/*
 * Holds one crime incident with its severity and coordinates; Parcelize generates the Parcelable
 * code so instances can travel in Bundles.
 */
package kz.dalbebex.objects.crime

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CrimeIncident(
	val title: String,
	val article: String,
	val severityCode: Int,
	val severityTitle: String,
	val dateCommitting: String,
	val lat: Double,
	val lon: Double
): Parcelable
