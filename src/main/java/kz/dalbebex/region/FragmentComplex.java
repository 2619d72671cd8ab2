/*
 * Shows the residential complexes of one region in a searchable list and reports which complex was
 * tapped. onCreateView reads the arguments set by newInstance. onViewCreated then wires the list,
 * the search box and a Koin view model built from the chosen complex id and the filters flag.
 * onActivityCreated, which runs after it, asks that view model to load the region's complexes.
 * Loaded items come back through the LiveData observer into parseData, and a tap on a complex
 * entry goes first to the host activity's listener and then to the view model.
 */
package kz.dalbebex.region;

import kotlin.LazyKt;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.region.ui.complex.SelectComplexItem;
import kz.dalbebex.region.ui.complex.SelectedComplexData;
import kz.dalbebex.ui.adapters.AdapterComplexes;
import kz.dalbebex.ui.fragment.BaseDalbebexFragment;

import org.koin.android.compat.ViewModelCompat;
import org.koin.core.parameter.ParametersHolderKt;

/**
 * Фрагмент со списком жилых комплексов
 */
public class FragmentComplex extends BaseDalbebexFragment {

    private onComplexSelectedListener mListener;
    private Context mContext;
    private EditText etSearch;
    private TextView emptyView;
    private ListView mListView;
    private ImageView searchClearImageView;
    private AdapterComplexes mAdapter;
    /**
     * Backing list handed to AdapterComplexes; parseData adds to it in place, so the adapter shows
     * new items only after notifyDataSetChanged.
     */
    private ArrayList<SelectComplexItem> mItems = new ArrayList<>();
    private ComplexViewModel mComplexViewModel;
    private static final String KEY_COMPLEX_ID = "complex_id";
    private static final String KEY_IS_FROM_FILTERS = "is_from_filters";
    /**
     * Defaults kept when the arguments lack a key; the one-argument newInstance leaves the complex
     * id empty and the filters flag false.
     */
    private String regionId = "";
    private boolean isFromFilters = false;
    private String chosenComplexId = "";

    public static FragmentComplex newInstance(String regionId) {
        FragmentComplex fragment = new FragmentComplex();
        Bundle bundle = new Bundle();
        bundle.putString("region_id", regionId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Adds a complex id and a filters flag to the region, and both reach the view model only as
     * its creation parameters in onViewCreated.
     */
    public static FragmentComplex newInstance(String regionId, String complexId, boolean isFromFilters) {
        FragmentComplex fragment = new FragmentComplex();
        Bundle bundle = new Bundle();
        bundle.putString("region_id", regionId);
        bundle.putString(KEY_COMPLEX_ID, complexId);
        bundle.putBoolean(KEY_IS_FROM_FILTERS, isFromFilters);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement onComplexSelectedListener, otherwise attaching
            // fails with a ClassCastException naming the activity.
            mListener = (onComplexSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DialogFragmentComplex.onComplexSelectedListener()");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Brings back the action bar that onActivityCreated hid.
        if (getActionBar() != null) {
            getActionBar().show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is used without a null check, which holds because both newInstance
        // factories set a bundle; a missing key keeps the field default.
        if (getArguments().containsKey("region_id")) {
            regionId = getArguments().getString("region_id");
        }
        if (getArguments().containsKey(KEY_COMPLEX_ID)) {
            chosenComplexId = getArguments().getString(KEY_COMPLEX_ID);
        }
        if (getArguments().containsKey(KEY_IS_FROM_FILTERS)) {
            isFromFilters = getArguments().getBoolean(KEY_IS_FROM_FILTERS);
        }
        mContext = getActivity();
        View view = inflater.inflate(R.layout.dialog_fragment_region, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        mListView = (ListView) view.findViewById(R.id.listview);
        etSearch = (EditText) view.findViewById(R.id.dialog_fragment_region_search_edit_text);
        etSearch.setHint(getString(R.string.search_complex_hint));
        mAdapter = new AdapterComplexes(mContext, mItems);
        emptyView = view.findViewById(R.id.emptyComplex);
        mListView.setAdapter(mAdapter);
        searchClearImageView = (ImageView) view.findViewById(R.id.dialog_fragment_region_search_clear);
        searchClearImageView.setOnClickListener(v -> etSearch.setText(""));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectComplexItem selectComplexItem = mAdapter.getItem(position);
                // Rows that are not SelectComplexItem.Complex entries are ignored on tap.
                if (!(selectComplexItem instanceof SelectComplexItem.Complex)) {
                    return;
                }
                // Besides the complex fields, records the current search text and the number of
                // items in mItems.
                SelectedComplexData selectedComplex = new SelectedComplexData(
                        selectComplexItem.getValue(),
                        selectComplexItem.getLabel(),
                        selectComplexItem.getFullComplexId(),
                        etSearch.getText().toString(),
                        mItems.size()
                );
                // The activity listener is notified before the view model.
                mListener.onComplexSelected(selectedComplex);
                mComplexViewModel.onComplexSelected(selectedComplex);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes that arrive before the fragment is resumed do not trigger
                // filtering.
                if(isResumed()){
                    mAdapter.getFilter().filter(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        // The view model gets chosenComplexId and isFromFilters as Koin parameters, so
        // onCreateView must already have read the arguments.
        mComplexViewModel = ViewModelCompat.getViewModel(LazyKt.lazyOf(this), ComplexViewModel.class, null,
                () -> ParametersHolderKt.parametersOf(chosenComplexId, isFromFilters));
        // Bound to the view lifecycle, so updates stop reaching parseData once the view is
        // destroyed.
        mComplexViewModel.getComplexesLiveData().observe(getViewLifecycleOwner(), this::parseData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // mComplexViewModel is set here because onViewCreated runs before onActivityCreated; an
        // invalid region skips loading and only attaches the empty view.
        if (isValidRegion(regionId)) {
            mComplexViewModel.loadData(regionId);
        } else {
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * Rejects the ids "0", "1", "-1" and "zn". Any other id, including an empty one, counts as
     * valid, and a null id makes the switch throw a NullPointerException.
     */
    private boolean isValidRegion(String regionId) {
        switch (regionId) {
            case "0":
            case "1":
            case "-1":
            case "zn":
                return false;
            default:
                return true;
        }
    }

    public void parseData(List<SelectComplexItem> items) {
        // An empty result only attaches the empty view, and a non-empty one is appended to mItems,
        // not swapped in.
        if (items.isEmpty()) {
            mListView.setEmptyView(emptyView);
        } else {
            mItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = initToolbar(view, R.id.dialog_fragment_region_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setTitle(getString(R.string.complex));
        // The toolbar back arrow hands the press to the activity's back handling.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    /**
     * Implemented by the host activity and enforced in onAttach.
     */
    public interface onComplexSelectedListener {
        void onComplexSelected(SelectedComplexData selectedComplex);
    }
}
