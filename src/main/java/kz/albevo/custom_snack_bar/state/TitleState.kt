/*
 * Shows the snackbar's title view, puts this state's text in it and colors it with the theme's
 * title color; the snackbar itself is not touched.
 */
package kz.albevo.custom_snack_bar.state

import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.sdk.util.extension.view.show

/**
 * [TitleState] is state for title text.
 *
 * **text** - the text that will be in the title.
 */
data class TitleState(
    private val text: String
) : State {

    override fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    ) {
        with(viewProvider) {
            title.run {
                show()
                // this@TitleState is required because inside run the unqualified text is the title
                // view's own property.
                this.text = this@TitleState.text
            }
            title.setTextColorRes(snackBarColorTheme.titleColorRes)
        }
    }

}
