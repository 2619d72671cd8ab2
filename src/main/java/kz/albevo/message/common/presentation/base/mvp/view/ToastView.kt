/*
 * A view that shows a toast from a string resource for a chosen duration.
 */
package kz.albevo.message.common.presentation.base.mvp.view

import androidx.annotation.StringRes

import kz.albevo.message.common.domain.model.ToastDuration

interface ToastView {

    fun showToast(@StringRes stringRes: Int, duration: ToastDuration)
}
