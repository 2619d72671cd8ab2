/*
 * Shows one DFP banner in a list row, first from its main ad unit. After a no-fill or repeated
 * failures, it switches to the reserve unit. The ad view is created hidden and is shown, with
 * vertical padding, only once an ad loads. The listener shares the retry counter, the loaded flag
 * and the current DfpAd with onBind.
 */
package kz.dalbebex.ui.widget;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import kz.dalbebex.objects.DfpAd;

public class DfpViewHolder extends ViewHolder<DfpAd> {

    private final ViewGroup mDfpContainer;

    private PublisherAdView mDfpView;
    private DfpAd mDfpAd;
    /**
     * Counts reload attempts for the current ad unit; it is reset to 0 when switching to the
     * reserve unit.
     */
    private int mRetry;
    /**
     * Once true, later binds do not request a new ad.
     */
    private boolean mIsLoaded;

    public DfpViewHolder(View itemView) {
        super(itemView);
        mDfpContainer = (ViewGroup) itemView;
        generateAndAddDfpView();
    }

    @Override
    public void onBind(DfpAd dfpAd) {
        mDfpAd = dfpAd;
        // Only a view without a unit is configured, so on rebind a holder keeps the unit it
        // already has, main or reserve.
        if (mDfpView.getAdUnitId() == null) {
            mDfpView.setAdSizes(dfpAd.getAdSizes());
            mDfpView.setAdUnitId(dfpAd.getAdUnitId());
        }
        if (!mIsLoaded) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mDfpView.loadAd(adRequest);
        }
    }

    private AdListener getAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Example: a main unit failing with network errors reloads with mRetry at 1, 2 and
                // then 3. The next failure sees mRetry 3, builds a new view for the reserve unit,
                // resets the counter to 0 and loads again. A no-fill switches at once. The reserve
                // unit is never replaced and gets at most three loads.
                if ((errorCode == AdRequest.ERROR_CODE_NO_FILL || mRetry >= 3)//после трех подряд неудачных трайев - начинаем искать алтернативный вариант
                        && mDfpAd != null && !mDfpView.getAdUnitId().equals(mDfpAd.getReserveAdUnitId())) {//если запросили основной аддокъюнит и кросс-проверили, что это не он же
                    mRetry = 0;//ресетим

                    // A fresh view is built because the current one already carries the main unit
                    // ID.
                    generateAndAddDfpView();

                    mDfpView.setAdSizes(mDfpAd.getAdSizes());
                    mDfpView.setAdUnitId(mDfpAd.getReserveAdUnitId());
                }

                if (mRetry < 3) {//после трех попыток больше не будем долбить
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                    mDfpView.loadAd(adRequest);
                    mRetry++;
                }
            }

            @Override
            public void onAdLoaded() {
                // Converts 4 dp to pixels for the current screen density.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mDfpContainer.getResources().getDisplayMetrics());
                mDfpContainer.setPadding(0, padding, 0, padding);

                mDfpView.setVisibility(View.VISIBLE);
                mIsLoaded = true;
            }
        };
    }

    private void generateAndAddDfpView() {
        //чистим view, которая, возможно, уже привязана к контейнеру
        if (mDfpView != null && mDfpView.getParent() != null) {
            mDfpContainer.removeView(mDfpView);
        }

        // Built on the application context and kept hidden until onAdLoaded.
        mDfpView = new PublisherAdView(mDfpContainer.getContext().getApplicationContext());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDfpView.setLayoutParams(new ViewGroup.LayoutParams(layoutParams));

        mDfpView.setAdListener(getAdListener());
        mDfpView.setVisibility(View.GONE);
        mDfpContainer.addView(mDfpView);
    }

}
