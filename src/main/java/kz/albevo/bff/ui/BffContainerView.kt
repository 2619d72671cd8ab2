/*
 * Abstract ViewGroup whose subclasses supply a ScrollView for content and report whether it is
 * scrolling.
 */
package kz.albevo.bff.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ScrollView

abstract class BffContainerView(context: Context) : ViewGroup(context) {
    abstract val contentView: ScrollView

    abstract fun isContentViewScrolling(): Boolean
}
