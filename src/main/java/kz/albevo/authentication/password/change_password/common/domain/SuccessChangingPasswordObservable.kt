/*
 * An observable of Unit, so observers get the event itself with no data.
 */
package kz.albevo.authentication.password.change_password.common.domain

import kotlin.Unit

import kz.albevo.sdk.util.observer.DefaultObservable

class SuccessChangingPasswordObservable : DefaultObservable<Unit>()
