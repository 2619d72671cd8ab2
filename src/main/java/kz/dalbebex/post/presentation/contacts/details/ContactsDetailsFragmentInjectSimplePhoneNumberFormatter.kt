/*
 * Fetches a SimplePhoneNumberFormatter from the captured component's Koin scope each time it is
 * invoked, keyed by type and the optional qualifier.
 */
package kz.dalbebex.post.presentation.contacts.details

import android.content.ComponentCallbacks
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContactsDetailsFragmentInjectSimplePhoneNumberFormatter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<SimplePhoneNumberFormatter>(0), Function0<SimplePhoneNumberFormatter> {
    /**
     * A missing definition for this type and qualifier surfaces here, at call time, as a Koin
     * resolution exception.
     */
    override operator fun invoke(): SimplePhoneNumberFormatter = callbacks.getKoinScope().get(
        SimplePhoneNumberFormatter::class, qualifier, parameters
    )
}
