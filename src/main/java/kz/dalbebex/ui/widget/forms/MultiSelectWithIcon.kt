/*
 * Shows a title, an optional subtitle and a list of selectable items in a RecyclerView, and
 * exposes the chosen items as a form parameter. setData stores the view data, binds the texts and
 * hands the items to the adapter. setValue and getValue both work on the isSelected flags of those
 * same items, so nothing can be selected or read before setData has run.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter

class MultiSelectWithIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PostParameter {

    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var recyclerView: RecyclerView

    private val adapter by lazy { MultiSelectElementAdapter() }
    private var data: MultiSelectorViewData? = null

    /**
     * Empty string until setData has supplied data.
     */
    override fun getIdentifier(): String = data?.id.orEmpty()

    init {
        inflateToRoot(R.layout.widget_multi_select_with_icon)
        bindViews()
    }

    /**
     * Any value that is not a Set is ignored.
     */
    override fun setValue(value: Any) {
        when (value) {
            is Set<*> -> {
                data?.items?.forEach { item ->
                    item.isSelected = value.contains(item.id)
                }
                // The flags change in place without a new list being submitted, so the adapter is
                // refreshed explicitly.
                adapter.notifyDataSetChanged()
            }
            else -> return
        }
    }

    /**
     * Collects the ids of the selected items, giving an empty set when there is no data or nothing
     * is selected.
     */
    override fun getValue(): Set<String> {
        return data?.items
            ?.asSequence()
            ?.filter { it.isSelected }
            ?.mapTo(mutableSetOf()) { it.id }
            .orEmpty()
    }

    fun setData(data: MultiSelectorViewData) {
        this.data = data
        bindTitle(data.label)
        bindSubtitle(data.subTitle)
        adapter.submitList(data.items)
    }

    private fun bindViews() {
        titleTextView = findViewById(R.id.widget_multi_select_with_icon_title)
        subtitleTextView = findViewById(R.id.widget_multi_select_with_icon_subtitle)
        recyclerView = findViewById(R.id.widget_multi_select_with_icon_recycler)
        recyclerView.adapter = adapter
    }

    private fun bindTitle(title: String?) {
        // A null or blank title hides the view instead of showing an empty line.
        titleTextView.setVisible(!title.isNullOrBlank())
        titleTextView.text = title
    }

    private fun bindSubtitle(subtitle: String?) {
        subtitleTextView.setVisible(!subtitle.isNullOrBlank())
        subtitleTextView.text = subtitle
    }

}
