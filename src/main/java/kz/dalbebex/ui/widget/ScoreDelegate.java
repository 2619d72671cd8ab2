/*
 * Tracks whether the user is being asked to review or to report, keeping each flag both in memory
 * and in preferences. SavedState loads the flags from preferences, and each of its setters writes
 * the field and the preference together; ScoreDelegate drives it through dialog and form
 * callbacks. The form-shown callbacks set which of review or report is pending. The reviewed and
 * denied callbacks act only while the matching flag is set.
 */
package kz.dalbebex.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import kz.dalbebex.utils.PreferenceUtils;

public class ScoreDelegate {
    /**
     * Preference keys shared by the delegate, SavedState and resetCounters.
     */
    public static final String IS_FAVORITE_SAVED = "is_favorite_saved";
    public static final String SHOW_REPORT_LATER = "show_report_later";
    public static final String SHOW_REVIEW_LATER = "show_review_later";
    public static final String NOTHING_SELECTED = "nothing_selected";
    public static final String COUNT_ADVERT_VIEWS = "count_advert_views";
    public static final String COUNT_SEARCHES = "count_searches";
    public static final String IS_REVIEWED = "is_reviewed";
    public static final String SCORE_SHOWED_FIRST_TIME = "score_showed_first_time";

    private SavedState mState;

    /**
     * In-memory copy of the prompt flags; NOTHING_SELECTED has no field and lives only in
     * preferences.
     */
    public static class SavedState implements Parcelable {
        boolean mIsWishToReport;
        boolean mIsWishToReview;
        boolean mIsScoreShowedFirstTime;

        public SavedState() {
            mIsWishToReport = PreferenceUtils.getBoolean(SHOW_REPORT_LATER, false);
            mIsWishToReview = PreferenceUtils.getBoolean(SHOW_REVIEW_LATER, false);
            mIsScoreShowedFirstTime = PreferenceUtils.getBoolean(SCORE_SHOWED_FIRST_TIME, false);
        }

        public boolean isWishToReport() {
            return mIsWishToReport;
        }

        public boolean isWishToReview() {
            return mIsWishToReview;
        }
        public void setIsWishToReport(boolean isWishToReport){
            mIsWishToReport = isWishToReport;
            PreferenceUtils.putBoolean(SHOW_REPORT_LATER, isWishToReport);
        }

        public void setIsWishToReview(boolean isWishToReview){
            mIsWishToReview = isWishToReview;
            PreferenceUtils.putBoolean(SHOW_REVIEW_LATER, isWishToReview);
        }

        public void setIsNothingLike(boolean isNothingLike) {
            PreferenceUtils.putBoolean(NOTHING_SELECTED, isNothingLike);
        }

        public void setIsScoreShowedFirstTime(boolean isScoreShowedFirstTime){
            mIsScoreShowedFirstTime = isScoreShowedFirstTime;
            PreferenceUtils.putBoolean(SCORE_SHOWED_FIRST_TIME, isScoreShowedFirstTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.mIsWishToReport ? 1 : 0));
            dest.writeByte((byte) (this.mIsWishToReview ? 1 : 0));
            dest.writeByte((byte) (this.mIsScoreShowedFirstTime ? 1 : 0));
        }

        /**
         * Reads the three bytes in the order writeToParcel wrote them and does not consult
         * preferences, so a restored object holds the parceled values.
         */
        protected SavedState(Parcel in) {
            this.mIsWishToReport = in.readByte() != 0;
            this.mIsWishToReview = in.readByte() != 0;
            this.mIsScoreShowedFirstTime = in.readByte() != 0;
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Loads the flags from preferences and clears NOTHING_SELECTED each time a delegate is
     * created.
     */
    public ScoreDelegate() {
        if(mState == null) {
            mState = new SavedState();
        }
        mState.setIsNothingLike(false);
    }

    /**
     * Showing the rate dialog clears both pending flags, so later onReviewed, onReported or denied
     * calls do nothing until a form sets one again.
     */
    public void onRateAppDialogShown(){
        mState.setIsWishToReview(false);
        mState.setIsWishToReport(false);
    }

    /**
     * Acts only when a review was pending: it records the reviewed flag and version, then clears
     * counters and pending flags in preferences through resetCounters.
     */
    public void onReviewed() {
        if(mState.isWishToReview()) {
            PreferenceUtils.putBoolean(IS_REVIEWED, true);
            PreferenceUtils.saveLastReviewedVersion();
            resetCounters();
        }
    }

    /**
     * Denying a pending review keeps review pending, turns report off and resets the first-time
     * flag.
     */
    public void onReviewDenied() {
        if(mState.isWishToReview()) {
            mState.setIsNothingLike(false);
            PreferenceUtils.saveSearchesCount(false);
            mState.setIsScoreShowedFirstTime(false);
            mState.setIsWishToReview(true);
            mState.setIsWishToReport(false);
        }
    }

    public void onReported() {
        if(mState.isWishToReport()) {
            mState.setIsNothingLike(false);
            mState.setIsScoreShowedFirstTime(false);
        }
    }

    /**
     * Denying a pending report keeps report pending, turns review off and clears IS_FAVORITE_SAVED
     * and the first-time flag.
     */
    public void onReportDenied() {
        if(mState.isWishToReport()) {
            mState.setIsNothingLike(false);
            mState.setIsWishToReview(false);
            mState.setIsWishToReport(true);
            PreferenceUtils.putBoolean(IS_FAVORITE_SAVED, false);
            mState.setIsScoreShowedFirstTime(false);
        }
    }

    /**
     * Static so it can run without a delegate; it writes only preferences, not any SavedState
     * fields.
     */
    public static void resetCounters() {
        PreferenceUtils.putBoolean(IS_FAVORITE_SAVED, false);
        PreferenceUtils.putBoolean(SHOW_REPORT_LATER, false);
        PreferenceUtils.putBoolean(SHOW_REVIEW_LATER, false);
        PreferenceUtils.putBoolean(NOTHING_SELECTED, false);
        PreferenceUtils.saveAdvertsViewedCount(false);
        PreferenceUtils.saveSearchesCount(false);
    }

    /**
     * Marks a review as pending and a report as not, which lets onReviewed and onReviewDenied take
     * effect.
     */
    public void onReviewFormShown() {
        mState.setIsScoreShowedFirstTime(false);
        PreferenceUtils.saveSearchesCount(false);
        mState.setIsWishToReview(true);
        mState.setIsWishToReport(false);
    }

    /**
     * The reverse of onReviewFormShown: a report becomes pending, letting onReported and
     * onReportDenied take effect, and IS_FAVORITE_SAVED is cleared.
     */
    public void onReportFormShown() {
        mState.setIsWishToReview(false);
        mState.setIsWishToReport(true);
        mState.setIsScoreShowedFirstTime(false);
        PreferenceUtils.putBoolean(IS_FAVORITE_SAVED, false);
    }

    public SavedState getState(){
        return mState;
    }
}
