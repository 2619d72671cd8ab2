/*
 * Shows regions in list rows from its own list instead of ArrayAdapter's storage: getCount,
 * getItem and addAll all go to mData, which setData replaces and addAll extends. Rows are reused
 * through a Holder stored as the view's tag.
 */
package kz.dalbebex.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.objects.Region;

public class AdapterRegions extends ArrayAdapter<Region> {

    private static final String ALL = "Все";

    private List<Region> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public AdapterRegions(Context context) {
        super(context, R.layout.listview_item_region);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (getCount() != 0) {
            // A fresh row has its child views looked up once and cached in the tag; a recycled row
            // reads them back from it.
            if (view == null) {
                view = mInflater.inflate(R.layout.listview_item_region, null);
                holder = new Holder();
                holder.title = view.findViewById(R.id.listitem_title);
                holder.iv = view.findViewById(R.id.listview_imageview);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            Region regions = getItem(position);
            // Only a type 1 region in the first position shows the fixed label instead of its own
            // name.
            if (regions.type == 1 && position == 0) {
                holder.title.setText(ALL);
            } else {
                holder.title.setText(regions.name);
            }

            if (regions.hasChilds && regions.type == 2) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE still keeps the image's space in the row layout.
                holder.iv.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    public void setData(List<Region> list) {
        // The caller's list is kept, not copied, so later addAll calls append into that same list.
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public void addAll(Collection<? extends Region> collection) {
        mData.addAll(collection);
        notifyDataSetChanged();
    }

    public List<Region> getData() {
        return mData;
    }

    @Override
    public Region getItem(int position) {
        // Out-of-range positions, such as -1 or the list size, return null instead of throwing.
        if (getCount() > position && position > -1) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    public class Holder {
        ImageView iv;
        TextView title;
    }

}
