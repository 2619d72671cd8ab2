/*
 * Declares one capability: filling parameter forms from an existing AdvertDetail.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import kz.dalbebex.objects.AdvertDetail

interface EditableForm {

    fun fillParamsWithAdvert(advert: AdvertDetail)
}
