/*
 * Converts one parsed crime incident into the domain CrimeIncident. The repository applies this to
 * every item in the response and keeps only the non-null results.
 */
@file:JvmName("CrimeIncidentResponseKt")

package kz.dalbebex.advert.map.data

import kz.dalbebex.objects.crime.CrimeIncident

// Incidents without both coordinates are dropped (null).
fun CrimeIncidentResponse.toCrimeIncident(): CrimeIncident? {
    // Only the coordinates decide whether an incident is kept. A missing hard_code becomes 0, and
    // missing text fields become empty strings.
    return location?.latitude?.let { lat ->
        location.longitude?.let { lon ->
            CrimeIncident(
                title.orEmpty(),
                article.orEmpty(),
                hardCode?.toInt() ?: 0,
                hardTitle.orEmpty(),
                dateCommitting.orEmpty(),
                lat,
                lon
            )
        }
    }
}
