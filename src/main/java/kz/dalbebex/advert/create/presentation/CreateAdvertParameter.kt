/*
 * Parcelable key-value pair with separate key and value forms for requests.
 */
package kz.dalbebex.advert.create.presentation

import android.os.Parcelable

interface CreateAdvertParameter<T> : Parcelable {

    val key: String

    val keyForRequest: String

    val value: T

    val valueForRequest: T
}
