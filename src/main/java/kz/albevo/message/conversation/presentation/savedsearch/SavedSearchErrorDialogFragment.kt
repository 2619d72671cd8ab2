/*
 * Shows a bottom-sheet error dialog whose title and description come from its arguments bundle.
 * Both the close icon and the button dismiss it. onCreate applies a transparent dialog style.
 * onCreateView inflates the layout, and onViewCreated reads the texts and passes them to
 * initViews. initViews binds the views and registers the fragment itself as their click listener.
 */
package kz.albevo.message.conversation.presentation.savedsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import kz.albevo.authentication.R
import kz.albevo.fraud.presentation.ui.ExpandedBottomSheetDialogFragment

class SavedSearchErrorDialogFragment : ExpandedBottomSheetDialogFragment(),
    View.OnClickListener {
    /**
     * These lateinit views are assigned only in initViews, so touching them before onViewCreated
     * has run throws.
     */
    private lateinit var closeView: ImageView

    private lateinit var errorTitle: TextView

    private lateinit var errorDescription: TextView

    private lateinit var errorButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(kz.albevo.message.R.layout.fragment_saved_search_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments bundle or the key is missing, the text falls back to the empty default
        // instead of null, so binding never fails on it.
        val title = arguments?.getString(TITLE_KEY) ?: ""
        val description = arguments?.getString(DESCRIPTION_KEY) ?: ""
        initViews(view, title, description)
    }

    /**
     * The close icon and the button both share this listener and both dismiss the dialog. Clicks
     * with any other id, or a null view, do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            kz.albevo.message.R.id.layout_saved_search_error_button,
            kz.albevo.message.R.id.layout_saved_search_error_close -> dismiss()
        }
    }

    private fun initViews(view: View, title: String, description: String) {
        closeView = view.findViewById(kz.albevo.message.R.id.layout_saved_search_error_close)
        errorTitle = view.findViewById(kz.albevo.message.R.id.layout_saved_search_error_title)
        errorDescription = view.findViewById(kz.albevo.message.R.id.layout_saved_search_error_description)
        errorButton = view.findViewById(kz.albevo.message.R.id.layout_saved_search_error_button)
        errorTitle.text = title // Можно горд класть разные тексты в тайтл
        errorDescription.text = description
        closeView.setOnClickListener(this)
        errorButton.setOnClickListener(this)
    }
}
