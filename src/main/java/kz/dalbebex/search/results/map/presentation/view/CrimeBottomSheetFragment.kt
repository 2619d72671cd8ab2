/*
 * Shows one crime incident in a bottom sheet, taken from a Parcelable in the arguments that
 * CrimeBottomSheetRouter puts there. onViewCreated first looks up the views, then fills them from
 * that incident. The close icon dismisses the sheet.
 */
package kz.dalbebex.search.results.map.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment

/**
 * Must match the literal key that CrimeBottomSheetRouter writes.
 */
private const val CRIME_INCIDENT_KEY = "crime_incident"

class CrimeBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    private lateinit var closeButton: ImageView
    private lateinit var severityView: TextView
    private lateinit var titleView: TextView
    private lateinit var dateView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_crime_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setCrimeIncident()
    }

    private fun initViews(view: View) {
        severityView = view.findViewById(R.id.layout_crime_info_severity)
        titleView = view.findViewById(R.id.layout_crime_info_title)
        dateView = view.findViewById(R.id.layout_crime_info_date)
        closeButton = view.findViewById(R.id.layout_crime_info_close)
        closeButton.setOnClickListener { dismiss() }
    }

    private fun setCrimeIncident() {
        // If the incident argument is absent, the views keep their inflated content. The severity
        // view gets the incident title, and the title view joins the severity title and the
        // article with a comma, for example "A, B".
        arguments?.getParcelable<CrimeIncident>(CRIME_INCIDENT_KEY)?.let { crimeIncident ->
            severityView.text = crimeIncident.title
            titleView.text = "${crimeIncident.severityTitle}, ${crimeIncident.article}"
            dateView.text = crimeIncident.dateCommitting
        }
    }

}
