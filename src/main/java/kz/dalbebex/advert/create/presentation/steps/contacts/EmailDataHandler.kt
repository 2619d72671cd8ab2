/*
 * Acts as a one-argument callback that passes each EmailFieldData value straight to the contacts
 * fragment's setEmailData.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import kz.albevo.postadvert.domain.model.EmailFieldData

internal class EmailDataHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<EmailFieldData, Unit> {
    override fun invoke(emailData: EmailFieldData) {
        fragment.setEmailData(emailData)
    }
}
