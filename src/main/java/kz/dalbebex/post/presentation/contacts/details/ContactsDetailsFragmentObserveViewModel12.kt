package kz.dalbebex.post.presentation.contacts.details

import kz.albevo.postadvert.domain.model.PostNavigationScreens
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Unlike most forwarders here, the parameter is nullable, so a null PostNavigationScreens reaches
 * handlePostContactNavigation without being filtered.
 */
internal class ContactsDetailsFragmentObserveViewModel12(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "handlePostContactNavigation", "handlePostContactNavigation(Lkz/albevo/postadvert/domain/model/PostNavigationScreens;)V", 0), Function1<PostNavigationScreens?, Unit> {
    override fun invoke(screens: PostNavigationScreens?) {
        (this.receiver as ContactsDetailsFragment).handlePostContactNavigation(screens)
    }
}
