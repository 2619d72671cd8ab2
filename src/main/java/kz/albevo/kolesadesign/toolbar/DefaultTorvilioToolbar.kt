/*
 * Implements TorvilioToolbar as an inflated layout whose child views are looked up once in init
 * and then driven by the interface setters. Most visibility setters go through showWithAnimation
 * and hideWithAnimation, which fade alpha between TRANSPARENT and NON_TRANSPARENT over
 * DEFAULT_ANIMATION_DURATION. Each view has one ViewPropertyAnimator, so a later call cancels a
 * fade still in progress. The sort, reset, separator, logout and text buttons switch visibility
 * directly through setVisible. Logo handling adjusts the content insets around the superclass
 * logo.
 */
package kz.albevo.kolesadesign.toolbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.toolbar.buttons.FilterButton
import kz.albevo.kolesadesign.toolbar.buttons.LogoutButton
import kz.albevo.kolesadesign.toolbar.buttons.NavigationButtonState
import kz.albevo.kolesadesign.toolbar.buttons.NavigationButtonType
import kz.albevo.kolesadesign.toolbar.buttons.NewsButton
import kz.albevo.kolesadesign.toolbar.buttons.ResetButton
import kz.albevo.kolesadesign.toolbar.buttons.SettingsButton
import kz.albevo.kolesadesign.toolbar.buttons.ShareButton
import kz.albevo.kolesadesign.toolbar.buttons.SortButton
import kz.albevo.kolesadesign.toolbar.buttons.TextButton
import kz.albevo.kolesadesign.toolbar.buttons.TextButtonState
import kz.albevo.sdk.util.extension.view.setDrawableStart
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.isVisible
import kz.albevo.sdk.util.extension.view.setBackground
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show

/**
 * Default Torvilio toolbar view implementation
 * @see TorvilioToolbar
 */
class DefaultTorvilioToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : Toolbar(context, attrs, defStyle), TorvilioToolbar {

    /**
     * Every view field is non-null and assigned once in init, so each id must exist in
     * layout_torvilio_toolbar_view.
     */
    private val navigationButton: Button
    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val newsButton: Button
    private val shareButton: Button
    private val settingsButton: Button
    private val sortButton: Button
    private val resetButton: Button
    private val filterButton: Button
    private val badgeTextView: TextView
    private val separator:View
    private val titlesContainer: View
    private val textButton:Button
    private val logoutButton:Button

    init {
        // Inflating with this as the root attaches the layout to the toolbar and returns the
        // toolbar itself. The lookups below therefore search its children.
        val inflatedView = inflate(context, R.layout.layout_torvilio_toolbar_view, this)

        navigationButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_navigation_button)
        titleTextView = inflatedView.findViewById(R.id.layout_torvilio_toolbar_title)
        subtitleTextView = inflatedView.findViewById(R.id.layout_torvilio_toolbar_subtitle)
        newsButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_news_button)
        shareButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_share_button)
        settingsButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_settings_button)
        sortButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_sort_button)
        resetButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_reset_button)
        filterButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_filter_button)
        badgeTextView = inflatedView.findViewById(R.id.layout_torvilio_toolbar_badge_text_view)
        separator = inflatedView.findViewById(R.id.layout_torvilio_toolbar_separator)
        titlesContainer = inflatedView.findViewById(R.id.layout_torvilio_toolbar_container)
        textButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_text_button)
        logoutButton = inflatedView.findViewById(R.id.layout_torvilio_toolbar_log_out_button)
    }

    override fun setTitle(title: String) {
        // The fade-in starts before the text changes, so a title that is already visible simply
        // switches text at full alpha.
        showWithAnimation(titleTextView)
        titleTextView.text = title
    }

    override fun setTitleVisibility(isVisible: Boolean) {
        if (isVisible) {
            showWithAnimation(titleTextView)
        } else {
            hideWithAnimation(titleTextView)
        }
    }

    override fun setSubTitle(subTitle: String) {
        showWithAnimation(subtitleTextView)
        subtitleTextView.text = subTitle
    }

    override fun setSortButtonVisibility(isVisible: Boolean) {
        sortButton.setVisible(isVisible)
    }

    override fun setResetButtonVisibility(isVisible: Boolean) {
        resetButton.setVisible(isVisible)
    }

    override fun setNewsButtonVisibility(isVisible: Boolean) {
        if(isVisible) {
            // The text is reloaded from the string resource on every show, so the label always
            // matches the current configuration.
            newsButton.text = context.getText(R.string.layout_torvilio_toolbar_news_text)
            showWithAnimation(newsButton)
        } else {
            hideWithAnimation(newsButton)
        }
    }

    override fun setTextButtonState(state: TextButtonState) {
        // Only VisibleButton and HideButton are handled; any other state leaves the button as it
        // is. Visibility changes here happen without animation.
        if(state is TextButtonState.VisibleButton) {
            textButton.text = state.text
            textButton.setVisible(true)
        } else if(state is TextButtonState.HideButton) {
            textButton.setVisible(false)
        }
    }

    override fun setLogoutButtonVisibility(isVisible: Boolean) {
        logoutButton.setVisible(isVisible)
    }

    /**
     * Showing sets the icon and click listener before fading in. Hiding also sets the title's left
     * padding to padding_16x, which showing does not change back.
     */
    override fun setNavigationButtonState(state: NavigationButtonState) {
        if(state is NavigationButtonState.VisibleButton) {
            fillNavigationButton(state)
            showWithAnimation(navigationButton)
        } else if(state is NavigationButtonState.HideButton) {
            hideWithAnimation(navigationButton)
            setTitlePadding()
        }
    }

    override fun setShareButtonVisibility(isVisible: Boolean) {
        if(isVisible) {
            showWithAnimation(shareButton)
        } else {
            hideWithAnimation(shareButton)
        }
    }

    override fun setSettingsButtonVisibility(isVisible: Boolean) {
        // When the current visibility already matches, the call returns without touching the
        // animator.
        if(settingsButton.isVisible() == isVisible) return

        if(isVisible) {
            showWithAnimation(settingsButton)
        } else {
            hideWithAnimation(settingsButton)
        }
    }

    override fun setLogo(drawable: Drawable?) {
        // The insets are reset first, so a null drawable only clears the insets and returns
        // without changing the superclass logo.
        setContentInsetsAbsolute(0, 0)
        if(drawable == null) return

        // Title and subtitle are removed with gone(), without animation, while a logo is shown.
        titleTextView.gone()
        subtitleTextView.gone()
        // INSET_ABSOLUTE_VALUE is in dp and converted with the system display density. At density
        // 2.0 the start inset is 16 × 2.0 = 32 px.
        setContentInsetsAbsolute((INSET_ABSOLUTE_VALUE * Resources.getSystem().displayMetrics.density).toInt(), 0)
        super.setLogo(drawable)
    }

    /**
     * Resets the insets and clears the logo on the superclass directly.
     */
    override fun removeLogo() {
        setContentInsetsAbsolute(0, 0)
        super.setLogo(null)
    }

    override fun setFilterButtonClickListener(listener: FilterButton.FilterButtonClickListener?) {
        // The lambda is installed even for a null listener, so the button stays clickable and a
        // tap does nothing. The same holds for every click setter below.
        filterButton.setOnClickListener { listener?.onFilterButtonClicked() }
    }

    override fun setNewsButtonClickListener(listener: NewsButton.NewsButtonClickListener?) {
        newsButton.setOnClickListener { listener?.onNewsClicked() }
    }

    override fun setSortButtonClickListener(listener: SortButton.SortButtonClickListener?) {
        sortButton.setOnClickListener { listener?.onSortButtonClicked() }
    }

    override fun setResetButtonClickListener(listener: ResetButton.ResetButtonClickListener?) {
        resetButton.setOnClickListener { listener?.onResetButtonClicked() }
    }

    override fun setSettingButtonClickListener(listener: SettingsButton.SettingsButtonClickListener?) {
        settingsButton.setOnClickListener { listener?.onSettingsButtonClicked() }
    }

    override fun setShareButtonClickListener(listener: ShareButton.ShareButtonClickListener?) {
        shareButton.setOnClickListener { listener?.onShareButtonClicked() }
    }

    override fun setTextButtonClickListener(listener: TextButton.ToolbarTextButtonClickListener?) {
        textButton.setOnClickListener { listener?.onToolbarTextButtonClicked() }
    }

    override fun setLogoutButtonClickListener(listener: LogoutButton.LogoutButtonClickListener?) {
        logoutButton.setOnClickListener { listener?.onLogoutButtonClicked() }
    }

    override fun setSeparatorVisibility(isVisible: Boolean) {
        separator.setVisible(isVisible)
    }

    override fun goneSubTitle() {
        hideWithAnimation(subtitleTextView)
    }

    override fun showBadge(text: String) {
        showWithAnimation(badgeTextView)
        badgeTextView.text = text
    }

    /**
     * A count of 0 hides the badge; any other value is shown as its decimal text. For example, 3
     * shows "3".
     */
    override fun showBadge(paramsCount: Int) {
        if(paramsCount == 0) {
            hideBadge()
        } else {
            showBadge(paramsCount.toString())
        }
    }

    override fun hideBadge() {
        hideWithAnimation(badgeTextView)
    }

    override fun setFilterButtonVisibility(isVisible: Boolean) {
        if(isVisible) {
            showWithAnimation(filterButton)
        } else {
            hideWithAnimation(filterButton)
            // Hiding the filter button also hides its badge, but showing the filter button does
            // not bring the badge back.
            hideWithAnimation(badgeTextView)
        }
    }

    /**
     * Children added without explicit params take wrap-content width and fill the toolbar's
     * height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * The background resource goes to the titles container, not to the toolbar view.
     */
    override fun setBackground(res: Int) {
        titlesContainer.setBackground(res)
    }

    private fun setTitlePadding() {
        val leftPadding = resources.getDimensionPixelSize(R.dimen.padding_16x)
        titleTextView.setPadding(
                leftPadding,
                titleTextView.paddingTop,
                titleTextView.paddingRight,
                titleTextView.paddingBottom
        )
    }

    private fun fillNavigationButton(buttonState: NavigationButtonState.VisibleButton) {
        // ArrowLeft gets the back icon; every other button type gets the close icon.
        val iconRes = if(buttonState.buttonType is NavigationButtonType.ArrowLeft) {
            R.drawable.ic_back_blue
        } else {
            R.drawable.ic_close_blue
        }

        navigationButton.setDrawableStart(iconRes)
        navigationButton.setOnClickListener(buttonState.clickListener)
    }

    /**
     * Cancels any running fade first; a cancelled fade-out hides the view, which is then faded in.
     */
    private fun showWithAnimation(view: View) {
        view.animate().cancel()
        if(view.isVisible()) {
            view.alpha = NON_TRANSPARENT
            return
        }

        // Alpha is set to transparent before the view is shown so it does not flash at full
        // opacity before the fade starts.
        view.alpha = TRANSPARENT
        view.show()
        view.animate().cancel()
        view.animate()
                .alpha(NON_TRANSPARENT)
                .setListener(null)
                .setDuration(DEFAULT_ANIMATION_DURATION)
                .start()
    }

    private fun hideWithAnimation(view: View) {
        // A view that is already hidden is left alone. A view in the middle of fading out still
        // counts as visible, so its fade restarts from the current alpha.
        if(!view.isVisible()) return

        view.animate().cancel()
        view.animate()
                .alpha(TRANSPARENT)
                .setDuration(DEFAULT_ANIMATION_DURATION)
                .setListener(object:AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The view is hidden only after the fade ends, so it stays visible and can
                        // receive touches while it fades.
                        view.hide()
                    }
                })
                .start()
    }
}
