/*
 * Renders a search filter form as a RecyclerView list of rows of different kinds. Each
 * SearchFormItemData carries a SearchFormViewHolderType, and getItemViewType reports that object's
 * integer code. RecyclerView hands the code to onCreateViewHolder, which picks a view holder class
 * and layout. onBindViewHolder then passes the row data and the shared change listener, cast to
 * the interface that holder expects. The row list is replaced as a whole through updateData, the
 * only way items enter the adapter.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.R
import kz.dalbebex.extensions.inflate
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.CheckableFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.DistinctRangeFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.ExtraParamsItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.InputFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.RangeFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.RegionFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.RoomFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SearchFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SelectListFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SelectableFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SingleSelectFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.TabFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.CheckableFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.DistinctRangeFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.DividerViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.EmptyFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.ExtraParamsFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.InputFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.RangeFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.RegionFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.RoomFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SectionTitleFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SelectListFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SelectableFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SingleSelectFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.TabFormViewHolder
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

/**
 * Takes one listener object for every row kind, and onBindViewHolder casts it to each holder's own
 * listener interface. The object must therefore implement every interface used by the rows
 * present, or binding throws ClassCastException. The repository is read only for region rows.
 */
class SearchComplexFilterAdapter(
    private val searchFormGenericViewDataChangeListener: SearchFormItemChangeListener,
    private val searchComplexQueryRepository: SearchComplexQueryRepository
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until updateData is called; positions from
     * RecyclerView index straight into this list.
     */
    private val searchFormItemsDataList = mutableListOf<SearchFormItemData>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ): RecyclerView.ViewHolder {
        // Maps the view-type code to a holder and layout. The region, selection, single-select,
        // distinct-range and select-list codes all inflate layout_selection_view_item, so their
        // behaviour differs only through the holder class. The else branch throws for any code
        // without a branch here, for example 14.
        return when (type) {
            Region.type -> {
                RegionFormViewHolder(parent.inflate(R.layout.layout_selection_view_item, false))
            }
            Selection.type -> {
                SelectableFormViewHolder(parent.inflate(R.layout.layout_selection_view_item, false))
            }
            SingleSelect.type -> {
                SingleSelectFormViewHolder(parent.inflate(R.layout.layout_selection_view_item, false))
            }
            Checkable.type -> {
                CheckableFormViewHolder(parent.inflate(R.layout.layout_checkable_view_item, false))
            }
            Range.type -> {
                RangeFormViewHolder(parent.inflate(R.layout.layout_range_view_item, false))
            }
            Input.type -> {
                InputFormViewHolder(parent.inflate(R.layout.layout_input_form_view_item, false))
            }
            Room.type -> {
                RoomFormViewHolder(parent.inflate(R.layout.layout_room_form_view_item, false))
            }
            TabSelection.type -> {
                TabFormViewHolder(parent.inflate(R.layout.layout_tab_form_view_item, false))
            }
            Divider.type -> {
                DividerViewHolder(parent.inflate(R.layout.layout_divider_item, false))
            }
            ExtraParams.type -> {
                ExtraParamsFormViewHolder(parent.inflate(R.layout.layout_extra_params_form_view_item, false))
            }
            // Code 0 gets an empty holder, which onBindViewHolder never binds because no branch
            // below tests for EmptyFormViewHolder.
            Unknown.type -> {
                EmptyFormViewHolder(parent.inflate(R.layout.layout_empty_view_item, false))
            }
            SectionTitle.type -> {
                SectionTitleFormViewHolder(parent.inflate(R.layout.layout_section_title_form_view_item, false))
            }
            DistinctRange.type -> {
                DistinctRangeFormViewHolder(parent.inflate(R.layout.layout_selection_view_item, false))
            }
            SelectList.type -> {
                SelectListFormViewHolder(parent.inflate(R.layout.layout_selection_view_item, false))
            }
            else -> throw IllegalStateException()
        }
    }

    override fun getItemCount(): Int {
        return searchFormItemsDataList.size
    }

    /**
     * RecyclerView passes the returned code to onCreateViewHolder as type and pools holders by it,
     * so rows with the same code reuse each other's holders.
     */
    override fun getItemViewType(position: Int): Int {
        return searchFormItemsDataList[position].viewType.type
    }

    /**
     * Dispatches on the holder's runtime class rather than on the item's view type, so the holder
     * built in onCreateViewHolder decides which listener cast happens.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val data: SearchFormItemData = searchFormItemsDataList[position]

        if (viewHolder is RegionFormViewHolder) {
            // hasDrawingArea is read at each bind, so a change in the repository shows in region
            // rows only after they are bound again, for example after updateData.
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as RegionFormItemChangeListener,
                searchComplexQueryRepository.hasDrawingArea()
            )
        } else if (viewHolder is SelectableFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as SelectableFormItemChangeListener
            )
        } else if (viewHolder is SingleSelectFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as SingleSelectFormItemChangeListener
            )
        } else if (viewHolder is CheckableFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as CheckableFormItemChangeListener
            )
        } else if (viewHolder is RangeFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as RangeFormItemChangeListener
            )
        } else if (viewHolder is InputFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as InputFormItemChangeListener
            )
        } else if (viewHolder is RoomFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as RoomFormItemChangeListener
            )
        }
        else if (viewHolder is TabFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as TabFormItemChangeListener
            )
        }
        else if (viewHolder is ExtraParamsFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as ExtraParamsItemChangeListener
            )
        } else if (viewHolder is DividerViewHolder) {
            // Divider and section-title rows are bound with the item data alone; no listener is
            // passed to them.
            viewHolder.onBind(data)
        } else if (viewHolder is SectionTitleFormViewHolder) {
            viewHolder.onBind(data)
        } else if (viewHolder is DistinctRangeFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as DistinctRangeFormItemChangeListener
            )
        } else if (viewHolder is SelectListFormViewHolder) {
            viewHolder.onBind(
                data,
                searchFormGenericViewDataChangeListener as SelectListFormItemChangeListener
            )
        }
    }

    /**
     * Replaces the whole row list. Clearing before addAll means no row from the previous call
     * remains, and an empty list leaves getItemCount at 0 and the form empty. The items themselves
     * are shared with the caller's list, not copied.
     */
    fun updateData(data: List<SearchFormItemData>) {
        searchFormItemsDataList.clear()
        searchFormItemsDataList.addAll(data)
        // notifyDataSetChanged makes RecyclerView treat every position as changed, so all visible
        // rows are bound again, which also re-reads hasDrawingArea for region rows.
        notifyDataSetChanged()
    }
}
