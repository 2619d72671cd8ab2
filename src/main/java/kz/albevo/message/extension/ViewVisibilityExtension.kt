/*
 * Maps each domain ViewVisibility case onto the matching Android View visibility constant.
 */
package kz.albevo.message.extension

import android.view.View

import kz.albevo.message.common.domain.model.ViewVisibility

fun ViewVisibility.toAndroidVisibility(): Int = when (this) {
    ViewVisibility.Visible -> View.VISIBLE
    ViewVisibility.Invisible -> View.INVISIBLE
    ViewVisibility.Gone -> View.GONE
}
