/*
 * Shows a plain dialog whose title, description and button text come from one
 * InfoViewDialogViewData parcel in the argument bundle. Its only button dismisses it.
 */
package kz.dalbebex.ui.dialog.infoviewdialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.dalbebex.R

class InfoViewDialog : DialogFragment(R.layout.dialog_info_view) {

    private lateinit var button: Button
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NORMAL, R.style.CloseDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //region init
        val data = requireArguments().getParcelableNotNull(
            INFO_VIEW_DIALOG_DATA_KEY
        ) as InfoViewDialogViewData

        // The fields are assigned only here, so they are usable only after onViewCreated. The
        // parcel read above sits under the key that InfoViewDialogRouter always fills.
        titleTextView = view.findViewById(R.id.dialog_info_view_title)
        titleTextView.text = data.title

        descriptionTextView = view.findViewById(R.id.dialog_info_view_description_text)
        descriptionTextView.text = data.description

        button = view.findViewById(R.id.dialog_info_view_button)
        button.text = data.buttonText
        button.setOnClickListener { dismiss() }
        //endregion
    }
}
