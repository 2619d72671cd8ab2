/*
 * Shows one advert as a collapsible sheet with price, owner status and type, a hot badge, title,
 * address, a photo pager with a position counter and a favorite star. setAdvert fills every child
 * view, and until it runs the page, favorite and refresh handlers do nothing. showSheet and
 * hideSheet run ToggleAnimation, which grows or shrinks the layout height and ends hiding with
 * GONE. Favorite toggles are written to DBFavorites, and updateFavoriteState pulls the stored flag
 * back into the advert and the star icon.
 */
package kz.dalbebex.ui.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import kz.dalbebex.R;
import kz.dalbebex.analytics.Analytics;
import kz.dalbebex.analytics.Measure;
import kz.dalbebex.db.DBFavorites;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.ui.adapters.GalleryPagerAdapter;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.Util;

import org.json.JSONException;

/**
 * Custom View for displaying Advert in a sheet.
 * It shows a Favorite Button that can set Advert to favorite.
 */
public class AdvertSheetView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, GalleryPagerAdapter.OnPhotoAdapterClickedListener {

    private static final String TAG = AdvertSheetView.class.getSimpleName();
    private static final long ANIMATION_DURATION = 500;

    /**
     * Root of the inflated layout; every child view below is looked up inside it, and its
     * background takes the advert color.
     */
    private View mItemView;
    private TextView mPriceTextView;
    private TextView mPhotoCountTextView;
    private ViewPager mImageViewPager;
    private TextView mTitleTextView;
    private TextView mAddressTextView;
    private View mDividerHot;
    private TextView mHotTextView;
    private View mOwnerStatusDivider;
    private TextView mOwnerStatusTextView;
    private TextView mOwnerTypeTextView;
    private ImageButton mFavoriteButton;

    /**
     * Advert currently bound; null until setAdvert is first called, which makes the favorite, page
     * and refresh handlers skip their work.
     */
    @Nullable
    private Advert mAdvert;
    @Nullable
    private OnPhotoClickedListener mListener;

    public AdvertSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflation has to run first because the pager and favorite button fields stay null until
        // inflateView fills them.
        super(context, attrs, defStyleAttr);
        inflateView(context);
        mImageViewPager.addOnPageChangeListener(this);
        mFavoriteButton.setOnClickListener(this);
    }

    @UiThread
    public void setAdvert(@NonNull Advert advert) {
        // The stored advert is the one later toggled by the favorite button and read by the page
        // listener, so it is assigned before the views are filled.
        mAdvert = advert;
        setAdvertViews(mAdvert);
        setFavoriteButton(mAdvert.isFavorite());
    }

    @UiThread
    public boolean showSheet() {
        // Captures the state before animating: true only when the sheet was GONE, so a call on a
        // VISIBLE or INVISIBLE sheet returns false yet still replays the grow animation.
        boolean isViewShown = getVisibility() == View.GONE;
        startAnimation(true);
        return isViewShown;
    }

    @UiThread
    public boolean hideSheet() {
        // True only when the sheet was VISIBLE before the call; in any other state startAnimation
        // does nothing and false is returned.
        boolean isViewShown = getVisibility() == View.VISIBLE;
        startAnimation(false);
        return isViewShown;
    }

    public boolean isSheetShown() {
        return getVisibility() == View.VISIBLE;
    }

    @Nullable
    public Advert getAdvert() {
        return mAdvert;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mAdvert != null) {
            // The pager position is zero-based while the counter is one-based, so selecting page 2
            // of a four-photo advert shows 3 of 4.
            onPhotoPositionUpdate(mAdvert, position + 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_advert_sheet_favorite_button:
                onClickFavorite();
        }
    }

    @Override
    public void onPhotoAdapterClicked(View clickedView) {
        if (mListener != null) {
            mListener.onPhotoClicked(clickedView);
        }
    }

    /**
     * Re-reads the favorite flag from DBFavorites by the advert id as a string; the advert and the
     * icon change only when the stored flag differs from the in-memory one.
     */
    public void updateFavoriteState() {
        if (mAdvert != null) {
            DBFavorites db = DBFavorites.getInstance();
            boolean isFavorite = db.isFavorite(mAdvert.getId() + "");
            if (isFavorite != mAdvert.isFavorite()) {
                mAdvert.setIsFavorite(isFavorite);
                setFavoriteButton(isFavorite);
            }
        }
    }

    public void setOnPhotoClickedListener(OnPhotoClickedListener listener) {
        mListener = listener;
    }

    private void inflateView(Context context) {
        // Inflated without attaching so the lookups below run on the detached root, which addView
        // then adds as the only child.
        mItemView = LayoutInflater.from(context).inflate(R.layout.view_advert_sheet, this, false);
        mImageViewPager = (ViewPager) mItemView.findViewById(R.id.view_advert_sheet_image_view_pager);
        mPriceTextView = (TextView) mItemView.findViewById(R.id.view_advert_sheet_price_text);
        mPhotoCountTextView = (TextView) mItemView.findViewById(R.id.view_advert_sheet_photo_count_text_view);
        mTitleTextView =  (TextView)mItemView.findViewById(R.id.view_advert_sheet_title_text);
        mAddressTextView =  (TextView)mItemView.findViewById(R.id.view_advert_sheet_address_text);
        mOwnerTypeTextView =  (TextView)mItemView.findViewById(R.id.view_advert_sheet_owner_type_text);
        mDividerHot =  mItemView.findViewById(R.id.view_advert_sheet_hot_divider);
        mHotTextView = (TextView) mItemView.findViewById(R.id.view_advert_sheet_hot);

        mOwnerStatusDivider = mItemView.findViewById(R.id.view_advert_sheet_owner_status_divider);
        mOwnerStatusTextView = (TextView) mItemView.findViewById(R.id.view_advert_sheet_owner_status);
        mFavoriteButton = (ImageButton) mItemView.findViewById(R.id.view_advert_sheet_favorite_button);

        addView(mItemView);
    }

    private void startAnimation(boolean isShow) {
        if (isShow) {
            // Height is forced to one pixel before becoming visible so the sheet starts almost
            // collapsed; ToggleAnimation grows it toward the last measured height.
            getLayoutParams().height = 1;
            setVisibility(VISIBLE);
        }

        if (isShow || getVisibility() == VISIBLE) {
            Animation a = new ToggleAnimation(this, isShow);
            a.setDuration(ANIMATION_DURATION);
            startAnimation(a);
        }
    }

    private void setAdvertViews(@NonNull Advert advert) {
        Context context = getContext();

        // price
        try {
            // A missing or non-numeric price throws JSONException, which is handled below by
            // hiding the price text.
            Long price = advert.getData().getLong("price");
            String formattedPrice = Util.getFormattedPrice(price);

            // floorEntry picks the format with the greatest key not above the price, so each key
            // is the lower bound of a price range; a price below the smallest key gets no entry
            // and the text is made INVISIBLE, keeping its space.
            Map.Entry<Long, Integer> entry = Util.PRICE_FORMATS.floorEntry(price);
            if (entry != null) {
                Integer formatResId = entry.getValue();
                mPriceTextView.setText(context.getString(formatResId, formattedPrice));
                mPriceTextView.setVisibility(VISIBLE);
            }
            else {
                mPriceTextView.setVisibility(INVISIBLE);
            }
        } catch (JSONException e) {
            Loggi.e(TAG, e.getLocalizedMessage(), e);
            mPriceTextView.setVisibility(INVISIBLE);
        }

        // ownerStatus
        if (advert.getOwnerType() != 1) {
            // Status is shown only for owner types other than 1; codes -1, 0 and 1 each select a
            // label and any other code hides the status and its divider.
            switch (advert.getOwnerStatus()) {
                case -1:
                    setOwnerStatusView(R.string.owner_status_on_review);
                    break;
                case 0:
                    setOwnerStatusView(R.string.owner_status_fined);
                    break;
                case 1:
                    setOwnerStatusView(R.string.owner_status_newbie);
                    break;
                default:
                    // Each branch sets visibility both ways because the same child views are
                    // reused for every advert passed to setAdvert, so a label shown for one advert
                    // must be hidden again for the next.
                    mOwnerStatusDivider.setVisibility(View.GONE);
                    mOwnerStatusTextView.setVisibility(View.GONE);
                    break;
            }
        }
        else {
            mOwnerStatusDivider.setVisibility(View.GONE);
            mOwnerStatusTextView.setVisibility(View.GONE);
        }

        // ownerType
        switch (advert.getOwnerType()) {
            // Owner types 1, 2 and 3 map to labels; any other value hides the type text.
            case 1:
                setOwnerTypeView(R.string.owner_type_default);
                break;
            case 2:
                setOwnerTypeView(R.string.owner_type_specialist);
                break;
            case 3:
                setOwnerTypeView(R.string.owner_type_company);
                break;
            default:
                mOwnerTypeTextView.setVisibility(View.GONE);
                break;
        }

        // Hot
        if (advert.isHot()) {
            mHotTextView.setVisibility(View.VISIBLE);
            mDividerHot.setVisibility(View.VISIBLE);
        }
        else {
            mDividerHot.setVisibility(View.GONE);
            mHotTextView.setVisibility(View.GONE);
        }

        // Advert name
        mTitleTextView.setText(Html.fromHtml(advert.title));
        // Advert address
        mAddressTextView.setText(Html.fromHtml(advert.subTitle));
        // Photos
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(advert);
        // A fresh adapter is built for each advert with this view as its click listener, so photo
        // taps reach mListener through onPhotoAdapterClicked.
        adapter.setOnPhotoAdapterClickedListener(this);
        mImageViewPager.setAdapter(adapter);
        mImageViewPager.setCurrentItem(0);
        // The counter is set directly so it matches the new advert's photo count even when no
        // page-selected callback follows the reset to the first page.
        onPhotoPositionUpdate(advert, mImageViewPager.getCurrentItem() + 1);
        // Color
        mItemView.setBackgroundColor(Helper.getColor(getContext(), advert.color));
    }

    private void setOwnerStatusView(@StringRes int ownerStatusRes) {
        mOwnerStatusTextView.setText(ownerStatusRes);
        mOwnerStatusTextView.setVisibility(View.VISIBLE);
        mOwnerStatusDivider.setVisibility(View.VISIBLE);
    }

    private void setOwnerTypeView(@StringRes int ownerTypeRes) {
        mOwnerTypeTextView.setText(ownerTypeRes);
        mOwnerTypeTextView.setVisibility(View.VISIBLE);
    }

    private void onPhotoPositionUpdate(@NonNull Advert advert, int current) {
        // counter is the photo total; with no photos the text is made INVISIBLE rather than
        // reading 1 of 0, otherwise current and counter fill the format string, e.g. 1 and 5.
        int counter = advert.getPhotoPaths().size();
        if (counter > 0) {
            mPhotoCountTextView.setVisibility(View.VISIBLE);
            String text = getContext().getString(R.string.view_advert_sheet_photo_count_fmt, current, counter);
            mPhotoCountTextView.setText(text);
        }
        else {
            mPhotoCountTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void onClickFavorite() {
        if (mAdvert != null) {
            // The in-memory flag is flipped first; the analytics action, the saved record, the
            // icon and the toast all read the new value.
            mAdvert.setIsFavorite(!mAdvert.isFavorite());
            // send to analytics
            Analytics.getInstance().sendEvent(Measure.Event.Favorite
                    .setAction(mAdvert.isFavorite() ? "Добавление в избранное" : "Удаление из избранного")
                    .setLabel("Избранное объявление"));

            DBFavorites db = DBFavorites.getInstance();
            db.saveAdvert(mAdvert);

            db.updateAdvertNeedToSend(mAdvert.getId() + "", true);

            setFavoriteButton(mAdvert.isFavorite());
            Toast.makeText(getContext(), mAdvert.isFavorite() ? R.string.fragment_advert_detail_save_favorite_success : R.string.fragment_advert_detail_delete_favorite_success, Toast.LENGTH_SHORT).show();
        }
    }

    private void setFavoriteButton(boolean isFavorite) {
        mFavoriteButton.setImageResource(isFavorite ? R.drawable.ic_star_filled : R.drawable.ic_star_with_stroke);
    }

    /**
     * Animation to show and hide {@link AdvertSheetView}
     */
    public static class ToggleAnimation extends Animation {

        private View mView;
        private float mInitialHeight;
        private boolean mIsShow;

        ToggleAnimation(View view, boolean isShow) {
            mView = view;
            // The height is captured once at construction, and every frame scales this fixed
            // value.
            mInitialHeight = mView.getMeasuredHeight();
            mIsShow = isShow;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (mIsShow) {
                // Growing from a captured height of 400 gives 200 at half time; the last frame
                // switches to WRAP_CONTENT so the final height follows the content.
                mView.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (mInitialHeight * interpolatedTime);
                mView.requestLayout();
            }
            else {
                // Shrinking ends with GONE instead of a zero height, so isSheetShown then reports
                // false; the layout height keeps its last animated value until the next show sets
                // it to 1.
                if (interpolatedTime == 1) {
                    mView.setVisibility(View.GONE);
                }
                else {
                    mView.getLayoutParams().height = (int) (mInitialHeight - mInitialHeight * interpolatedTime);
                    mView.requestLayout();
                }
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Listener to notify that a photo in {@link AdvertSheetView} was clicked.
     */
    public interface OnPhotoClickedListener {
        void onPhotoClicked(View clickedView);
    }
}
