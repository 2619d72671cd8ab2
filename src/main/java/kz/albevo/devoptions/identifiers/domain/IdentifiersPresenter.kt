/*
 * Callback contract the use case pushes loaded identifiers into, either as a whole list or as one
 * extra entry.
 */
package kz.albevo.devoptions.identifiers.domain

import kz.albevo.devoptions.identifiers.domain.model.IdentifierData

interface IdentifiersPresenter {
    fun onIdentifiersLoaded(identifiersList: List<IdentifierData>)
    fun onAdditionalIdentifierLoaded(additionalIdentifier: IdentifierData)
}
