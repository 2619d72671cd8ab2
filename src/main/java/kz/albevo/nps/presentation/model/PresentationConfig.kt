/*
 * Bundles the inputs for showing an NPS prompt: host view, NPS kind, review data, optional page
 * and dialog view.
 */
package kz.albevo.nps.presentation.model

import android.view.View
import kz.albevo.nps.domain.model.AppReviewData
import kz.albevo.nps.domain.model.NpsKind

data class PresentationConfig(
    val view: View,
    val npsKind: NpsKind,
    val appReviewData: AppReviewData,
    val page: String?,
    val dialogView: View?,
    val shouldAnimateLayoutChanges: Boolean

)
