/*
 * Sets one click listener on every view a ConstraintLayout Group references, found through the
 * root view.
 */
package kz.albevo.payments.utils

import android.view.View
import androidx.constraintlayout.widget.Group

internal fun Group.setAllOnClickListener(listener: View.OnClickListener) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id)
            .setOnClickListener(listener)
    }
}
