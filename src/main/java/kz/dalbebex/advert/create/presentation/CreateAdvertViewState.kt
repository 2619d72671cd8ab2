/*
 * Stores and restores the create screen's current step index and category label in a Bundle. A
 * Bundle with no saved step yields step 0.
 */
package kz.dalbebex.advert.create.presentation

import android.os.Bundle
import kz.albevo.sdk.util.extension.getStringNotNull

private const val CURRENT_STEP_KEY = "current_step_key"
private const val DEFAULT_STEP = 0

class CreateAdvertViewState() {

    fun saveCurrentStep(bundle: Bundle, step: Int) {
        bundle.putInt(CURRENT_STEP_KEY, step)
    }

    fun saveCategoryLabel(bundle: Bundle, label: String) {
        bundle.putString("category_label", label)
    }

    fun getCurrentStep(bundle: Bundle) = bundle.getInt(CURRENT_STEP_KEY, DEFAULT_STEP)

    fun getCategoryLabel(bundle: Bundle) = bundle.getStringNotNull("category_label")
}
