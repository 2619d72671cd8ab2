/*
 * Runs a four-page wizard that creates or edits an advert: main fields, photos, address and
 * contacts, in a pager that can't be swiped. Category parameters come from the DBCategories cache,
 * or from the categories endpoint when the cached text lacks "parameters", and the pages are built
 * only after that. Next, Prev and Back move between pages, and pages 0, 2 and 3 are validated
 * before Next leaves them. On the last page the values of three pages are merged and the phone is
 * checked against limits through the API. The advert then goes to UploadService, or to
 * SaveEditedAdvService when item_data was passed in.
 */
package kz.dalbebex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.viewpagerindicator.LinePageIndicator;

import java.util.HashMap;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.api.ApiHolder;
import kz.dalbebex.api.response.CheckPhonesResponse;
import kz.dalbebex.db.DBCategories;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.objects.AdvertDetail;
import kz.dalbebex.service.SaveEditedAdvService;
import kz.dalbebex.service.UploadService;
import kz.dalbebex.ui.dialog.MessageDialogFragment;
import kz.dalbebex.ui.fragment.FragmentComplex;
import kz.dalbebex.ui.fragment.FragmentNewAdvPageAddress;
import kz.dalbebex.ui.fragment.FragmentNewAdvPageContacts;
import kz.dalbebex.ui.fragment.FragmentNewAdvPageMain;
import kz.dalbebex.ui.fragment.FragmentNewAdvPagePhoto;
import kz.dalbebex.ui.fragment.FragmentRegion;
import kz.dalbebex.ui.widget.NonSwipeableViewPager;
import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;
import kz.dalbebex.utils.HttpClient;
import kz.dalbebex.utils.Loggi;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityNewAdv extends BaseDalbebexFragmentActivity implements FragmentRegion.onRegionSelectedListener, FragmentComplex.onComplexSelectedListener, MessageDialogFragment.ActionClickListener {
	/**
	 * The contacts page returns the phone under this key. It is read for the limit check and
	 * removed from an edited advert whose phone hits the limit.
	 */
	public static final String KEY_DATA_PHONE = "data[phone]";
	/**
	 * Parsed item_data of the advert being edited. Non-null means edit mode (see isEditMode). It
	 * is static, so onCreate must reset it.
	 */
	public static JSONObject mAdvertData = null;
	public static boolean isModerated = false;
	/**
	 * Guard against a double send. It is set when a send starts and cleared on API failure or when
	 * OK is pressed on the result dialog. It survives instance-state restore.
	 */
	public boolean mIsApplyAdvertClicked;
	private static final String IS_CLICKED_SEND = "is_clicked";
	
	private static final String TAG = "ActivityNewAdv";
	
	private String mParams;
	private String mCategoryId;
	private String mCategoryName;
	private DBCategories dbCategories;
	private NonSwipeableViewPager mPager;
	private FragmentAdapter mFragmentAdapter;
	private Button btnPrev;
	private Button btnNext;
	private LinearLayout footerButtonsLayout;
	
	private SharedPreferences prefs;
	private AdvertDetail advertDetail;
	
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_new_adv);
		
		// Static fields outlive earlier instances, so they are cleared before the extras may set
		// edit mode again.
		mAdvertData = null;
		isModerated = false;
		// The indicator spins until initPages finishes or the params request fails.
		mPullToRefreshAttacher.setRefreshing(true);
		final Bundle extras = getIntent().getExtras();
		final String categoryId = extras.getString("category_id");
		final String mCategoryLabel = extras.getString("category_label");
		mCategoryId = categoryId;
		mCategoryName = extras.getString("category_name");
		
		// If item_data can't be parsed, mAdvertData stays null and the screen treats the advert as
		// new.
		if (extras.containsKey("item_data"))
			try {
				mAdvertData = new JSONObject(extras.getString("item_data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		if (extras.containsKey("ADVERT_DETAIL"))
			advertDetail = (AdvertDetail) extras.getParcelable("ADVERT_DETAIL");
		
		setTitleAndTrackScreen(getString(R.string.add_adv));
		actionBar.setSubtitle(mCategoryLabel);
		
		footerButtonsLayout = (LinearLayout) findViewById(R.id.footer_buttons);
		
		btnPrev = (Button) findViewById(R.id.btn_prev);
		btnNext = (Button) findViewById(R.id.btn_next);
		
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		   private final Rect r = new Rect();
		   private boolean wasOpened;
	
		   @Override
		   public void onGlobalLayout() {
			   activityRootView.getWindowVisibleDisplayFrame(r);
			   // Root height minus the visible frame height. For example, a 1920px root with a
			   // 1100-px visible frame gives 820.
			   final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
			   // the keyboard is taken as open when the visible frame shrinks by more than 100px
			   final boolean isOpen = heightDiff > 100;
	
			   // Only a change of state is reported, so the footer toggles once per open or close
			   // rather than on every layout pass.
			   if (isOpen != wasOpened)
				   onKeyboardStateChanged(wasOpened = isOpen);
		   }
		});
	    
	    dbCategories = new DBCategories();
	    // Params are cached per category for sort type 3. Cached text counts as usable only if it
	    // contains "parameters".
	    mParams = dbCategories.getParams(categoryId, 3);
	    
	    if (mParams != null && mParams.contains("parameters"))
	    	initPages();
	    else
	    	httpLoadCategoryParams();
	}
	
	public AdvertDetail getAdvertDetail(){
		return advertDetail;
	}
	
	/**
	 * Hides the Prev/Next footer while the keyboard is open so it doesn't sit above the keyboard.
	 */
	protected void onKeyboardStateChanged(boolean isKeyboardShown) {
	    if(isKeyboardShown)
	    	footerButtonsLayout.setVisibility(View.GONE);
	    else
	    	footerButtonsLayout.setVisibility(View.VISIBLE);
	}
	
	private void httpLoadCategoryParams() {
		String s = Helper.getUrlBaseParams(mContext);
		String url = "v1/categories/getOne.json" + s + "&id="+mCategoryId+"&sortTypeId=" + 3;
		HttpClient.get(url, new JsonHttpResponseHandler() {
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A response without "parameters" is neither cached nor used to build pages, and
				// the refresh indicator is left as it is.
				if (response != null && response.toString().contains("parameters")) {
					// Caching lets the next opening of this category skip the request.
					dbCategories.setParams(mCategoryId, 3, response.toString());
					mParams = response.toString();
					initPages();
				}
            }
	     
	        @Override
	        public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
	        	// The pages stay unbuilt, so mPager remains null and clickNext and clickPrev
	        	// return at once.
	        	Helper.showNetworkError(mContext);
	        	mPullToRefreshAttacher.setRefreshComplete();
	        	Loggi.e(TAG, error);
	        }				
	    });
	}
	
	private void initPages() {
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		
		mPager = (NonSwipeableViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mFragmentAdapter);
		// A limit of 3 with 4 pages keeps every page alive. This lets findFragmentByPosition reach
		// each page's fragment when values are merged.
		mPager.setOffscreenPageLimit(3);
		
		// Sets the button state for the first page. The listener below handles later changes.
		updateButtons(mPager.getCurrentItem());
		
		LinePageIndicator mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateButtons(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mPullToRefreshAttacher.setRefreshComplete();
	}
	
	@Override
	public void onOkButtonClick() {
		mIsApplyAdvertClicked = false;
		gotoMainActivity();
	}
	
	/**
	 * On page 0, INVISIBLE hides Prev but keeps its space in the footer. On page 3, the last page,
	 * Next is relabelled as send.
	 */
	private void updateButtons(int position) {
		if (position == 0)
			btnPrev.setVisibility(View.INVISIBLE);
		else
			btnPrev.setVisibility(View.VISIBLE);
		
		if (position == 3)
			btnNext.setText(R.string.send);
		else
			btnNext.setText(R.string.next);
	}
		
	/**
	 * Pages 0 and 2 must validate before the pager advances, and page 1 (photos) advances with no
	 * check. If a page's fragment isn't found, it is not validated and the pager still advances.
	 * On page 3 a missing fragment means nothing is sent.
	 */
	public void clickNext(View v) {
		if (mPager == null)
			return;
		
		int curPage = mPager.getCurrentItem();
		
		if (curPage == 3) {
			FragmentNewAdvPageContacts page4 = (FragmentNewAdvPageContacts) findFragmentByPosition(3);
			if (page4 != null && page4.validate()) {
				saveAdvertToSend();
			}
		} else {
			switch (curPage) {
				case 0:
					FragmentNewAdvPageMain page1 = (FragmentNewAdvPageMain) findFragmentByPosition(0);
					if (page1 != null && !page1.validate())
						return;
					break;
				case 2:
					FragmentNewAdvPageAddress page3 = (FragmentNewAdvPageAddress) findFragmentByPosition(2);
					if (page3 != null && !page3.validate())
						return;
					break;
			}
			mPager.setCurrentItem(curPage + 1, true);
		}
	}
	
	public void clickPrev(View v) {
		if (mPager == null)
			return;
		
		int curPage = mPager.getCurrentItem();
		if (curPage != 0)
			mPager.setCurrentItem(curPage - 1 , true);
	}

	/**
	 * Each later putAll overwrites keys already present. On a duplicate key, contacts win over
	 * address, and address wins over main.
	 */
	private void saveAdvertToSend() {
		HashMap<String, String> params = new HashMap<String, String>();		
		
		params.putAll(((FragmentNewAdvPageMain) findFragmentByPosition(0)).getValues());
		params.putAll(((FragmentNewAdvPageAddress) findFragmentByPosition(2)).getValues());
		params.putAll(((FragmentNewAdvPageContacts) findFragmentByPosition(3)).getValues());
		
		// Taps while a check or send is pending are dropped until failure or the dialog's OK
		// clears the flag.
		if(mIsApplyAdvertClicked == false){
			mIsApplyAdvertClicked = true;
			checkPhonesAndSendAdvert(params.get(KEY_DATA_PHONE), params);
		}
	}

	/**
	 * Edit mode passes the item id and storage id from mAdvertData, plus removed and all images
	 * from the photo page. A new advert passes all images only. If mAdvertData lacks id or
	 * storage_id, the JSONException is logged and no service starts.
	 */
	protected void sendAdvert(HashMap<String, String> params){		
		if (isEditMode()) {
			try {
				Intent intent = new Intent(ActivityNewAdv.this, SaveEditedAdvService.class);
				intent.putExtra("item_id", mAdvertData.getString("id"));
				intent.putExtra("storage_id", mAdvertData.getString("storage_id"));
				intent.putExtra("KEY_ADVERT_PARAMS", params);
				intent.putExtra("category_id", mCategoryId);
				intent.putExtra("category_name", mCategoryName);
				intent.putExtra("REMOVED_IMAGES", ((FragmentNewAdvPagePhoto) findFragmentByPosition(1)).getRemovedImages());
				intent.putExtra("ALL_IMAGES", ((FragmentNewAdvPagePhoto) findFragmentByPosition(1)).getAllImages());
				startService(intent);
			} catch (JSONException e) {
				Loggi.e(TAG, e);
			}
		} else {
			Intent intent = new Intent(ActivityNewAdv.this, UploadService.class);
			intent.putExtra("KEY_ADVERT_PARAMS", params);
			intent.putExtra("category_id", mCategoryId);
			intent.putExtra("category_name", mCategoryName);
			intent.putExtra("ALL_IMAGES", ((FragmentNewAdvPagePhoto) findFragmentByPosition(1)).getAllImages());
			startService(intent);
		}
	}

	/**
	 * CLEAR_TOP reuses an ActivityMain already in the task and finishes the activities above it.
	 * The "from" extra names this class as the sender.
	 */
	private void gotoMainActivity() {
		Intent intent = new Intent(this, ActivityMain.class);
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", ActivityNewAdv.class.getName());
		startActivity(intent);
	}
	
	private boolean isEditMode() {
		return mAdvertData != null;
	}
	
	/**
	 * An empty user email is sent as null. user_type is taken from prefs and defaults to 1 when
	 * absent.
	 */
	private void checkPhonesAndSendAdvert(String phones, final HashMap<String, String> params) {
		String currentUser = Helper.getUserEmail(this);
		if (currentUser.isEmpty())
			currentUser = null;
		
		ApiHolder.DALBEBEX_API.checkLimitsForPhones(mCategoryId, currentUser, phones, String.valueOf(prefs.getInt("user_type", 1)), new retrofit.Callback<CheckPhonesResponse>() {
			@Override
			public void success(CheckPhonesResponse checkPhonesResponse, Response r) {
				// A true status means a limit was hit. For an edit the phone is dropped from
				// params first; a new advert is sent unchanged. The advert is sent in both
				// branches, and only the dialog text differs.
				if (checkPhonesResponse.isStatus()) {
					if (isEditMode()) {
						params.remove(KEY_DATA_PHONE);
						showMessageDialog(R.string.activity_new_adv_limit_message_edit_phone);
					} else {
						showMessageDialog(R.string.activity_new_adv_limit_message_add_new);
					}
					sendAdvert(params);
				} else {
					sendAdvert(params);
					
					if (isEditMode()) {
						showMessageDialog(R.string.activity_new_adv_after_edit_message);
					} else {
						showMessageDialog(R.string.activity_new_adv_sending_message);
					}
				}
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				// Clearing the guard lets the user press send again after a failed check. On
				// success it stays set until OK is pressed.
				mIsApplyAdvertClicked = false;
				if (retrofitError.getKind() == RetrofitError.Kind.NETWORK)
					Helper.showNetworkError(mContext);
				else
					Loggi.e(TAG, retrofitError);
			}
		});
	}

	/**
	 * Uses the tag FragmentPagerAdapter gives its pages, "android:switcher:<pager id>:<item id>".
	 * The default item id equals the position. It needs initPages to have run, and it returns null
	 * for a page never instantiated.
	 */
	public Fragment findFragmentByPosition(int position) {
		return getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + mFragmentAdapter.getItemId(position));
	}

	
	@Override
	public void onRegionSelected(List<String> parents, String newRegionId, String newRegionName) {
		((FragmentNewAdvPageAddress) findFragmentByPosition(2)).onRegionSelected(parents, newRegionId, newRegionName);
		onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Order matters: a fragment on the back stack, such as a picker, is popped first. Otherwise
	 * the pager steps back one page, and only page 0 leaves the activity. The action bar is shown
	 * again in every branch.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else if (mPager != null && mPager.getCurrentItem() != 0) {
			mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
		} else {
			super.onBackPressed();
		}
		getSupportActionBar().show();
	}

	@Override
	public void onComplexSelected(String newComplexName, String newComplexId) {
		((FragmentNewAdvPageAddress) findFragmentByPosition(2)).onComplexSelected(newComplexName, newComplexId);
		onBackPressed();
	}
	
	@Override
	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return mPullToRefreshAttacher;
	}
	
	/**
	 * Not cancelable, so the dialog closes only through its own buttons.
	 */
	public void showMessageDialog(int titleRes){
		MessageDialogFragment dlg = new MessageDialogFragment();
		dlg = MessageDialogFragment.newInstance(getString(titleRes));
		dlg.setCancelable(false);
		dlg.show(getSupportFragmentManager(), "dialog");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that recreation during a send keeps the double-send guard.
		outState.putBoolean(IS_CLICKED_SEND, mIsApplyAdvertClicked);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mIsApplyAdvertClicked = savedInstanceState.getBoolean(IS_CLICKED_SEND);
	}

	/**
	 * The page order here fixes the positions that clickNext, updateButtons and the casts around
	 * findFragmentByPosition depend on: 0 main, 1 photo, 2 address, 3 contacts.
	 */
	private class FragmentAdapter extends FragmentPagerAdapter {
		
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			
			switch (position) {
				case 0:
					fragment = FragmentNewAdvPageMain.newInstance(mParams);
					break;
				case 1:
					fragment = FragmentNewAdvPagePhoto.newInstance();
					break;
				case 2:
					fragment = FragmentNewAdvPageAddress.newInstance(mParams);
					break;
				case 3:
					fragment = FragmentNewAdvPageContacts.newInstance();
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The titles are just the page indexes.
			return String.valueOf(position);
		}
	}
}
