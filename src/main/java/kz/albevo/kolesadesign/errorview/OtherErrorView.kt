/*
 * Renders a full error screen whose title, description, action button label and logo are chosen by
 * an ErrorType. setType dispatches to one private setup method per type, and every one of them
 * rewrites the title, description and button text, so calling setType again replaces the previous
 * screen. Only the four image cases and the unknown case set the logo image and its bottom margin;
 * the two advert cases hide the logo instead. The action listener lives on the button and is
 * cleared on detach.
 */
package kz.albevo.kolesadesign.errorview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.buttons.RoundedButton
import kz.albevo.kolesadesign.utils.addElevationSupport
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflateToRoot
import kz.albevo.sdk.util.extension.view.show

class OtherErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var actionButton: RoundedButton

    private lateinit var descriptionView: TextView

    private lateinit var logo: ImageView

    private lateinit var titleView: TextView

    /**
     * The layout must be inflated before initView looks up its children by id.
     */
    init {
        inflateToRoot(R.layout.layout_other_error_view)
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing here drops the caller's listener on detach; after reattachment
        // setOnActionButtonClickListener has to be called again.
        actionButton.setOnClickListener(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        addElevationSupport(w, h)
    }

    fun setOnActionButtonClickListener(clickListener: OnClickListener) {
        actionButton.setOnClickListener(clickListener)
    }

    /**
     * NO_ERROR reaches the else branch and leaves whatever was shown before; for example
     * setType(SERVER_ERROR) followed by setType(NO_ERROR) still shows the server error texts and
     * image.
     */
    fun setType(type: ErrorType) {
        return when (type) {
            ErrorType.NO_CONNECTION -> setUpNoConnection()
            ErrorType.PAGE_NOT_FOUND -> setUpPageNotFound()
            ErrorType.SERVER_ERROR -> setUpServerError()
            ErrorType.ACCESS_ERROR -> setUpAccessError()
            ErrorType.LIVE_ADVERT_LOAD_ERROR -> setUpLiveAdvertLoadError()
            ErrorType.ARCHIVE_ADVERT_LOAD_ERROR -> setUpArchiveAdvertLoadError()
            ErrorType.UNKNOWN_ERROR -> setUpUnknownError()
            else -> Unit
        }
    }

    private fun initView() {
        titleView = findViewById(R.id.layout_other_error_view_title)
        descriptionView = findViewById(R.id.layout_other_error_view_description)
        actionButton = findViewById(R.id.layout_other_error_view_action_button)
        logo = findViewById(R.id.layout_other_error_view_logo)
        // The starting margin matches the 48x value that the four image types set, so the layout
        // looks the same before any setType call.
        logo.setMargin(
            bottom = resources.getDimensionPixelSize(R.dimen.margin_48x)
        )
    }

    /**
     * Four cases follow this pattern: title, description, retry button label, a status image, then
     * show and a 48x bottom margin.
     */
    private fun setUpNoConnection() {
        titleView.setTextAndVisibility(resources.getString(R.string.snack_bar_no_connection_error_title))
        descriptionView.setTextAndVisibility(resources.getString(R.string.error_description_no_connection))
        actionButton.setData(resources.getString(R.string.error_try_connect_again))
        logo.setImageResource(R.drawable.ic_no_connection_dino)
        logo.show()
        // The margin is set again because setUpUnknownError shrinks it to 8x; without this,
        // UNKNOWN_ERROR followed by NO_CONNECTION would keep the 8x gap.
        logo.setMargin(bottom = resources.getDimensionPixelSize(R.dimen.margin_48x))
    }

    private fun setUpPageNotFound() {
        titleView.setTextAndVisibility(resources.getString(R.string.error_text_nothing_found))
        descriptionView.setTextAndVisibility(resources.getString(R.string.error_description_nothing_found))
        actionButton.setData(resources.getString(R.string.error_try_connect_again))
        logo.setImageResource(R.drawable.ic_error_404)
        logo.show()
        logo.setMargin(bottom = resources.getDimensionPixelSize(R.dimen.margin_48x))
    }

    private fun setUpServerError() {
        titleView.setTextAndVisibility(resources.getString(R.string.error_text_something_went_wrong))
        descriptionView.setTextAndVisibility(resources.getString(R.string.error_description_something_went_wrong))
        actionButton.setData(resources.getString(R.string.error_try_connect_again))
        logo.setImageResource(R.drawable.ic_error_500)
        logo.show()
        logo.setMargin(bottom = resources.getDimensionPixelSize(R.dimen.margin_48x))
    }

    private fun setUpAccessError() {
        titleView.setTextAndVisibility(resources.getString(R.string.error_text_access_problem))
        descriptionView.setTextAndVisibility(resources.getString(R.string.error_description_access_problem))
        actionButton.setData(resources.getString(R.string.error_try_connect_again))
        logo.setImageResource(R.drawable.ic_error_403)
        logo.show()
        logo.setMargin(bottom = resources.getDimensionPixelSize(R.dimen.margin_48x))
    }

    private fun setUpUnknownError() {
        // The unknown case has no title string and passes null, while its description reuses the
        // server error title text.
        titleView.setTextAndVisibility(null)
        descriptionView.setTextAndVisibility(resources.getString(R.string.error_text_something_went_wrong))
        // Only this case uses the once-again retry label and the smaller 8x logo margin set on the
        // next lines.
        actionButton.setData(resources.getString(R.string.error_try_connect_once_again))
        logo.setImageResource(R.drawable.ic_retry)
        logo.show()
        logo.setMargin(bottom = resources.getDimensionPixelSize(R.dimen.margin_8x))
    }

    private fun setUpLiveAdvertLoadError() {
        // Neither advert case touches the logo image or margin, so an earlier type's values stay
        // on the hidden logo.
        titleView.setTextAndVisibility(resources.getString(R.string.error_advert_not_found))
        descriptionView.setTextAndVisibility(resources.getString(R.string.error_advert_not_found_live_subtitle))
        actionButton.setData(resources.getString(R.string.error_advert_not_found_main_button))
        // The logo is hidden here; the other setup methods show it again when switching to another
        // type afterwards.
        logo.gone()
    }

    private fun setUpArchiveAdvertLoadError() {
        titleView.setTextAndVisibility(resources.getString(R.string.error_advert_not_found))
        descriptionView.setTextAndVisibility(resources.getString(R.string.error_advert_not_found_archive_subtitle))
        actionButton.setData(resources.getString(R.string.error_advert_not_found_main_button))
        // Same as the live advert case: only the subtitle string differs, and the logo is
        // hidden until another type is set.
        logo.gone()
    }
}
