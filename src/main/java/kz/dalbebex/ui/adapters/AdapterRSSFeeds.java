package kz.dalbebex.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kz.albevo.sdk.imageload.ImageLoadManager;
import kz.dalbebex.R;
import kz.dalbebex.objects.RSSFeed;

/**
 * Rows of a news or articles feed: the item's picture, title and date. The adapter shows the
 * caller's list itself, so changes the caller makes to it show after notifyDataSetChanged.
 */
public class AdapterRSSFeeds extends ArrayAdapter<RSSFeed> {

    private final LayoutInflater mInflater;

    public AdapterRSSFeeds(Context context, List<RSSFeed> feeds) {
        super(context, R.layout.listview_item_rss, feeds);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.listview_item_rss, parent, false);
            holder = new Holder();
            holder.image = view.findViewById(R.id.listview_item_rss_image);
            holder.title = view.findViewById(R.id.listview_item_rss_title);
            holder.date = view.findViewById(R.id.listview_item_rss_date);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        RSSFeed feed = getItem(position);
        holder.title.setText(feed.title);
        holder.date.setText(feed.date);
        // Items without an enclosure have no picture; their row shows none.
        if (TextUtils.isEmpty(feed.imgUrl)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoadManager.with(holder.image).load(feed.imgUrl).into(holder.image);
        }
        return view;
    }

    private static class Holder {
        ImageView image;
        TextView title;
        TextView date;
    }
}
