/*
 * Parcelable wrapper around a single data string, along with its bundle key.
 */
package kz.albevo.push.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

const val DATA_KEY = "data"

@Parcelize
data class Metrics(val data: String): Parcelable
