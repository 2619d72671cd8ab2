/*
 * Shows news and articles from two RSS feeds as two tabs of a ViewPager, each tab a ListView
 * backed by its own AdapterRSSFeeds. The fields mNews and mArticles are the lists those adapters
 * hold, so every update clears and refills them in place and then notifies the adapters. On a
 * fresh start, onViewCreated runs RssDataController: in the background it reads the cached DBFeeds
 * records, publishes them when both feeds have rows, downloads and parses both feeds with
 * requestData, and writes the results back to the database. On the UI thread the new lists are
 * swapped in, or, after a configuration change, the lists saved by onSaveInstanceState are shown
 * without a download.
 */
package kz.dalbebex.read.presentation.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.R;
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup;
import kz.dalbebex.common.presentation.views.RetryButtonListener;
import kz.dalbebex.db.DBFeeds;
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener;
import kz.dalbebex.objects.RSSFeed;
import kz.dalbebex.ui.adapters.AdapterRSSFeeds;
import kz.dalbebex.ui.fragment.BaseDalbebexFragment;
import kz.dalbebex.utils.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HomeReadFragment extends BaseDalbebexFragment implements SwipeRefreshLayout.OnRefreshListener, SameTabSelectionListener, RetryButtonListener {

    /**
     * Log tag for the Logger.e calls in the task and in the date formatting of requestData.
     */
    private static final String TAG = Logger.makeLogTag(HomeReadFragment.class.getSimpleName());
    /**
     * Shared with adapterNews and adapterArticles, so these two lists must not be reassigned after
     * the adapters exist; changes go through clear and addAll.
     */
    private ArrayList<RSSFeed> mNews = new ArrayList<>();
    private ArrayList<RSSFeed> mArticles = new ArrayList<>();
    private AdapterRSSFeeds adapterNews;
    private AdapterRSSFeeds adapterArticles;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewPager mPager;
    private DefaultErrorViewGroup mErrorView;
    private Context mContext;
    /**
     * Set in onCreate when a saved bundle exists; onViewCreated then shows the saved lists instead
     * of starting a download.
     */
    private boolean isStateRestored = false;
    private static final int FIRST_POSITION = 0;
    /**
     * Set by a pull-to-refresh; RssDataController reads its cache only while this is false.
     */
    private boolean isDragged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            isStateRestored = true;
            // Keys must match those written in onSaveInstanceState.
            mNews = savedInstanceState.getParcelableArrayList("list_items");
            mArticles = savedInstanceState.getParcelableArrayList("list_items_secondary");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_read, container, false);
        // Fades the whole screen in from transparent to opaque over the platform's short animation
        // time.
        view.setVisibility(View.GONE);
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(null);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout = view.findViewById(R.id.fragment_home_read_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mErrorView = view.findViewById(R.id.fragment_home_read_error_view_group);
        mErrorView.setRetryButtonClickListener(this);

        final Toolbar toolbar = initToolbar(view, R.id.toolbar);
        toolbar.setTitle(getString(R.string.read));
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.onBackPressed();
            }
        });
        // Captured here and used by the pager adapter, the list adapters and the item-click
        // intents; MainPagerAdapter casts it to Activity.
        mContext = getActivity();

        mPager = view.findViewById(R.id.pager);
        final MainPagerAdapter adapter = new MainPagerAdapter(mContext);
        mPager.setAdapter(adapter);
        // Swipe refresh is enabled only while the scroll state equals 0, which is
        // ViewPager.SCROLL_STATE_IDLE, so a sideways page drag does not also start a refresh.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mSwipeRefreshLayout.setEnabled(state == FIRST_POSITION);
            }
        });
        mPager.setCurrentItem(FIRST_POSITION);

        final TabLayout tabLayout = view.findViewById(R.id.fragment_home_read_tabs);
        // Tab labels come from MainPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(mPager);

        // Built after the pager adapter but before any data arrives; ListViews created in
        // instantiateItem pick them up by field.
        adapterNews = new AdapterRSSFeeds(mContext, mNews);
        adapterArticles = new AdapterRSSFeeds(mContext, mArticles);

        if (isStateRestored) {
            initRestoredData();
        } else {
            executeRssDataController();
        }
    }

    /**
     * Starts a download with the spinner showing when online; offline, it hides the pager and
     * shows the error view, whose retry button calls back here.
     */
    private void executeRssDataController() {
        if (Util.isOnline()) {
            mSwipeRefreshLayout.setRefreshing(true);
            // The string argument is not read by doInBackground.
            new RssDataController().execute(new String[]{""});
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mPager.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the cached feeds, then downloads fresh ones, working in mNewsLocal and mArticlesLocal
     * and copying into the shared lists only on the UI thread in onProgressUpdate and
     * onPostExecute.
     */
    private class RssDataController extends AsyncTask<String, Integer, Integer> {
        private ArrayList<RSSFeed> mNewsLocal = new ArrayList<>();
        private ArrayList<RSSFeed> mArticlesLocal = new ArrayList<>();

        @Override
        protected Integer doInBackground(String... data) {

            // Clears any items left in the local lists before the cache is read again.
            mNewsLocal.clear();
            mArticlesLocal.clear();

            DBFeeds db = new DBFeeds();
            Cursor c = null;
            try {
                // Record set 0 holds news and set 1 holds articles, the same indexes used by
                // setRecords below.
                c = db.getRecords(0);
                if (!isDragged) {
                    isDragged = false;
                    // Counts feeds that returned rows: 1 if news has rows, plus 1 if articles do.
                    // With 4 news rows and no article rows it ends at 1 and nothing is published;
                    // with rows in both it reaches 2.
                    int loaded;
                    if (c.moveToFirst()) {
                        // looping through news
                        do {
                            RSSFeed r = new RSSFeed();
                            // Column order is link, title, description, date, image URL.
                            r.link = c.getString(0);
                            r.title = c.getString(1);
                            r.desc = c.getString(2);
                            r.date = c.getString(3);
                            r.imgUrl = c.getString(4);
                            mNewsLocal.add(r);
                        } while (c.moveToNext());
                        loaded = 1;
                    } else {
                        loaded = 0;
                    }
                    c.close();
                    c = db.getRecords(1);
                    if (c.moveToFirst()) {
                        // looping through articles
                        do {
                            RSSFeed r = new RSSFeed();
                            r.link = c.getString(0);
                            r.title = c.getString(1);
                            r.desc = c.getString(2);
                            r.date = c.getString(3);
                            r.imgUrl = c.getString(4);
                            mArticlesLocal.add(r);
                        } while (c.moveToNext());
                        loaded++;
                    }

                    c.close();
                    // show cached data only when both feeds have it
                    if (loaded > 1) {
                        // Runs onProgressUpdate on the UI thread so cached items appear while the
                        // network requests run.
                        publishProgress();
                    }
                }
            } catch (Exception e) {
                // A database failure is only logged; the download below still runs.
                Logger.e(TAG, e.getLocalizedMessage(), e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // Both lists are replaced by the parsed results, which are empty when a request or
            // parse fails before any item is read.
            mNewsLocal = requestData("https://listings.example/content/news/rss.xml");
            mArticlesLocal = requestData("https://listings.example/content/articles/rss.xml");
            // The downloaded lists are written to the same record sets that were read above.
            db.setRecords(0, mNewsLocal);
            db.setRecords(1, mArticlesLocal);
            db.close();
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Replaces the shared lists' contents with the cached items so the two adapters see
            // the change.
            mNews.clear();
            mArticles.clear();
            mNews.addAll(mNewsLocal);
            mArticles.addAll(mArticlesLocal);
            adapterNews.notifyDataSetChanged();
            adapterArticles.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The shown lists are replaced only when both downloads returned items; with 5 news
            // items and 0 articles the earlier cached or restored contents stay. The pager is
            // shown and the error view hidden in either case.
            if (mNewsLocal.size() > 0 && mArticlesLocal.size() > 0) {
                mNews.clear();
                mArticles.clear();

                mNews.addAll(mNewsLocal);
                mArticles.addAll(mArticlesLocal);

                // The local lists are no longer referenced after their items are copied into the
                // shared lists.
                mNewsLocal = null;
                mArticlesLocal = null;
            }
            adapterNews.notifyDataSetChanged();
            adapterArticles.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            mPager.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
        }

    }

    /**
     * Restored lists are already the adapters' backing lists, so the adapters only need to be told
     * to redraw.
     */
    private void initRestoredData() {
        adapterNews.notifyDataSetChanged();
        adapterArticles.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the spinner when the screen stops; a running task still delivers its results
        // later.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Marks the load as user-started, so RssDataController skips the cache and goes straight
        // to the network.
        isDragged = true;
        executeRssDataController();
    }

    @Override
    public void onSameTabSelection() {
        // Selecting this tab again pops the back stack, leaving this screen; nothing happens if
        // the fragment has no manager.
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        fragmentManager.popBackStack();
    }

    @Override
    public void onRetryButtonClicked() {
        executeRssDataController();
    }

    /**
     * Which item field the next text node goes to; IGNORETAG drops text outside the tracked tags.
     */
    private enum RSSXMLTag {
        TITLE, DATE, LINK, DESCRIPTION, ENCLOSURE, GUID, IGNORETAG
    }

    /**
     * Blocking network call, run from doInBackground. Any failure is printed and the items
     * completed so far are returned, so the result may be empty but is not null.
     */
    public ArrayList<RSSFeed> requestData(String urlAddress) {
        RSSXMLTag theTag = RSSXMLTag.IGNORETAG;
        RSSFeed theRss = null;
        ArrayList<RSSFeed> theList = new ArrayList<>();
        try {
            URL url = new URL(urlAddress);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(20000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            // The response code is only logged; for error codes getInputStream throws an
            // IOException, which the catch below handles.
            int response = conn.getResponseCode();
            Log.d("debug", "The response is: " + response);
            InputStream is = conn.getInputStream();

            // parse the inputstream
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);

            /*
             * Walks the document forward; the last opened tag decides which field of the
             * current item the following text belongs to.
             */

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {

                } else if (eventType == XmlPullParser.START_TAG) {
                    // A new item starts with no active field, so text between item tags is ignored
                    // until a tracked child opens.
                    if (xpp.getName().equals("item")) {
                        theRss = new RSSFeed();
                        theTag = RSSXMLTag.IGNORETAG;
                    } else if (xpp.getName().equals("title")) {
                        theTag = RSSXMLTag.TITLE;
                    } else if (xpp.getName().equals("link")) {
                        theTag = RSSXMLTag.LINK;
                    } else if (xpp.getName().equals("pubDate")) {
                        theTag = RSSXMLTag.DATE;
                    } else if (xpp.getName().equals("description")) {
                        theTag = RSSXMLTag.DESCRIPTION;
                    } else if (xpp.getName().equals("enclosure")) {
                        // Takes the first attribute of enclosure as the image URL, whatever its
                        // name; a missing or empty one is stored as an empty string.
                        String urlImg = xpp.getAttributeValue(0);
                        if (urlImg != null && !urlImg.equals("")) {
                            theRss.imgUrl = urlImg;
                        } else {
                            theRss.imgUrl = "";
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xpp.getName().equals("item")) {
                        // Reformats the raw pubDate text into day.month.year, hour:minute after
                        // the whole item has been read, since the date may arrive in several text
                        // pieces.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
                        try {
                            theRss.date = sdf.format(new Date(theRss.date));
                        } catch (IllegalArgumentException e) {
                            // A missing or unreadable date keeps its original text.
                            Logger.e(TAG, e.getLocalizedMessage(), e);
                        }
                        theList.add(theRss);
                    } else {
                        // Closing any other tag turns the field back off, so whitespace or text
                        // after it is not appended.
                        theTag = RSSXMLTag.IGNORETAG;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Each text piece is trimmed; pieces are appended because one element's text
                    // can arrive as several TEXT events, so "Top" then "News" becomes "TopNews".
                    String content = xpp.getText().trim();
                    // Text before the first item, such as the channel title, is dropped because no
                    // RSSFeed exists yet.
                    if (theRss != null) {
                        switch (theTag) {
                            case TITLE:
                                if (content.length() != 0) {
                                    if (theRss.title != null) {
                                        theRss.title += content;
                                    } else {
                                        theRss.title = content;
                                    }
                                }
                                break;
                            case DESCRIPTION:
                                if (content.length() != 0) {
                                    if (theRss.desc != null) {
                                        theRss.desc += content;
                                    } else {
                                        theRss.desc = content;
                                    }
                                }
                                break;
                            case LINK:
                                if (content.length() != 0) {
                                    if (theRss.link != null) {
                                        theRss.link += content;
                                    } else {
                                        theRss.link = content;
                                    }
                                }
                                break;
                            case DATE:
                                if (content.length() != 0) {
                                    if (theRss.date != null) {
                                        theRss.date += content;
                                    } else {
                                        theRss.date = content;
                                    }
                                }
                            default:
                                break;
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (MalformedURLException e) {
            // Each failure only prints its stack trace and the method falls through to return the
            // partial list.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return theList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the lists currently shown so onCreate can restore them without a download.
        outState.putParcelableArrayList("list_items", mNews);
        outState.putParcelableArrayList("list_items_secondary", mArticles);
    }

    /**
     * Supplies the two tab pages: position 0 is news and any other position is articles.
     */
    public class MainPagerAdapter extends PagerAdapter {

        private final LayoutInflater inflater;

        public MainPagerAdapter(final Context context) {
            // Requires an Activity context; the fragment passes getActivity.
            inflater = ((Activity) context).getLayoutInflater();
        }

        /**
         * Filled when the adapter is built, so the fragment must be attached at that point for
         * getString to work.
         */
        private final String[] mTitles = {
                getString(R.string.news), getString(R.string.articles)
        };

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Pages are the inflated views themselves, so the key object returned from
            // instantiateItem is compared by identity.
            return view == ((View) object);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return mTitles[position];
        }

        @Override
        public Object instantiateItem(final View collection, final int position) {
            // Each call inflates a fresh page; ViewPager calls destroyItem to remove it when it
            // moves out of range.
            final View view = inflater.inflate(R.layout.fragment_listview, null);
            final ListView listView = view.findViewById(R.id.fragment_list_lv);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                // pull-to-refresh is allowed only while the list is scrolled to the very top
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // An empty list has no first child to measure, so the swipe setting is left
                    // unchanged.
                    if (listView.getChildAt(0) == null) {
                        return;
                    }
                    // Refresh is allowed only when the list is scrolled to the very top.
                    mSwipeRefreshLayout.setEnabled(isFirstPosition(listView));
                }
            });
            // Page 0 shows news, any other page shows articles; the click handler below uses the
            // same test to pick the list.
            if (position == 0) {
                listView.setAdapter(adapterNews);
            } else {
                listView.setAdapter(adapterArticles);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> a, final View v, final int position2, final long id) {
                    final Intent intent = new Intent(mContext, RSSDetailActivity.class);
                    if (position == 0) {
                        // The clicked row index equals the index in the shared list, since the
                        // adapter was built on that list.
                        intent.putExtra("rss_url", mNews.get(position2).link);
                        intent.putExtra("rss_type", getString(R.string.news));
                    } else {
                        intent.putExtra("rss_url", mArticles.get(position2).link);
                        intent.putExtra("rss_type", getString(R.string.articles));
                    }
                    startActivity(intent);

                }
            });
            ((ViewPager) collection).addView(view, 0);
            // The returned view is the key later passed to isViewFromObject and destroyItem.
            return view;
        }

        @Override
        public void destroyItem(final View collection, final int position, final Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        private boolean isFirstPosition(final ListView listView) {
            // True only when the first row is visible and its top edge sits exactly at the list's
            // top, so a partly scrolled first row returns false.
            return (listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0);
        }

    }

}
