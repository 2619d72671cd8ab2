/*
 * Adds a lookup from any view up to its enclosing NPS dim container.
 */
package kz.albevo.nps.presentation.common

import android.view.View
import android.view.ViewGroup
import kz.albevo.nps.R
import kz.albevo.sdk.util.extension.view.findParentViewById

/**
 * Null when the lookup finds nothing or the found view is not a ViewGroup.
 */
fun View.getNpsContainer(): ViewGroup? =
    findParentViewById(R.id.dialog_bottom_nps_dim_container) as? ViewGroup
