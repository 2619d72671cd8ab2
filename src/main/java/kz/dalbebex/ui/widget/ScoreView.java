/*
 * Runs an in-app rating prompt in two steps: a first question asking whether the user likes the
 * app, then either a request to rate it in the store or a request to report a problem.
 * determineStep reads usage counters and the flags in SavedState to pick a step, show binds the
 * state and displays that step, and the yes and no buttons move between steps through onClick.
 * SavedState setters write each flag straight into PreferenceUtils under the keys declared here,
 * so the prompt's progress survives restarts, and the callback hears of every button click.
 */
package kz.dalbebex.ui.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kz.dalbebex.R;
import kz.dalbebex.ui.ReportBugActivity;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.PreferenceUtils;
import kz.dalbebex.utils.Util;

public class ScoreView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ScoreView";

    //preferences states
    public static final String IS_FAVORITE_SAVED = "is_favorite_saved";
    public  static final String SHOW_REVIEW_LATER = "show_review_later";
    public static final String SHOW_REPORT_LATER = "show_report_later";
    public static final String NOTHING_SELECTED = "nothing_selected";
    public static final String COUNT_ADVERT_VIEWS = "count_advert_views";
    public static final String COUNT_SEARCHES = "count_searches";
    public static final String IS_REVIEWED = "is_reviewed";
    public static final String SCORE_SHOWED_FIRST_TIME = "score_showed_first_time";

    //states
    public static final int SHOW_FIRST_QUESTION = 0;
    public static final int DONT_SHOW = -1;
    public static final int SHOW_SECOND_QUESTION = 1;

    /**
     * Store addresses: the market scheme is tried first and the web address is the fallback, each
     * with the package name appended.
     */
    private static final String PLAY_GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_URL = "market://details?id=";

    /**
     * True while the first question is displayed; onClick uses it to decide whether yes and no
     * answer the first question or the follow-up.
     */
    private boolean mIsLikeBlockVisible;
    /**
     * Flags of the current prompt; created in init and replaced by show.
     */
    private SavedState mState;
    private ScoreViewCallBack mScoreViewCallBack;


    public ScoreView(Context context) {
        super(context);
        init(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onClick(View v) {
        if (mState == null) {
            mState = new SavedState();
        }

        switch (v.getId()) {
            case R.id.fragment_about_button_yes:
                // Yes to the first question moves on to the rating request.
                if (mIsLikeBlockVisible) {
                    askScoreOnGooglePlay();
                }
                else {
                    // Yes to the rating request marks the app as reviewed, records the reviewed
                    // version, zeroes the counters, hides the prompt and opens the store; yes to
                    // the report request starts ReportBugActivity and hides the prompt.
                    if (mState.isWishToReview()) {
                        PreferenceUtils.putBoolean(IS_REVIEWED, true);
                        PreferenceUtils.saveLastReviewedVersion();
                        resetCounters();

                        hideBlock();
                        openGooglePlay();
                    }
                    else if (mState.isWishToReport()) {
                        getContext().startActivity(new Intent(getContext(), ReportBugActivity.class));

                        mState.setIsNothingLike(false);
                        mState.setIsScoreShowedFirstTime(false);
                        hideBlock();
                    }
                }
                break;
            case R.id.fragment_about_button_no:
                // No to the first question switches to the report request instead of hiding.
                if (mIsLikeBlockVisible) {
                    askForReport();
                }
                else {
                    // Later on the rating request restarts the searches count and keeps the review
                    // wish, so determineStep returns SHOW_SECOND_QUESTION again after five more
                    // searches.
                    if (mState.isWishToReview()) {
                        mState.setIsNothingLike(false);
                        PreferenceUtils.saveSearchesCount(false);

                        mState.setIsScoreShowedFirstTime(false);
                        mState.setIsWishToReview(true);
                        mState.setIsWishToReport(false);
                        hideBlock();
                    }
                    else if (mState.isWishToReport()) {
                        // Later on the report request keeps the report wish and clears
                        // IS_FAVORITE_SAVED, so determineStep asks the first question again only
                        // once that flag becomes true again.
                        mState.setIsNothingLike(false);

                        mState.setIsWishToReview(false);
                        mState.setIsWishToReport(true);

                        PreferenceUtils.putBoolean(IS_FAVORITE_SAVED, false);
                        mState.setIsScoreShowedFirstTime(false);

                        hideBlock();
                    }
                }
        }
        // Both callbacks run after every click on either button, after the state and visibility
        // updates above.
        if (mScoreViewCallBack != null) {
            mScoreViewCallBack.onScoreClick(this);
        }
        if (mScoreViewCallBack != null) {
            mScoreViewCallBack.onScoreTextChanged(this);
        }
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_review_question, this, true);
        View yesButton = findViewById(R.id.fragment_about_button_yes);
        yesButton.setOnClickListener(this);
        View noButton = findViewById(R.id.fragment_about_button_no);
        noButton.setOnClickListener(this);
        if (mState == null) {
            mState = new SavedState();
        }
        // Starts in first-question mode with the nothing-selected preference cleared.
        mIsLikeBlockVisible = true;
        mState.setIsNothingLike(false);
    }

    /**
     * Shows the first question unconditionally and clears both wishes, but unlike showLikeQuestion
     * leaves the counters and the first-time flag untouched.
     */
    public void showFromAboutScreen() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        mIsLikeBlockVisible = true;
        mState.setIsWishToReview(false);
        mState.setIsWishToReport(false);

        ((TextView) findViewById(R.id.fragment_about_like_text)).setText(R.string.fragment_about_like_it_title);
        ((TextView) findViewById(R.id.fragment_about_button_no)).setText(R.string.fragment_about_no);
    }

    /**
     * View can be shown in two states: first question - "Do you like the app > Yes/No"
     * or second question - "Rate us?". Counters from {@link PreferenceUtils} are used
     * for determining which state to show now. You can reset all states by calling {@link #clearScoreState()}
     * @param scoreState keeps instance of {@link SavedState} that keeps store Report/Review state between
     *                   Activities. See {@link #getState()}.
     * @return {@link #SHOW_FIRST_QUESTION}, {@link #SHOW_SECOND_QUESTION} or {@link #DONT_SHOW}
     */
    public static int determineStep(SavedState scoreState) {
        // When the current version needs no prompt, DONT_SHOW is returned without reading the
        // counters.
        boolean isCurrentVersionNeedAskForLike = PreferenceUtils.isCurrentVersionNeedAskForLike();
        if (isCurrentVersionNeedAskForLike) {
            boolean isWishToReview = scoreState.isWishToReview();
            boolean isWishToReport = scoreState.isWishToReport();
            boolean isScoreShowedFirstTime = scoreState.isScoreShowedFirstTime();
            int optionSearchesCount = PreferenceUtils.getSearchesCount();
            int optionAdvertsViewedCount = PreferenceUtils.getAdvertsViewedCount();
            // Once the first question has been shown, five advert views alone are enough to show
            // it again, e.g. views 5 with searches 0.
            if (isScoreShowedFirstTime) {
                if (optionAdvertsViewedCount >= 5) {
                    return SHOW_FIRST_QUESTION;
                }
            }
            else {
                // && binds tighter than ||: the first question shows either after at least 5
                // advert views and 10 searches with no report wish, or with a report wish once
                // IS_FAVORITE_SAVED is true. With views 6, searches 12 and no wishes it returns
                // SHOW_FIRST_QUESTION; with views 6 and searches 3 it falls to the review check
                // below.
                if (optionAdvertsViewedCount >= 5 && optionSearchesCount >= 10 && !isWishToReport
                        || isWishToReport && PreferenceUtils.getBoolean(IS_FAVORITE_SAVED, false)) {
                    return SHOW_FIRST_QUESTION;
                }
                else if (isWishToReview && optionSearchesCount >= 5) {
                    return SHOW_SECOND_QUESTION;
                }
            }
        }
        return DONT_SHOW;
    }

    public void show(SavedState scoreState, ScoreViewCallBack scoreViewCallBack) {
        mScoreViewCallBack = scoreViewCallBack;
        // A null state is replaced by one loaded from preferences, so callers may pass null when
        // nothing was saved.
        if (scoreState == null) {
            mState = new SavedState();
        }
        else {
            mState = scoreState;
        }
        int step = determineStep(mState);

        switch (step) {
            case SHOW_FIRST_QUESTION:
                showLikeQuestion();
                break;
            case SHOW_SECOND_QUESTION:
                askScoreOnGooglePlay();
                break;
            case DONT_SHOW:
                break;
        }
    }

    private void showLikeQuestion() {
        mIsLikeBlockVisible = true;
        // Counters restart from zero each time the first question appears, and the first-time flag
        // is set so that, if it goes unanswered, five new advert views are enough to ask again.
        resetCounters();
        mState.setIsScoreShowedFirstTime(true);
        mState.setIsWishToReview(false);
        mState.setIsWishToReport(false);

        ((TextView) findViewById(R.id.fragment_about_like_text)).setText(R.string.fragment_about_like_it_title);
        ((TextView) findViewById(R.id.fragment_about_button_no)).setText(R.string.fragment_about_no);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the later and favorite flags and restarts both usage counters; the reviewed flag and
     * the reviewed version are kept.
     */
    public static void resetCounters() {
        PreferenceUtils.putBoolean(ScoreView.IS_FAVORITE_SAVED, false);

        PreferenceUtils.putBoolean(ScoreView.SHOW_REPORT_LATER, false);
        PreferenceUtils.putBoolean(ScoreView.SHOW_REVIEW_LATER, false);
        PreferenceUtils.putBoolean(ScoreView.NOTHING_SELECTED, false);

        //reset counters
        PreferenceUtils.saveAdvertsViewedCount(false);
        PreferenceUtils.saveSearchesCount(false);
    }

    public static void clearScoreState() {
        resetCounters();
        // Beyond resetCounters, also stores -1 under the reviewed-version key and clears
        // IS_REVIEWED.
        PreferenceUtils.putInt("last_reviewed_version", -1);
        PreferenceUtils.putBoolean(ScoreView.IS_REVIEWED, false);

    }

    private void openGooglePlay() {
        if (getContext() == null) {
            return;
        }
        String packageName = getContext().getPackageName();
        try {
            // The market URI needs an installed store app; when none handles it
            // ActivityNotFoundException is thrown and the web page is opened instead.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)));
        }
        catch (ActivityNotFoundException e) {
            Loggi.e(TAG, "Play market not found ", e);
            Util.startBrowserIntent(getContext(), PLAY_GOOGLE_URL + packageName);
        }
    }

    private void askScoreOnGooglePlay() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        // Switches to follow-up mode so yes opens the store; the searches counter restarts here,
        // and the five-search rule in determineStep counts from this point.
        mIsLikeBlockVisible = false;
        mState.setIsScoreShowedFirstTime(false);
        PreferenceUtils.saveSearchesCount(false);

        mState.setIsWishToReview(true);
        mState.setIsWishToReport(false);

        ((TextView) findViewById(R.id.fragment_about_like_text)).setText(R.string.fragment_about_rate_us);
        ((TextView) findViewById(R.id.fragment_about_button_no)).setText(R.string.fragment_about_later);
    }

    private void askForReport() {
        mIsLikeBlockVisible = false;

        mState.setIsWishToReview(false);
        mState.setIsWishToReport(true);
        mState.setIsScoreShowedFirstTime(false);
        // Clearing IS_FAVORITE_SAVED makes the report path of determineStep wait until the flag is
        // true again; visibility is not changed, since this runs while the prompt is already
        // showing.
        PreferenceUtils.putBoolean(ScoreView.IS_FAVORITE_SAVED, false);

        ((TextView) findViewById(R.id.fragment_about_like_text)).setText(R.string.fragment_about_ask_like);
        ((TextView) findViewById(R.id.fragment_about_button_no)).setText(R.string.fragment_about_later);
    }

    /**
     * Restores the first-question texts before hiding so the next display starts from them.
     */
    private void hideBlock() {
        ((TextView) findViewById(R.id.fragment_about_like_text)).setText(R.string.fragment_about_like_it_title);
        ((TextView) findViewById(R.id.fragment_about_button_no)).setText(R.string.fragment_about_no);

        setVisibility(GONE);
    }

    public SavedState getState() {
        return mState;
    }

    /**
     * Each flag mirrors a preference key and the setters write through to preferences; a copy
     * restored from a Parcel holds only the parceled values until a setter runs.
     */
    public static class SavedState implements Parcelable {
        boolean mIsWishToReport;
        boolean mIsWishToReview;
        boolean mIsScoreShowedFirstTime;

        public SavedState() {
            mIsWishToReport = PreferenceUtils.getBoolean(SHOW_REPORT_LATER, false);
            mIsWishToReview = PreferenceUtils.getBoolean(SHOW_REVIEW_LATER, false);
            mIsScoreShowedFirstTime = PreferenceUtils.getBoolean(ScoreView.SCORE_SHOWED_FIRST_TIME, false);
        }

        public boolean isWishToReport() {
            return mIsWishToReport;
        }

        public boolean isWishToReview() {
            return mIsWishToReview;
        }

        public boolean isScoreShowedFirstTime() {
            return mIsScoreShowedFirstTime;
        }

        public void setIsWishToReport(boolean showReportScreen) {
            mIsWishToReport = showReportScreen;
            PreferenceUtils.putBoolean(SHOW_REPORT_LATER, showReportScreen);
        }

        public void setIsWishToReview(boolean showPlayMarketRate) {
            mIsWishToReview = showPlayMarketRate;
            PreferenceUtils.putBoolean(SHOW_REVIEW_LATER, showPlayMarketRate);
        }

        /**
         * Writes only the NOTHING_SELECTED preference; no field keeps this value.
         */
        public void setIsNothingLike(boolean nothingSelected) {
            PreferenceUtils.putBoolean(NOTHING_SELECTED, nothingSelected);
        }

        public void setIsScoreShowedFirstTime(boolean scoreShowedFirstTime) {
            mIsScoreShowedFirstTime = scoreShowedFirstTime;
            PreferenceUtils.putBoolean(SCORE_SHOWED_FIRST_TIME, scoreShowedFirstTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three bytes in a fixed order that the Parcel constructor reads back in the same
            // order, so adding a field means changing both.
            dest.writeByte((byte) (mIsWishToReport ? 1 : 0));
            dest.writeByte((byte) (mIsWishToReview ? 1 : 0));
            dest.writeByte((byte) (mIsScoreShowedFirstTime ? 1 : 0));
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public void storeState() {
            // Sets NOTHING_SELECTED when neither wish is set; it never clears that flag.
            if (!mIsWishToReview && !mIsWishToReport) {
                PreferenceUtils.putBoolean(NOTHING_SELECTED, true);
            }
        }

        protected SavedState(Parcel in) {
            mIsWishToReport = in.readByte() != 0;
            mIsWishToReview = in.readByte() != 0;
            mIsScoreShowedFirstTime = in.readByte() != 0;
        }
    }

    public interface ScoreViewCallBack {
        void onScoreTextChanged(View v);

        void onScoreClick(View v);
    }

}
