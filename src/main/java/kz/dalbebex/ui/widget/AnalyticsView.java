/*
 * Shows the price analysis for one advert in one of three states. It shows nothing while no data
 * has been set, a not-enough-data panel when the data has no price analysis, or a full panel. The
 * full panel holds the advert's price, the city and district averages and a colored cheaper or
 * more-expensive line. Both panels are inflated once and kept as children; setAnalyticsView only
 * toggles them and refills the full panel from the stored AdvertAnalytics. The stored data
 * survives view state saving through SavedState.
 */
package kz.dalbebex.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import kz.dalbebex.R;
import kz.dalbebex.objects.AdvertAnalytics;

public class AnalyticsView extends FrameLayout {

    private View mPriceAnalysisView;
    private View mNotEnoughDataView;

    /**
     * Null until setAnalytics or a state restore supplies data; while it is null, both panels are
     * hidden.
     */
    private AdvertAnalytics mAdvertAnalytics;

    public AnalyticsView(Context context) {
        super(context);
        initUiView(context);
    }

    public AnalyticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUiView(context);
    }

    public AnalyticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUiView(context);
    }

    private void initUiView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added, so both panels always exist as children
        // and only their visibility changes.
        mPriceAnalysisView = inflater.inflate(R.layout.view_detail_price_analysis, this, false);
        mNotEnoughDataView = inflater.inflate(R.layout.view_detail_not_enough_data, this, false);

        addView(mPriceAnalysisView);
        addView(mNotEnoughDataView);

        // Runs with no analytics yet, so a freshly created view shows neither panel.
        setAnalyticsView();
    }

    /**
     * Accepts null, which hides both panels again and makes shouldRequestAnalytics return true.
     */
    public void setAnalytics(AdvertAnalytics analytics) {
        mAdvertAnalytics = analytics;
        setAnalyticsView();
    }

    private void setAnalyticsView() {
        if (mAdvertAnalytics == null) {
            mPriceAnalysisView.setVisibility(View.GONE);
            mNotEnoughDataView.setVisibility(View.GONE);
        } else if (!mAdvertAnalytics.hasPriceAnalysis()) {
            mPriceAnalysisView.setVisibility(View.GONE);
            mNotEnoughDataView.setVisibility(View.VISIBLE);
        } else {
            mPriceAnalysisView.setVisibility(View.VISIBLE);
            mNotEnoughDataView.setVisibility(View.GONE);

            String priceMeasure = mAdvertAnalytics.getPriceMeasure(getContext());
            // One formatter, using the default locale's grouping, serves all three price blocks.
            NumberFormat numberFormat = NumberFormat.getInstance();
            setTitleView(priceMeasure);
            setCurrentView(numberFormat, priceMeasure);
            setCityView(numberFormat, priceMeasure);
            setDistrictView(numberFormat, priceMeasure);
            setRelativeView();
        }
    }

    private void setTitleView(String priceMeasure) {
        TextView titleView = (TextView) findViewById(R.id.view_detail_price_analysis_title);
        String title = getContext().getString(R.string.fragment_advert_price_analysis_title_fmt, priceMeasure);
        titleView.setText(title);
    }

    private void setCurrentView(NumberFormat numberFormat, String priceMeasure) {
        // Each block reuses the same title and label ids inside its own container, so the lookups
        // go through the container first.
        View currentView = findViewById(R.id.view_detail_price_analysis_current_block);
        TextView currentValueView = (TextView) currentView.findViewById(R.id.view_detail_price_analysis_block_title);
        TextView currentLabelView = (TextView) currentView.findViewById(R.id.view_detail_price_analysis_block_label);

        currentValueView.setTextColor(getResources().getColor(R.color.price_analysis_green));

        // The advert's own price, shown in green and wrapped in the tenge format string.
        String formatted = numberFormat.format(mAdvertAnalytics.getCurrent());
        String price = getContext().getString(R.string.tenge_format, formatted);
        currentValueView.setText(price);

        String label = getContext().getString(R.string.fragment_advert_price_analysis_advert_fmt, priceMeasure);
        currentLabelView.setText(label);
    }

    private void setCityView(NumberFormat numberFormat, String priceMeasure) {
        View cityView = findViewById(R.id.view_detail_price_analysis_city_block);
        TextView cityValueView = (TextView) cityView.findViewById(R.id.view_detail_price_analysis_block_title);
        TextView cityLabelView = (TextView) cityView.findViewById(R.id.view_detail_price_analysis_block_label);

        cityValueView.setTextColor(getResources().getColor(R.color.price_analysis_light_blue));

        String formatted = numberFormat.format(mAdvertAnalytics.getCity());
        String price = getContext().getString(R.string.tenge_format, formatted);
        cityValueView.setText(price);

        // The city label is filled with the city name from the analytics.
        String label = getContext().getString(R.string.fragment_advert_price_analysis_city_fmt, mAdvertAnalytics.getCityName());
        cityLabelView.setText(label);
    }

    private void setDistrictView(NumberFormat numberFormat, String priceMeasure) {
        View districtView = findViewById(R.id.view_detail_price_analysis_district_block);
        TextView districtValueView = (TextView) districtView.findViewById(R.id.view_detail_price_analysis_block_title);
        TextView districtLabelView = (TextView) districtView.findViewById(R.id.view_detail_price_analysis_block_label);

        districtValueView.setTextColor(getResources().getColor(R.color.price_analysis_blue));

        // Without a district price, the block and its divider are hidden instead of showing an
        // empty value.
        if (mAdvertAnalytics.hasDistrictPrice()) {
            String formatted = numberFormat.format(mAdvertAnalytics.getDistrict());
            String price = getContext().getString(R.string.tenge_format, formatted);
            districtValueView.setText(price);
            districtLabelView.setText(R.string.fragment_advert_price_analysis_district);
        } else {
            View districtDivider = findViewById(R.id.view_detail_price_analysis_district_divider);
            districtView.setVisibility(View.GONE);
            districtDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the line that compares this price to the average. The part before the first comma is
     * green when the advert is cheaper and red otherwise.
     */
    private void setRelativeView() {
        TextView relativeView = (TextView) findViewById(R.id.view_detail_price_analysis_relative);

        int resId = mAdvertAnalytics.isCheaper() ? R.string.fragment_advert_price_analysis_cheaper
                : R.string.fragment_advert_price_analysis_more_expensive;
        String status = getContext().getString(resId);
        // Locale.US keeps a dot as the decimal separator, so the number cannot add a comma of its
        // own. For example, 12.345 becomes "12.3".
        String relative = String.format(Locale.US, "%.1f", mAdvertAnalytics.getRelative());
        String text = getContext().getString(R.string.fragment_advert_price_analysis_relative_fmt, relative, status);
        CharSequence relativeText = new SpannableString(text);

        int resColor = mAdvertAnalytics.isCheaper() ? R.color.price_analysis_green : R.color.price_analysis_red;
        // The span ends at the first comma in the formatted text, so the colored part is whatever
        // the format string puts before it.
        int comma = text.indexOf(",");
        ((Spannable) relativeText).setSpan(
                new ForegroundColorSpan(getResources().getColor(resColor)), 0, comma,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        relativeView.setText(relativeText);
    }

    /**
     * True only while no analytics have been set or restored.
     */
    public boolean shouldRequestAnalytics() {
        return mAdvertAnalytics == null;
    }

    /**
     * Puts the current analytics into the saved state, so a recreated view can show them without
     * asking for them again.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        ss.mAdvertAnalytics = mAdvertAnalytics;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState produced by onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mAdvertAnalytics = ss.mAdvertAnalytics;

        // Reapplies the panels, since restoring only replaces the field.
        setAnalyticsView();
    }

    /**
     * Carries the analytics parcelable alongside the parent's saved view state.
     */
    static class SavedState extends BaseSavedState {

        AdvertAnalytics mAdvertAnalytics;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read with this class's loader so the AdvertAnalytics class can be found when
            // unparceling. The read order must match writeToParcel.
            mAdvertAnalytics = in.readParcelable(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the parent state, in the same order the Parcel constructor reads it.
            out.writeParcelable(mAdvertAnalytics, flags);
        }

        /**
         * Required by Parcelable, so the framework can recreate SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
