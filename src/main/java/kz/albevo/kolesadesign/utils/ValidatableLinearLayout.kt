package kz.albevo.kolesadesign.utils

import android.content.Context
import android.widget.LinearLayout
import kz.albevo.kolesadesign.input.ValidatableView
import kz.albevo.sdk.util.extension.view.getChildViews

/**
 * Должен содержать в себе инпуты (см. [ValidatableView])
 * Позволяет показывать ошибки, устанавливать варнинги и
 * очищать ошибки от всех вью, наследованных от [ValidatableView]
 */
internal class ValidatableLinearLayout constructor(context: Context) :
    LinearLayout(context),
    ValidatableView {
    /**
     * Passes the call to every child that is a ValidatableView, so one call covers all inputs in
     * the group.
     */
    override fun setError(errorMessage: String) {
        // Children that are not ValidatableView are skipped without any error.
        getChildViews().forEach {
            if(it is ValidatableView) {
                it.setError(errorMessage)
            }
        }
    }

    override fun setWarning(warningMessage: String) {
        getChildViews().forEach {
            if(it is ValidatableView) {
                it.setWarning(warningMessage)
            }
        }
    }

    /**
     * Clears state on all validatable children, matching setError and setWarning.
     */
    override fun clearError() {
        getChildViews().forEach {
            if(it is ValidatableView) {
                it.clearError()
            }
        }
    }
}
