/*
 * Parcelable base for kinds of SMS confirmation; it declares no members.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcelable

sealed class SmsConfirmationType: Parcelable
