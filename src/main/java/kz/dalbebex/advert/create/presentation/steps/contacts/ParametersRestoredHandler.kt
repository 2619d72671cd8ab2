/*
 * Relays a string-keyed map of restored create-advert parameters to the contacts fragment.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import kz.dalbebex.advert.create.presentation.CreateAdvertParameter

internal class ParametersRestoredHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<Map<String, CreateAdvertParameter<*>>, Unit> {
    override fun invoke(params: Map<String, CreateAdvertParameter<*>>) {
        // onParametersRestored is an extension on the map declared inside the fragment, so it
        // needs the fragment as receiver.
        with(fragment) { params.onParametersRestored() }
    }
}
