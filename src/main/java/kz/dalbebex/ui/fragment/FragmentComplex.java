/*
 * Shows a searchable list of complexes fetched over HTTP for a region id, and reports the tapped
 * entry's label and value to the hosting activity. newInstance puts the id into the arguments.
 * onCreateView reads it back, wires the list, search box and clear button, then calls loadData.
 * The JSON handler in loadData passes the array to parseData, which fills mItems, the list the
 * adapter shows. The host activity must implement onComplexSelectedListener, which is checked in
 * onAttach. The action bar is hidden while the view exists and shown again in onDestroyView.
 */
package kz.dalbebex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.objects.Complex;
import kz.dalbebex.ui.adapters.AdapterComplexes;
import kz.dalbebex.utils.HttpClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class FragmentComplex extends BaseDalbebexFragment {

	/**
	 * Set in onAttach and receives every tapped entry; after a successful attach it is never null.
	 */
	private onComplexSelectedListener mListener;

	private Context mContext;

	private ListView mListView;

	/**
	 * Backing list shared by reference with mAdapter. parseData appends to it, and onCreateView
	 * clears it first so a recreated view does not keep entries from an earlier load.
	 */
	private ArrayList<Complex> mItems = new ArrayList<Complex>();

	private AdapterComplexes mAdapter;

	private Button btnClearSearch;
	private EditText etSearch;
	private TextView emptyView;
	/**
	 * Replaced by the "id" argument when one is present; otherwise this initial value is what
	 * loadData sends.
	 */
	private String mId="";

	/**
	 * Stores the id under the key "id", which onCreateView reads back.
	 */
	public static FragmentComplex newInstance(String id) {
		FragmentComplex f = new FragmentComplex();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		f.setArguments(bundle);
		return f;
	}

	public interface onComplexSelectedListener {
		public void onComplexSelected(String label, String value);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Верифицируем, что activity реализует интерфейс
		try {
			// The cast throws if the activity lacks the interface; it is rethrown with a message
			// naming the interface, so a wrong host fails at attach time rather than on the first
			// tap.
			mListener = (onComplexSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DialogFragmentComplex.onComplexSelectedListener()");
		}
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with the show() in onDestroyView, so the bar is hidden only while this view
		// exists.
		getActionBar().hide();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Включаем ActionBar
		getActionBar().show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(getArguments().containsKey("id")) {
			mId = getArguments().getString("id");
		}
		mContext = getActivity();

		View v = inflater.inflate(R.layout.dialog_fragment_region, container, false);
		mListView = (ListView) v.findViewById(R.id.listview);

		// btnClearSearch
		btnClearSearch = (Button) v.findViewById(R.id.btnCleareSearchText);
		// etSearch
		etSearch = (EditText) v.findViewById(R.id.editTextSearch);
		// adapter
		mItems.clear();
		// The adapter wraps the same mItems instance, so rows added by parseData appear once
		// notifyDataSetChanged is called.
		mAdapter = new AdapterComplexes(mContext, mItems);
		// Find the empty view; it is set on the ListView when no data comes
		emptyView = (TextView) v.findViewById(R.id.emptyComplex);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the adapter, which also applies the search filter, rather
				// than from mItems.
				Complex item = mAdapter.getItem(position);
				mListener.onComplexSelected(item.label, item.value);
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Runs on every edit, including the one the clear button makes, and filters with
				// the whole current text.
				mAdapter.getFilter().filter(cs.toString());
			}
		});


		btnClearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the text is not blank; whitespace-only text is left as it is and
				// the keyboard stays open.
				if (etSearch.getText().toString().trim().length() != 0) {
					etSearch.setText("");
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		// A new request is sent each time the view is created.
		loadData(mId);
		return v;
	}



	/**
	 * Sends an asynchronous request through HttpClient. On success the array goes to parseData,
	 * and a JSONException there is only printed. On failure the list stays as it was.
	 */
	private void loadData(String id){
		Log.e("id ", "r: " + id);
		HttpClient.getComplex(
				getUrl(id),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

						try{
							Log.e("loadData"," onSuccess");
							parseData(response);
						}catch (JSONException e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {

					}

					@Override
					public void onFinish() {
						Log.e("onFinish"," onFinish");
					}

				});
	}

	private String getUrl(String id){
		// Region query parameters for the id come from Helper and are appended to the fixed
		// endpoint.
		String url = "https://listings.example/ajax/complexes" + Helper.getUrlRegionParams(id);
		return url;
	}
	// parse response
	public void parseData(JSONArray response) throws JSONException{

		JSONArray items = response;
		// For an empty array, the empty view is attached so the ListView shows it. Otherwise each
		// object's "label" and "value" become a Complex appended to mItems. A missing key throws
		// partway through, leaving earlier rows added but the adapter not yet notified.
		if(items.length() != 0 ) {

			for (int i = 0; i < items.length(); i++) {
				Complex c = new Complex();
				c.label = items.getJSONObject(i).getString("label");
				c.value = items.getJSONObject(i).getString("value");
				mItems.add(c);
			}
			mAdapter.notifyDataSetChanged();
		}
		else {
			mListView.setEmptyView(emptyView);
		}
	}

}
