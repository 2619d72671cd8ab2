/*
 * Shows a permission prompt as a dialog fragment whose texts, image and look are supplied from
 * outside: the factory puts strings and an image id into the arguments bundle and a theme through
 * setStyle. When the view is created, four style attributes are read from the theme and applied to
 * the title, body, accept button and close button, and then the bundle values fill in the text and
 * image. Clicks go to the host, which must implement PermissionDialogListener and is held only
 * between onAttach and onDetach. Missing arguments or attributes are logged, and the layout's own
 * values stay in place.
 */
package kz.albevo.permissions.dialog.styled

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import kz.albevo.permissions.R
import kz.albevo.permissions.dialog.PermissionDialog
import kz.albevo.permissions.dialog.PermissionDialogListener
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.getViewById

class StyledPermissionDialog : DialogFragment(),
    PermissionDialog {

    private val acceptButton: Button by getViewById<Button>(R.id.styled_permission_dialog_accept_button)
    private val closeButton: ImageButton by getViewById<ImageButton>(R.id.styled_permission_dialog_close_button)
    private val titleView: TextView by getViewById<TextView>(R.id.styled_permission_dialog_title_view)
    private val bodyView: TextView by getViewById<TextView>(R.id.styled_permission_dialog_body_view)
    private val decorateView: ImageView by getViewById<ImageView>(R.id.styled_permission_dialog_decorate_image)

    /**
     * Set in onAttach and cleared in onDetach, so a click handled while the dialog is detached
     * reaches no one through the safe calls below.
     */
    private var dialogListener: PermissionDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context itself must be the listener; anything else fails at once with
        // IllegalArgumentException instead of leaving the buttons without a receiver.
        if (context !is PermissionDialogListener) {
            throw IllegalArgumentException("Activity should implement PermissionDialogListener")
        }

        dialogListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.styled_permission_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons pass this dialog back to the host, so the host can act on it from either
        // callback.
        acceptButton.setOnClickListener { dialogListener?.onPositiveButtonClicked(this) }
        closeButton.setOnClickListener { dialogListener?.onNegativeButtonClicked(this) }
        // Style goes first and data second; they set different properties (size, color, background
        // and close icon versus text and decorate image), so neither overwrites the other.
        setupDialogStyle()
        setupDialogData()
    }

    override fun onDetach() {
        super.onDetach()
        dialogListener = null
    }

    override fun showDialog(isCancelable: Boolean, fragmentManager: FragmentManager, tag: String) {
        // Set before show so the cancel rule is already in place when the dialog is built.
        this.isCancelable = isCancelable
        this.show(fragmentManager, tag)
    }

    override fun dismissDialog() {
        this.dismiss()
    }

    private fun setupDialogData() {
        getStringArg(TITLE_KEY)?.let { titleView.text = it }
        getStringArg(TEXT_KEY)?.let { bodyView.text = it }
        getStringArg(BTN_TITLE_KEY)?.let { acceptButton.text = it }
        getIntArg(IMAGE_RES_KEY)?.let { decorateView.setImageResource(it) }
    }

    private fun setupDialogStyle() {
        // Without an attached context nothing is styled, and the views keep their layout values.
        val tempContext = context ?: return
        // theme is the style id the factory passed to setStyle; each attribute read from it must
        // point to another style resource, which the helpers below open in turn.
        val attr = tempContext.obtainStyledAttributes(theme, R.styleable.StyleablePermissionDialog)
        val titleStyle = attr.getStyleableRes(R.styleable.StyleablePermissionDialog_titleStyle)
        titleStyle
            ?.let { setupTextView(tempContext, titleView, it, R.dimen.permission_text_large_size, R.color.styled_permission_dialog_title) }
            ?: logAttributeError(TITLE_STYLE)

        val textStyle = attr.getStyleableRes(R.styleable.StyleablePermissionDialog_textStyle)
        textStyle
            ?.let { setupTextView(tempContext, bodyView, it, R.dimen.permission_body_text_size, R.color.styled_permission_dialog_text) }
            ?: logAttributeError(TEXT_STYLE)
        val acceptButtonStyle = attr.getStyleableRes(R.styleable.StyleablePermissionDialog_acceptButtonStyle)
        acceptButtonStyle
            ?.let {
                setupButton(
                    tempContext,
                    acceptButton,
                    it,
                    R.dimen.permission_button_text_size,
                    R.color.styled_permission_dialog_text,
                    R.drawable.bg_permission_dialog_rounded_button
                )
            }
            ?: logAttributeError(ACCEPT_BUTTON_STYLE)
        val closeButtonStyle = attr.getStyleableRes(R.styleable.StyleablePermissionDialog_closeButtonStyle)
        closeButtonStyle
            ?.let { setupCloseButton(tempContext, closeButton, it, R.drawable.ic_permission_dialog_close_button) }
            ?: logAttributeError(CLOSE_BUTTON_STYLE)

        attr.recycle()
    }

    private fun setupTextView(
        tempContext: Context,
        textView: TextView,
        styleId: Int,
        @DimenRes defTextSize: Int,
        @ColorRes defTextColor: Int
    ) {
        // Size and color come from the given style, and each falls back on its own to the default
        // passed in.
        val attr = tempContext.obtainStyledAttributes(styleId, R.styleable.StyleableDialogTextView)
        val defaultTextSize = tempContext.resources.getDimension(defTextSize)
        val textSize = attr.getDimension(R.styleable.StyleableDialogTextView_textSize, defaultTextSize)

        val defaultTextColor = ContextCompat.getColor(tempContext, defTextColor)
        val textColor = attr.getColor(R.styleable.StyleableDialogTextView_textColor, defaultTextColor)

        // getDimension already returns pixels, so the unit must be PX: a 16sp default at a scaled
        // density of 2 gives 32 px, which the SP unit would enlarge again to 64.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.setTextColor(textColor)
        attr.recycle()
    }

    private fun setupButton(
        tempContext: Context,
        button: Button,
        styleId: Int,
        @DimenRes defTextSize: Int,
        @ColorRes defTextColor: Int,
        @DrawableRes defBackground: Int
    ) {
        // Button is a TextView, so text size and color take the same path; the background needs a
        // second typed array from another styleable.
        setupTextView(tempContext, button, styleId, defTextSize, defTextColor)
        val attr = tempContext.obtainStyledAttributes(styleId, R.styleable.StyleableDialogButton)
        val buttonBackground = attr.getResourceId(R.styleable.StyleableDialogButton_background, defBackground)
        button.setBackgroundResource(buttonBackground)
        attr.recycle()
    }

    private fun setupCloseButton(
        tempContext: Context,
        button: ImageButton,
        styleId: Int,
        @DrawableRes defImageRes: Int
    ) {
        val attr = tempContext.obtainStyledAttributes(styleId, R.styleable.StyleableDialogImageButton)
        // Falls back to the default close drawable when the style sets no imageResource.
        val buttonImage = attr.getResourceId(R.styleable.StyleableDialogImageButton_imageResource, defImageRes)
        button.setImageResource(buttonImage)
        attr.recycle()
    }

    /**
     * Turns an unset attribute into null: getResourceId returns NO_RES_ID when the attribute is
     * absent, and takeUnless maps that to null, which the callers' ?: branches then log.
     */
    @StyleableRes
    private fun TypedArray.getStyleableRes(@StyleableRes attr: Int): Int? =
        getResourceId(attr, NO_RES_ID).takeUnless { it == NO_RES_ID }

    // Missing arguments bundle yields null silently; an empty value is logged as unresolved
    private fun getStringArg(key: String): String? = arguments?.getString(key, NO_RES_STRING)
        ?.let {
            if (it == NO_RES_STRING) {
                Logger.e(TAG, "Can not resolve argument with key = $key in bundle = $arguments")
                null
            } else {
                it
            }
        }

    /**
     * Same rule for ints: an absent key yields NO_RES_ID and is logged, while a missing arguments
     * bundle returns null without a log.
     */
    private fun getIntArg(key: String): Int? = arguments?.getInt(key, NO_RES_ID)
        ?.let {
            if (it == NO_RES_ID) {
                Logger.e(TAG, "Can not resolve argument with key = $key in bundle = $arguments")
                null
            } else {
                it
            }
        }

    private fun logAttributeError(attribute: String) {
        Logger.e(TAG, "Can not resolve attribute = $attribute\nYou must inherit from style - StyleablePermissionDialog")
    }
}
