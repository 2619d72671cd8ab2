/*
 * Shows the sale and rent category lists as two swipeable pages under fixed tabs, and opens
 * ActivityNewAdv with the chosen category's id, name and label. onCreateView fades the layout in
 * and builds a pager adapter, whose pages are ListViews of category titles backed by parallel
 * resource arrays. It also builds a tab adapter that produces two buttons in the same order, and
 * then links the tabs to the pager. onDestroyView releases the views, and onDestroy also clears
 * the shared instance so the next getInstance call creates a new fragment.
 */
package kz.dalbebex.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import kz.dalbebex.R;
import kz.dalbebex.ui.ActivityNewAdv;
import kz.dalbebex.ui.adapters.AdapterCategoryItems;
import kz.dalbebex.ui.widget.viewpager.extensions.FixedTabsView;
import kz.dalbebex.ui.widget.viewpager.extensions.TabsAdapter;
import kz.dalbebex.ui.widget.viewpager.extensions.ViewPagerTabButton;

public class FragmentHomeNewAdv extends BaseDalbebexFragment 
{
	/**
	 * Lazily created and kept until the fragment is destroyed, so every caller shares one fragment
	 * and its views are rebuilt on each onCreateView.
	 */
	private static FragmentHomeNewAdv mInstance = null;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private TabsAdapter mFixedTabsAdapter;
	private FixedTabsView mFixedTabs;
	private Context mContext;
	
	public static FragmentHomeNewAdv getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new FragmentHomeNewAdv();
		}
		return mInstance;
	}

	@Override
    public void onAttach(Activity activity) 
	{
        super.onAttach(activity);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        // The title uses R.string.add, and it is set only once the host activity exists.
        setTitleAndTrackScreen(R.string.add);
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        // The fragment can be reused through getInstance, so these references are released here
        // and onCreateView assigns them again.
        mPager = null;
        mPagerAdapter = null;
        mFixedTabsAdapter = null;
        mFixedTabs = null;
        mContext = null;
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Only the instance being destroyed is cleared, so a newer instance already handed out by
        // getInstance stays in place.
        if(mInstance == this)
        {
            mInstance = null;
        }
    }
    
	@SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
	    // The view starts hidden and both branches below make it visible; on the newer API it
	    // fades from alpha 0 to 1 over the system's short animation time.
	    rootView.setVisibility(View.GONE);
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    {
	    	// Fade the content in
	        rootView.setAlpha(0f);
	        rootView.setVisibility(View.VISIBLE); 
	        // Passing null removes any listener a previous animation left on this view.
	        rootView.animate().alpha(1f)
		      .setDuration(this.getResources().getInteger(android.R.integer.config_shortAnimTime)) 
		      .setListener(null);
	    }
	    else
	    {
	    	rootView.setVisibility(View.VISIBLE);
	    }
		
		// This must be assigned before MainPagerAdapter is constructed, because the constructor
		// casts it to Activity and the row click handlers build their intents from it.
		mContext = getActivity();
		mPager = (ViewPager) rootView.findViewById(R.id.pager);
		mPagerAdapter = new MainPagerAdapter(mContext);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
		
		mFixedTabs = (FixedTabsView) rootView.findViewById(R.id.fixed_tabs);
        mFixedTabsAdapter = new FixedTabsAdapter(getActivity());
        mFixedTabs.setAdapter(mFixedTabsAdapter);
        mFixedTabs.setViewPager(mPager);
		return rootView;
	}
	
	/**
	 * getCount fixes the page count at two: position 0 shows sale categories and position 1 shows
	 * rent categories, in the same order as the two tab titles.
	 */
	public class MainPagerAdapter extends PagerAdapter
	{
		// LayoutInflater class is used to instantiate layout
		// XML file into its corresponding View objects.
	    private LayoutInflater inflater;
	    /**
	     * Replaced on each call to instantiateItem, so it refers only to the adapter of the latest
	     * page built.
	     */
	    private AdapterCategoryItems adapter;
	    /**
	     * Each group's labels, titles, names and ids are read by a shared index, so the four
	     * arrays must have equal length and the same order as the displayed titles.
	     */
	    private String[] mSellLabels, mSellTitles, mSellNames, mSellIDs;
	    private String[] mRentLabels, mRentTitles, mRentNames, mRentIDs;
	
		public MainPagerAdapter(Context mContext)
		{
			inflater = ((Activity)mContext).getLayoutInflater();
			// Calling the fragment's getResources needs an attached fragment, which holds because
			// the adapter is built inside onCreateView.
			mSellLabels = getResources().getStringArray(R.array.sell_categories_labels);
			mSellTitles = getResources().getStringArray(R.array.sell_categories_titles);
			mSellNames = getResources().getStringArray(R.array.sell_categories_names);
			mSellIDs = getResources().getStringArray(R.array.sell_categories_ids);
			
			mRentLabels = getResources().getStringArray(R.array.rent_categories_labels);
			mRentTitles = getResources().getStringArray(R.array.rent_categories_titles);
			mRentNames = getResources().getStringArray(R.array.rent_categories_names);
			mRentIDs = getResources().getStringArray(R.array.rent_categories_ids);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) 
		{
	        ((ViewPager) container).removeView((View) object);
	    }
	
		@Override
		public int getCount() 
		{
			return 2;
		}
		
		@Override
	    public Object instantiateItem(View container, final int position) 
		{
			// Declare Variables
	        ListView mListView;
	
	        View view = inflater.inflate(R.layout.fragment_listview, null);
	        mListView = (ListView) view.findViewById(R.id.fragment_list_lv);
	        if(position == 0)
	        {
	        	adapter = new AdapterCategoryItems(mContext, mSellTitles);	
	        }
	        else
	        {
	        	adapter = new AdapterCategoryItems(mContext, mRentTitles);
	        }
	        mListView.setAdapter(adapter);
	        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
				{
					Intent intent = new Intent(mContext, ActivityNewAdv.class);
					// arg2 is the row position, which matches the index into the titles array; for
					// example, tapping the first rent row puts mRentIDs[0], mRentNames[0] and
					// mRentLabels[0] into the intent.
					if(position == 0)
					{
						intent.putExtra("category_id", mSellIDs[arg2]);
						intent.putExtra("category_name", mSellNames[arg2]);
						intent.putExtra("category_label", mSellLabels[arg2]);
					}
					else
					{
						intent.putExtra("category_id", mRentIDs[arg2]);
						intent.putExtra("category_name", mRentNames[arg2]);
						intent.putExtra("category_label", mRentLabels[arg2]);
					}
					
					startActivity(intent);
				}
			});
	        // Add the page view to the ViewPager
	        ((ViewPager) container).addView(view, 0);
	        return view;
	    }
	
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			// The key object from instantiateItem is the page view itself, so the comparison is by
			// identity.
			return arg0 == ((View) arg1);
		}
	}
	
    public class FixedTabsAdapter implements kz.dalbebex.ui.widget.viewpager.extensions.TabsAdapter 
    {
    	/**
    	 * Built with the fragment's getString while the object is being constructed, so the
    	 * adapter must be created while the fragment is attached; index 0 is the sale tab.
    	 */
    	private String[] mTitles = new String[]{getString(R.string.sale), getString(R.string.rent)};
    	private Activity mContext;
    	int color;
    
    	public FixedTabsAdapter(Activity ctx) 
    	{
    		mContext = ctx;
    		color = getResources().getColor(R.color.yellow_line);
    	}
    
    	@SuppressLint("InflateParams")
		@Override
    	public View getView(int position) 
    	{
    		ViewPagerTabButton tab = (ViewPagerTabButton) mContext.getLayoutInflater().inflate(R.layout.tab_fixed, null);
	
    		// The selected and unselected line colors are the same value, read once in the
    		// constructor.
    		tab.setLineColorSelected(color);
    		tab.setLineColor(color);
    		// Only positions 0 and 1 exist; any other position throws
    		// ArrayIndexOutOfBoundsException.
    		tab.setText(mTitles[position]);
    		return tab;
    	}
    }
}
