/*
 * Shows the user's favorited adverts from a local database, syncs them with the server for a
 * logged-in user, and lets the user open one or select several to delete. Two loaders feed
 * onLoadAdvertsList: FAVORITE_LOADER reads the database with this fragment as its callbacks, and
 * FAVORITE_SYNC_LOADER syncs through mFavoriteSyncCallback. Both end the pull-to-refresh
 * indicator. The adverts list is used by the adapter, the detail launcher and the delete action.
 * It is saved together with the list scroll state in onSaveInstanceState and reapplied through
 * onCreate and onResume. A tap opens details unless an action mode is active, in which case it
 * toggles selection just as a long press does.
 */
package kz.dalbebex.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.objects.OwnerInfo;
import kz.dalbebex.objects.favorite.FavoriteAdvertsResponse;
import kz.dalbebex.objects.favorite.FavoriteAdvertsSyncLoader;
import kz.dalbebex.objects.loaders.FavoriteAdvertsDBLoader;
import kz.dalbebex.ui.ActivityAdvertDetail;
import kz.dalbebex.ui.BaseDalbebexFragmentActivity;
import kz.dalbebex.ui.adapters.AdapterAdvertsFavorited;
import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;
import kz.dalbebex.utils.PreferenceUtils;

@SuppressLint("NewApi")
public class FragmentHomeFavorites extends BaseDalbebexFragment implements LoaderManager
		.LoaderCallbacks<List<Advert>>, PullToRefreshAttacher.OnRefreshListener {

	/**
	 * The distinct ids let both loaders live in the same LoaderManager.
	 */
	private final static int FAVORITE_LOADER = 0;
	private final static int FAVORITE_SYNC_LOADER = 1;

	private AdapterAdvertsFavorited adapter;
	/**
	 * Replaced by loader results in onLoadAdvertsList, taken from saved state in onCreate, and
	 * cleared by initData.
	 */
	private List<Advert> adverts = new ArrayList<>();

	private ListView mListView;
	private PullToRefreshAttacher mPullToRefreshAttacher;
	private Context mContext;
	private ActionMode mActionMode;
	private Parcelable mListViewState;
	private LinearLayout mEmptyView;

	/**
	 * Set in onCreate when saved state exists, so onResume reapplies the saved list and scroll
	 * position. initRestoredData clears it only if the saved list had items.
	 */
	private boolean isStateRestored = false;

	/**
	 * getInstance returns this single shared instance until it is destroyed.
	 */
	private static FragmentHomeFavorites mInstance = null;

	/**
	 * Sync favorite adverts callbacks
	 */
	private LoaderManager.LoaderCallbacks<? extends Object> mFavoriteSyncCallback = new
			LoaderManager.LoaderCallbacks<FavoriteAdvertsResponse>() {
				@Override
				public Loader<FavoriteAdvertsResponse> onCreateLoader(int id, Bundle args) {
					return new FavoriteAdvertsSyncLoader(getActivity());
				}

				@Override
				public void onLoadFinished(Loader<FavoriteAdvertsResponse> loader,
				                           FavoriteAdvertsResponse data) {
					// Ended before branching, so the indicator stops on both success and failure.
					mPullToRefreshAttacher.setRefreshComplete();
					if (data.isSuccess()) {
						onLoadAdvertsList(data.getAdverts());
					} else {
						Exception e = data.getException();
						// A timeout shows the network message; any other sync failure shows the
						// sync error.
						if (e instanceof SocketTimeoutException)
							showMessage(R.string.error_network);
						else
							showMessage(R.string.error_sync_favorites);
					}
				}

				@Override
				public void onLoaderReset(Loader<FavoriteAdvertsResponse> loader) {

				}
			};

	/**
	 * Creates the instance lazily. onDestroy clears it only when it is this same object, so
	 * destroying an older fragment cannot drop a newer stored instance.
	 */
	public static FragmentHomeFavorites getInstance() {
		if (mInstance == null) {
			mInstance = new FragmentHomeFavorites();
		}
		return mInstance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mInstance == this) {
			mInstance = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleAndTrackScreen(R.string.favorites);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			isStateRestored = true;
			mListViewState = savedInstanceState.getParcelable("list_state");
			// The saved adverts replace the initial empty list before onCreateView hands the list
			// to the adapter.
			adverts = savedInstanceState.getParcelableArrayList("list_items");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
		// Init List View
		mListView = (ListView) rootView.findViewById(R.id.listview);
		// Init Empty View
		mEmptyView = (LinearLayout) rootView.findViewById(R.id.emptyview);
		mContext = getActivity();
		// Open details, or toggle selection while the action mode is active
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mActionMode == null)
					startDetailView(position);
				else
					onListItemSelect(position);

			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

				// A long press always toggles selection, which starts the action mode. Returning
				// true consumes the event, so the normal click handler does not also run.
				onListItemSelect(pos);
				return true;
			}
		});

		adapter = new AdapterAdvertsFavorited(mContext, adverts);
		mListView.setAdapter(adapter);

		// The pull-to-refresh attacher belongs to the host activity, which must be a
		// BaseDalbebexFragmentActivity for this cast to work.
		mPullToRefreshAttacher = ((BaseDalbebexFragmentActivity) getActivity())
				.getPullToRefreshAttacher();
		// Set PTR listener
		mPullToRefreshAttacher.addRefreshableView(mListView, this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restored items and scroll position are shown first. initData then clears the list and
		// reloads it from the database.
		if (isStateRestored) {
			initRestoredData();
		}
		initData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Scroll state is captured at save time. The items are copied into a new ArrayList because
		// putParcelableArrayList takes an ArrayList.
		mListViewState = mListView.onSaveInstanceState();
		outState.putParcelable("list_state", mListViewState);
		outState.putParcelableArrayList("list_items", new ArrayList<>(adverts));
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Runs on each view creation, with or without saved state, so a sync is attempted every
		// time the view appears.
		startSync();
	}

	@Override
	public Loader<List<Advert>> onCreateLoader(int id, Bundle args) {

		// args is the bundle built in initData.
		return new FavoriteAdvertsDBLoader(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<List<Advert>> loader, List<Advert> data) {
		// The database result is shown first; the indicator is then stopped.
		onLoadAdvertsList(data);
		mPullToRefreshAttacher.setRefreshComplete();
	}

	@Override
	public void onLoaderReset(Loader<List<Advert>> loader) {
	}

	@Override
	public void onRefreshStarted(View view) {
		mPullToRefreshAttacher.setRefreshing(true);
		// startSync restarts the sync loader only for a logged-in user.
		startSync();
	}

	/**
	 * Start syncing favorite adverts with server
	 */
	private void startSync() {

		if (PreferenceUtils.isLoggedIn(getActivity())) {
			mPullToRefreshAttacher.setRefreshing(true);
			// restartLoader, unlike initLoader, discards any earlier result, so each call fetches
			// again.
			getLoaderManager().restartLoader(FAVORITE_SYNC_LOADER, null, mFavoriteSyncCallback);
		}
	}

	private void onLoadAdvertsList(List<Advert> data) {
		// The field now refers to the loader's list, so later index lookups and deletes work on
		// it.
		adverts = data;
		if (adverts.isEmpty()) {
			// Both views are hidden first, then the one that applies fades in. On Jelly Bean and
			// later it goes from alpha 0 to 1 over the system short animation time; older versions
			// just make it visible.
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mEmptyView.setAlpha(0f);
				mEmptyView.setVisibility(View.VISIBLE);

				mEmptyView.animate()
						.alpha(1f)
						.setDuration(getResources().getInteger(
								android.R.integer.config_shortAnimTime))
						.setListener(null);
			} else {
				// If the animation can't be made, show the view without it
				mEmptyView.setVisibility(View.VISIBLE);
			}
		} else {
			// The new list is handed to the adapter before it is notified, because the adapter may
			// still hold the previous list.
			adapter.setItems(adverts);
			adapter.notifyDataSetChanged();

			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mListView.setAlpha(0f);
				mListView.setVisibility(View.VISIBLE);

				mListView.animate()
						.alpha(1f)
						.setDuration(getResources().getInteger(
								android.R.integer.config_shortAnimTime))
						.setListener(null);
			} else {
				// If the animation can't be made, show the view without it
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Toggles selection of the item and starts, updates or finishes the action mode
	 */
	private void onListItemSelect(int position) {

		// Toggles selection. While the count is above zero, an action mode is started if none
		// exists and its title shows the count, e.g. "3 выбрано" for three items. At zero the mode
		// is finished and the selection cleared.
		adapter.toggleSelection(position);
		boolean hasCheckedItems = adapter.getSelectedCount() > 0;
		if (hasCheckedItems) {
			if (mActionMode == null)
				mActionMode = getSherlockActivity().startActionMode(new ActionModeCallback());
			mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " выбрано");
		} else {
			mActionMode.finish();
			adapter.removeSelection();
		}
	}

	private void initRestoredData() {
		// Runs only when the restored list has items; otherwise the flag stays set and the loader
		// results decide what is shown.
		if (adverts.size() != 0) {
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			mListView.onRestoreInstanceState(mListViewState);
			isStateRestored = false;
		}
	}

	private void startDetailView(int position) {
		// The position indexes adverts directly, which is the list the adapter was given.
		Advert item = adverts.get(position);

		// put main params
		Intent intent = new Intent(mContext, ActivityAdvertDetail.class);
		intent.putExtra("item_id", item.id);
		intent.putExtra("item_data", item.advResponse);
		intent.putExtra("category_id", String.valueOf(item.categoryId));
		intent.putExtra("category_label", item.mCategoryLabel);
		intent.putExtra("storage_id", item.getStorageId());
		intent.putExtra("EXTRA_TITLE", item.mCategoryLabel);
		intent.putExtra("images_thumbnail", item.imageUrl);
		intent.putExtra("is_top", item.isTop);
		intent.putExtra("is_torg", item.isTorg);
		intent.putExtra("color", item.color);
		// Every entry here is a favorite, so the flag is fixed. The owner fields are then copied
		// into an OwnerInfo extra.
		intent.putExtra("is_favorited", 1);

		OwnerInfo info = new OwnerInfo();
		info.name = item.ownerName;
		info.desc = item.ownerDesc;
		info.speciality = item.ownerSpeciality;
		info.profileUrl = item.ownerProfileUrl;
		info.type = item.ownerType;
		info.status = item.ownerStatus;
		intent.putExtra("owner_info", info);
		intent.putExtra("EXTRAS_PRICE_IN_CURRENCY", item.price);

		startActivity(intent);
	}

	/**
	 * init data from db
	 */
	private void initData() {
		adverts.clear();

		mPullToRefreshAttacher.setRefreshing(true);
		Bundle bundle = FavoriteAdvertsDBLoader.createBundle(0, 0, "DESC");
		// restartLoader forces a fresh database read with these arguments, even if an earlier load
		// finished.
		getLoaderManager().restartLoader(FAVORITE_LOADER, bundle, this);
	}

	/**
	 * delete items from db
	 */
	private void removeFavorites(List<String> ids) {
		DBFavorites db = DBFavorites.getInstance();
		// Each id is removed from the database, and the list is then reloaded from the database.
		for (int i = ids.size() - 1; i >= 0; i--) {
			db.removeAdvertById(ids.get(i));

		}

		initData(); // reload list from DB
	}

	private class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.advert_list_cab, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// False tells the framework the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			if (item.getItemId() == R.id.menu_delete) {
				AdapterAdvertsFavorited adapter = (AdapterAdvertsFavorited) mListView.getAdapter();
				SparseBooleanArray selected = adapter.getSelectedIds();
				ArrayList<String> ids = new ArrayList<>();
				// Selected keys are walked from last to first. Each selected entry adds its advert
				// id to ids and is removed from adverts at the index getItemId returns for that
				// key.
				for (int i = (selected.size() - 1); i >= 0; i--) {
					if (selected.valueAt(i)) {
						ids.add(adverts.get((int) adapter.getItemId(selected.keyAt(i))).id);
						adverts.remove((int) adapter.getItemId(selected.keyAt(i)));
					}
				}
				adapter.notifyDataSetChanged();
				// Finishing the mode triggers onDestroyActionMode, which clears the selection. The
				// database deletion and reload follow.
				mode.finish();

				removeFavorites(ids);
				return true;
			}
			// Any other menu item just closes the mode.
			mode.finish();
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			AdapterAdvertsFavorited adapter = (AdapterAdvertsFavorited) mListView.getAdapter();
			adapter.removeSelection();
			// Cleared so that taps open details again instead of toggling selection.
			mActionMode = null;
		}

	}
}
