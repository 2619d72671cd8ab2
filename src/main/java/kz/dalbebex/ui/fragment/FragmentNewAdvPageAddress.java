/*
 * A page of a new-advert form that collects an address: region, an optional housing complex,
 * street, house number, corner street and a map point. Region and complex are picked in other
 * fragments that replace the activity content and report back through onRegionSelected and
 * onComplexSelected, while the map point comes from a picker activity started for result.
 * Selections live in fields that are saved to and restored from the instance state bundle; when
 * ActivityNewAdv.mAdvertData holds an advert being edited, its values prefill the page on first
 * creation. validate checks that a usable region is chosen, and getValues turns the page into
 * "data[...]" form parameters, also raising ActivityNewAdv.isModerated when stored address text
 * was edited.
 */
package kz.dalbebex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andreabaccega.widget.FormEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.db.DBRegions;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.ui.ActivityMapPointPicker;
import kz.dalbebex.ui.ActivityNewAdv;
import kz.dalbebex.utils.Loggi;

import org.json.JSONException;
import org.json.JSONObject;

public final class FragmentNewAdvPageAddress extends BaseDalbebexFragment{

	// the fragment initialization parameters
	private String mParams;

	// UI
	private Button btnRegion;
	private FormEditText etStreet;
	private FormEditText etHouseNum;
	private FormEditText etCornerStreet;
	private Button btnComplex;
	private TextView tvMapCoordinates;

	/**
	 * Shown on the region button and compared in onRegionSelected to decide whether a new
	 * selection resets the region id and the complex.
	 */
	private String mRegionName = "";
	private String mRegionId = "";
	/**
	 * The first entry, when present, is the region whose complexes the complex dialog lists.
	 */
	private ArrayList<String> mParentRegionIds = new ArrayList<String>();
	private String mComplexName = "";
	private String mComplexId = "";
	/**
	 * A coordinate of 0.0 means no point is set; the label, and the lat, lon, zoom and map-name
	 * parameters, are only produced when both coordinates are non-zero.
	 */
	private Double mLat = 0.0;
	private Double mLon = 0.0;
	/**
	 * Not written to the bundle, so after a restore it comes from the edited advert or stays 10.
	 */
	private Integer mZoom = 10;
	
	private static final String KEY_PARAMS = "key_params";
	private static final String KEY_REGION_ID = "key_region_id";
	private static final String KEY_REGION_NAME = "key_region_name";
	public static final String KEY_PARENT_REGION_IDS = "PARENT_REGION_IDS";
	private static final String KEY_COMPLEX_NAME = "key_complex_name";
	private static final String KEY_COMPLEX_ID = "key_complex_id";
	private static final String KEY_LAT = "key_lat";
	private static final String KEY_LON = "key_on";
 
	
	/**
	 * The params string is set on the field rather than passed as arguments, so after recreation
	 * it is only available from the KEY_PARAMS entry written in onSaveInstanceState.
	 */
	public static FragmentNewAdvPageAddress newInstance(String params) {
		FragmentNewAdvPageAddress fragment = new FragmentNewAdvPageAddress();
		fragment.mParams = params;
		return fragment;
	}
	public FragmentNewAdvPageAddress() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mParams = savedInstanceState.getString(KEY_PARAMS);
			mRegionId = savedInstanceState.getString(KEY_REGION_ID);
			mRegionName = savedInstanceState.getString(KEY_REGION_NAME);
			mComplexName = savedInstanceState.getString(KEY_COMPLEX_NAME);
			mComplexId = savedInstanceState.getString(KEY_COMPLEX_ID);
			mLat = savedInstanceState.getDouble(KEY_LAT, 0.0);
			mLon = savedInstanceState.getDouble(KEY_LON, 0.0);
		}

		// On first creation an advert being edited supplies latitude, longitude and zoom; after a
		// restore only its zoom is taken, since zoom is not saved.
		if(ActivityNewAdv.mAdvertData != null) {
			try {
				
				// Any missing key throws JSONException, which is only logged; for example, if
				// "map.zoom" is missing, lat and lon are already assigned and zoom stays 10.
				JSONObject data = ActivityNewAdv.mAdvertData.getJSONObject("data");
				if(data != null) {
					if (savedInstanceState == null) {
						mLat = data.getDouble("map.lat");
						mLon = data.getDouble("map.lon");
					}
					mZoom = data.getInt("map.zoom");
				}
			} catch (JSONException e) {
				Loggi.e("NewAdvPageAddress", e.getMessage());
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_new_adv_page_address, container,
                false);
        btnRegion = (Button) rootView.findViewById(R.id.btn_region);
        tvMapCoordinates = (TextView) rootView.findViewById(R.id.tv_map_coordinates);
        btnComplex = (Button) rootView.findViewById(R.id.btn_complex);
        etStreet = (FormEditText) rootView.findViewById(R.id.form_edit_text_street);
        etHouseNum = (FormEditText) rootView.findViewById(R.id.form_edit_text_house_number);
        etCornerStreet = (FormEditText) rootView.findViewById(R.id.form_edit_text_corner_street);
        LinearLayout layoutComplex = (LinearLayout) rootView.findViewById(R.id.layout_housing_estate);

        DBRegions dr = new DBRegions();
        // A plain substring test: the complex row is shown only when the params string contains
        // "house.complex_name".
        if(mParams.contains("house.complex_name")) {
        	layoutComplex.setVisibility(View.VISIBLE);

		} else {
			layoutComplex.setVisibility(View.GONE);

        }
        // onCreate has already restored mRegionName, so replaying the saved name does not count as
        // a change and does not clear the complex, which onComplexSelected then restores anyway.
        if (savedInstanceState != null) {

            onRegionSelected(savedInstanceState.getStringArrayList(KEY_PARENT_REGION_IDS),
                    savedInstanceState.getString(KEY_REGION_ID),
                    savedInstanceState.getString(KEY_REGION_NAME));
            onComplexSelected(savedInstanceState.getString(KEY_COMPLEX_NAME),
            		savedInstanceState.getString(KEY_COMPLEX_ID));

        } else {

            // Fresh page: start from the region stored by Helper, with its single parent id.
            // Because mRegionName starts as "", any non-empty name counts as a change and sets the
            // id; an empty name leaves mRegionId at "".
            ArrayList<String> parentRegionIds = new ArrayList<String>();
            parentRegionIds.add(Helper.getSelectedRegionParentId(getActivity()));
            onRegionSelected(parentRegionIds, Helper.getSelectedRegionId(getActivity()), Helper.getSelectedRegionName(getActivity()));

        }


        btnRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogRegion();
            }
        });

        btnComplex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Complexes are listed for the first parent region when one is known, otherwise
				// for the selected region itself.
				if(mParentRegionIds.size()>0){
					showDialogComplex(mParentRegionIds.get(0));
				}else{
					showDialogComplex(mRegionId);
				}

            }
        });


         tvMapCoordinates.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 showMap();
             }
         });

        if (savedInstanceState != null) {
            if(mLat !=0.0 && mLon !=0.0) {
            	tvMapCoordinates.setText(String.valueOf(mLat+", "+mLon));
            }
        	if(!mRegionName.equals("")) {
        		btnRegion.setText(mRegionName);
        	}
        	
        } else {
        	// Editing an advert overrides the default region set above. A city wins over a region;
        	// both take their id from "map.geo_id" and look up parents in DBRegions. The fields
        	// are assigned directly, not through onRegionSelected, so the complex is not cleared.
        	if(ActivityNewAdv.mAdvertData != null) {
        		try {
        			JSONObject data = ActivityNewAdv.mAdvertData.getJSONObject("data");
        			
        			if(!data.isNull("map.street")){
        				etStreet.setText(data.getString("map.street"));
        			}
        			if(!data.isNull("map.corner_street")){
        				etCornerStreet.setText(data.getString("map.corner_street"));
        			}
        			if(!data.isNull("map.house_num")){
        				etHouseNum.setText(data.getString("map.house_num"));
        			}
        			
        			if(!data.isNull("map.city")) {
        				mRegionName = data.getString("map.city");
                		btnRegion.setText(mRegionName);
                		mRegionId = data.getString("map.geo_id");
                		mParentRegionIds = dr.getParentRegionIdsForChild(mRegionId);
                		
        			} else if(!data.isNull("map.region")) {
        				mRegionName = data.getString("map.region");
                		btnRegion.setText(mRegionName);
                		mRegionId = data.getString("map.geo_id");
                		mParentRegionIds = dr.getParentRegionIdsForChild(mRegionId);
        			}

        			// Presence is tested on "map.complex" but the name is read from
        			// "house.complex_name"; if that key is missing getString throws before
        			// anything is assigned and the complex stays unset.
        			if(!data.isNull("map.complex")) {
        				mComplexName = data.getString("house.complex_name");
        				btnComplex.setText(mComplexName);
        				mComplexId = data.getString("map.complex");
        			}
               
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	}
        }
		return rootView;
	}

    /**
     * Passes the current point, zoom and region to the picker; request code 1 is the one
     * onActivityResult accepts.
     */
    protected void showMap() {
        Intent i = new Intent(getActivity(), ActivityMapPointPicker.class);
        i.putExtra("lat", mLat);
        i.putExtra("lon", mLon);
        i.putExtra("zoom", mZoom);
        i.putExtra("region_id", mRegionId);
        startActivityForResult(i, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // Missing extras fall back to 0 for the coordinates, which reads as no point
                    // set, and to 10 for zoom.
                    mLat = data.getDoubleExtra("lat", 0);
                    mLon = data.getDoubleExtra("lon", 0);
                    mZoom = data.getIntExtra("zoom", 10);
                    tvMapCoordinates.setText(String.valueOf(mLat + ", " + mLon));
                }
            }
        
        }
    }

	@Override
	public void onResume() {
		super.onResume();

	}

	  /**
	   * The region picker replaces the whole activity content and is put on the back stack, so
	   * going back returns to this page.
	   */
	  private void showDialogRegion() {
	        Bundle b = new Bundle();
	        b.putInt("", 0);
	        Fragment newFragment = FragmentRegion.newInstance(false);

	        FragmentManager manager = getSherlockActivity().getSupportFragmentManager();
	        manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
	                .addToBackStack(null)
	                .replace(android.R.id.content, newFragment, "fragment_region")
	                .commit();
	    }

	    /**
	     * Parent ids are always replaced, but the id and the complex change only when the name
	     * differs. For example, with "A" selected, choosing "A" again with a different id keeps
	     * the old id and complex. Choosing "B" stores its id and clears the complex to the "not
	     * chosen" label.
	     */
	    public void onRegionSelected(List<String> parentRegionIds, String id, String name) {
	        btnRegion.setText(name);
	        mParentRegionIds.clear();
	        mParentRegionIds.addAll(parentRegionIds);
	        if(!mRegionName.equals(name)) {
	        	mRegionName = name;
	        	mRegionId = id;
	        	mComplexName = "";
	        	mComplexId = "";
	        	// The complex label is only touched once the view has been bound in onCreateView.
	        	if (btnComplex != null) {
	        		btnComplex.setText("Не выбрано");
	        	}
	        }
	    }

	    /**
	     * Lists complexes for the region id passed in, which may differ from the field of the same
	     * name.
	     */
	    private void showDialogComplex(String mRegionId) {
		    FragmentManager manager = getSherlockActivity().getSupportFragmentManager();
		    manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
		            .replace(android.R.id.content, FragmentComplex.newInstance(mRegionId), "fragment_complex")
		            .addToBackStack(null)
		            .commit();

		}


		/**
		 * Zoom is not saved; onCreate reloads it from the edited advert or keeps the default.
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			outState.putString(KEY_REGION_ID, mRegionId);
			outState.putString(KEY_REGION_NAME, mRegionName);
	        outState.putStringArrayList(KEY_PARENT_REGION_IDS, mParentRegionIds);
			outState.putString(KEY_COMPLEX_NAME, mComplexName);
			outState.putString(KEY_COMPLEX_ID, mComplexId);
			outState.putString(KEY_PARAMS, mParams);
			outState.putDouble(KEY_LAT, mLat);
			outState.putDouble(KEY_LON, mLon);
			super.onSaveInstanceState(outState);
		}
	    
		/**
		 * Region ids "", "0" and "1" are rejected with a toast. For example, "0" gives false,
		 * while "17" gives true with no message.
		 */
		public boolean validate() {
			boolean isEqual = true;
			
			if(!mRegionId.equals("") && !mRegionId.equals("1") && !mRegionId.equals("0")) {
				isEqual = true;
			} else {
				isEqual = false;
				Toast.makeText(getActivity(), "Выберите город или регион", Toast.LENGTH_SHORT).show();
			}
			return isEqual;

		}

		
		public HashMap<String, String> getValues() {
			HashMap<String, String> params = new HashMap<String, String>();
			// The region id is always sent, even when validate would reject it.
			params.put("data[map.geo_id]", mRegionId);
			// The button shows "Не выбрано" after a region change while the id is empty, so both a
			// non-blank label and a non-empty id are required before complex parameters are sent.
			if(!btnComplex.getText().toString().trim().equals("")&& !mComplexId.isEmpty()){
				params.put("data[house.complex_name]", btnComplex.getText().toString().trim());
				params.put("data[map.complex]", mComplexId);
			}

			if(!etStreet.getText().toString().trim().equals("")) {
				params.put("data[map.street]", etStreet.getText().toString().trim());
			}
			if(!etCornerStreet.getText().toString().trim().equals("")) {
				params.put("data[map.corner_street]", etCornerStreet.getText().toString().trim());
			}
			if(!etHouseNum.getText().toString().trim().equals("")) {
				params.put("data[map.house_num]", etHouseNum.getText().toString().trim());
			}
			
			// When an edited advert exists, any stored street, corner street or house number that
			// differs from the trimmed field marks the advert for moderation. For example, stored
			// "A" against typed "A 2" sets the flag. It is only ever set to true here, never
			// cleared, and keys missing from the stored advert are not compared.
			if(ActivityNewAdv.mAdvertData != null) {
				
        		try {
        			JSONObject data = ActivityNewAdv.mAdvertData.getJSONObject("data");

        			if(!data.isNull("map.street")){
        				if(!data.getString("map.street").equals(etStreet.getText().toString().trim())) {
        					ActivityNewAdv.isModerated = true;
        				}
        			}
        			if(!data.isNull("map.corner_street")){
        				if(!data.getString("map.corner_street").equals(etCornerStreet.getText().toString().trim())) {
        					ActivityNewAdv.isModerated = true;
        				}
        			}
        			if(!data.isNull("map.house_num")){
        				if(!data.getString("map.house_num").equals(etHouseNum.getText().toString().trim())) {
        					ActivityNewAdv.isModerated = true;
        				}
        			}
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
        	}
			
			// The map name is always the fixed value "google" whenever a point is sent.
			if(mLat != 0 && mLon != 0) {
				params.put("data[map.lat]", String.valueOf(mLat));
				params.put("data[map.lon]", String.valueOf(mLon));
				params.put("data[map.zoom]", String.valueOf(mZoom));
				params.put("data[map.name]", "google");
			}
			return params;
		}
		/**
		 * Sets name and id together and shows the name; btnComplex must already be bound, so this
		 * runs only after onCreateView.
		 */
		public void onComplexSelected(String complexName, String complexId) {
			this.mComplexName = complexName;
			this.mComplexId = complexId;
			btnComplex.setText(mComplexName);

		}
}
