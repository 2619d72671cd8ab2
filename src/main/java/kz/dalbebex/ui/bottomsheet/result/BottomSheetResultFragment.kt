/*
 * Shows a result bottom sheet whose title, icon, description and button label come from its
 * arguments Bundle. onCreateView looks up the views and wires both the button and the close icon
 * to dismiss, then onViewCreated fills the views from the arguments. On dismissal the sheet calls
 * an optional OnDismissCallback, which onDetach clears again.
 */
package kz.dalbebex.ui.bottomsheet.result

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import kz.dalbebex.R
import kz.dalbebex.ui.bottomsheet.OnDismissCallback
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.utils.setVisible

class BottomSheetResultFragment : ExpandedBottomSheetDialogFragment() {
    /**
     * Set only through setOnDismissCallback and not kept in the arguments, so a recreated instance
     * starts with no callback.
     */
    private var callback: OnDismissCallback? = null
    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var descriptionView: TextView
    private lateinit var button: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_result, container, false)
        titleView = view.findViewById(R.id.title)
        iconView = view.findViewById(R.id.left_icon)
        descriptionView = view.findViewById(R.id.description)
        button = view.findViewById(R.id.button)
        button.setOnClickListener { dismiss() }
        val closeIcon = view.findViewById<ImageView>(R.id.close_icon)
        closeIcon.setOnClickListener { dismiss() }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindArgs writes into the lateinit views, so it has to run after onCreateView has
        // assigned them.
        bindArgs()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    fun setOnDismissCallback(callback: OnDismissCallback) {
        this.callback = callback
    }

    private fun bindArgs() {
        val args = requireArguments()

        val title = args.getString(TITLE_KEY)
        // A missing or empty title keeps whatever text the layout gives the title view.
        if (title != null && !title.isEmpty()) {
            titleView.text = title
        }

        // Zero, the router's default, means no icon was passed, so the layout's image stays.
        val icon: Int = args.getInt(ICON_KEY, DEFAULT_ICON_ID)
        if (icon != DEFAULT_ICON_ID) {
            iconView.setImageResource(icon)
        }

        val description: String? = args.getString(DESCRIPTION_KEY)
        // Null and empty are treated alike, and in both cases the description takes no space.
        if (description == null || description.isEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = description
        }

        val buttonText = args.getString(BUTTON_TEXT_KEY)
        // setVisible is called only when a non-empty label is given, and otherwise the button's
        // visibility is left as the layout sets it.
        if (buttonText != null && !buttonText.isEmpty()) {
            button.setVisible()
            button.text = buttonText
        }
    }
}
