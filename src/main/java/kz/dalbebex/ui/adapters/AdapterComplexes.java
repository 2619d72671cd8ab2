/*
 * Backs a filterable list of complexes grouped under region headers, turning each
 * SelectComplexItem into either a header row or a complex row. The constructor points both the
 * full list and the shown list at the same list, and getCount, getItem and getView read only the
 * shown list. The inner filter scans the full list off the UI thread, and publishResults swaps the
 * shown list for the matches. Once any filter has run, headers are gone from the shown list.
 */
package kz.dalbebex.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kz.albevo.sdk.util.extension.view.TextViewExtensionKt;
import kz.dalbebex.R;
import kz.dalbebex.region.ui.complex.SelectComplexItem;

public class AdapterComplexes extends BaseAdapter implements Filterable {

    /*
     * Fields
     */
    private LayoutInflater mInflater;
    private List<SelectComplexItem> items;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Shown subset; starts as the same list as items and is replaced by each filter result.
     */
    private List<SelectComplexItem> filteredItems;

    /*
     * Constructors
     */
    public AdapterComplexes(Context context, List<SelectComplexItem> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.filteredItems = items;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public SelectComplexItem getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position in the shown list, so the same item can get a different id
        // after filtering.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed view is returned untouched only when the list is empty; otherwise a new row
        // is inflated on every call and the passed view is never reused.
        if (getCount() != 0) {
            SelectComplexItem item = getItem(position);

            TextView title;
            if (item instanceof SelectComplexItem.ComplexRegionHeader) {
                view = mInflater.inflate(R.layout.listview_item_complex_region_header, null);
                title = view.findViewById(R.id.listview_item_complex_region_header_label);
            } else {
                view = mInflater.inflate(R.layout.listview_item_complex, null);
                title = view.findViewById(R.id.listitem_complex);
                // hide divider if the complex has none
                if (item instanceof SelectComplexItem.Complex) {
                    boolean hasDivider = ((SelectComplexItem.Complex) item).getHasDivider();
                    if (!hasDivider) {
                        view.findViewById(R.id.listview_item_complex_divider).setVisibility(View.GONE);
                    }
                }
            }

            title.setText(item.getLabel());

            // change background and hide/show drawable if item selected
            if (item.isChosen()) {
                TextViewExtensionKt.setDrawableEnd(title, R.drawable.ic_checked_blue);
                title.setBackgroundColor(ContextCompat.getColor(title.getContext(), R.color.white_darker));
            } else {
                TextViewExtensionKt.hideDrawables(title);
                title.setBackgroundColor(ContextCompat.getColor(title.getContext(), R.color.white));
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test: "al" matches the label "Almaly". An
            // empty constraint matches every complex but still drops the headers.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Reads the full list, not the shown one, so each filter starts from all items rather
            // than narrowing the previous result.
            final List<SelectComplexItem> list = items;

            int count = list.size();
            final ArrayList nlist = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                SelectComplexItem item = list.get(i);
                // ignore header, only filter complexes
                if (item instanceof SelectComplexItem.ComplexRegionHeader) {
                    continue;
                }
                String filterableString = item.getLabel();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(item);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This is the ArrayList built in performFiltering; notifyDataSetChanged then redraws
            // the list with the new count.
            filteredItems = (ArrayList<SelectComplexItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
