/*
 * A sealed, parcelable base for confirmation types, each holding the login it targets.
 */
package kz.albevo.authentication.password.change_password.common.domain.model

import android.os.Parcelable

sealed class ConfirmationType(val login: String) : Parcelable
