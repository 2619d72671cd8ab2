package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.advert.create.presentation.CreateAdvertError
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Adapted reference: onError returns Unit per its descriptor, and the adapter discards that result
 * so it fits Function1.
 */
internal class ContactsDetailsFragmentObserveViewModel7(fragment: ContactsDetailsFragment) :
    AdaptedFunctionReference(1, fragment, ContactsDetailsFragment::class.java, "onError", "onError(Lkz/dalbebex/advert/create/presentation/CreateAdvertError;)Lkotlin/Unit;", 8), Function1<CreateAdvertError, Unit> {
    override fun invoke(error: CreateAdvertError) {
        (this.receiver as ContactsDetailsFragment).onError(error)
    }
}
