/*
 * Formats and checks text against a pattern in which '#' stands for one input character and every
 * other character is copied literally. The constructor records where " (" and ") " start and the
 * index of every '-'. Only the pattern and the two parenthesis positions go into a Parcel, and the
 * dash positions are recomputed from the pattern when it is read. apply fills the '#' slots with
 * digits taken from the input, isApplicable checks a partly typed value, and isValid checks a
 * complete one.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Input mask where '#' marks a digit position.
 */

public class Mask implements Parcelable {

    public static final String FORMAT = "format";

    private static final String UNDERSCORE = "_";
    private static final String PARENTHESIS_CLOSE = ") ";
    private static final String PARENTHESIS_OPEN = " (";
    private static final char NINE_SIGN = '9';
    private static final char ZERO_SIGN = '0';
    private static final char NUMBER_SIGN = '#';

    private final String mMask;
    /**
     * Holds -1 when the pattern lacks " (", and the same applies to the close field with ") ".
     */
    private int mParenthesisOpen;
    private int mParenthesisClose;
    /**
     * Stays null, not empty, when the pattern has no '-'.
     */
    private List<Integer> mDashes;

    public Mask(String mask) {
        mMask = mask;
        mParenthesisOpen = mask.indexOf(PARENTHESIS_OPEN);
        mParenthesisClose = mask.indexOf(PARENTHESIS_CLOSE);
        initDashes();
    }

    protected Mask(Parcel in) {
        mMask = in.readString();
        mParenthesisOpen = in.readInt();
        mParenthesisClose = in.readInt();
        initDashes();
    }

    private void initDashes(){
        for (int i = 0; i < mMask.length(); i++) {
            if (mMask.charAt(i) == '-') {
                if (mDashes == null){
                    mDashes = new ArrayList<>();
                }
                mDashes.add(i);
            }
        }
    }

    public int getParenthesisOpen() {
        return mParenthesisOpen;
    }

    public int getParenthesisClose() {
        return mParenthesisClose;
    }

    public List<Integer> getDashes() {
        return mDashes;
    }

    public String getMask() {
        return mMask;
    }

    public String apply(String value) {
        StringBuilder maskValue = new StringBuilder();
        int start = 0;
        for (int i = 0; i < mMask.length(); i++) {
            if (mMask.charAt(i) == NUMBER_SIGN) {
                // The scan resumes after the last digit used. A digit equal to the pattern
                // character at its own index is skipped, so with pattern "+7 (###)" and input "+7
                // (701)" the '7' at index 1 is passed over and the result is "+7 (701)". Once the
                // input runs out, '#' slots add nothing but literals are still copied, so pattern
                // "##-##" with "12" gives "12-".
                for (int j = start; j < value.length() && start < value.length(); j++) {
                    if (value.charAt(j) >= ZERO_SIGN
                            && value.charAt(j) <= NINE_SIGN
                            && j < mMask.length()
                            && value.charAt(j) != mMask.charAt(j)) {

                        maskValue.append(value.charAt(j));
                        start = j + 1;
                        break;
                    }
                }
            } else {
                maskValue.append(mMask.charAt(i));
            }
        }

        return maskValue.toString();
    }

    /**
     * Underscores are dropped first. Each remaining character must then equal the pattern
     * character at its index or sit on a '#', and any character is accepted on a '#'. With pattern
     * "(###)", the input "(1__" becomes "(1" and passes, while "1" fails at index 0.
     */
    public boolean isApplicable(final String aValue) {
        boolean notConflict = true;
        String mask = mMask;
        String value = aValue.replace(UNDERSCORE, "");
        if (value.length() > mask.length()) {
            notConflict = false;
        } else {
            for (int i = 0; i < value.length(); i++) {
                char aValueChar = value.charAt(i);
                char maskChar = mask.charAt(i);
                if (aValueChar != maskChar && maskChar != NUMBER_SIGN) {
                    notConflict = false;
                    break;
                }
            }
        }

        return notConflict;
    }

    /**
     * Keeps underscores and requires the exact pattern length, so for "(###)" the value "(12)"
     * fails and "(123)" passes.
     */
    public boolean isValid(final String aValue){
        String mask = mMask;
        if (mask.length() != aValue.length()){
            return false;
        }
        for (int i = 0; i < mask.length(); i++) {
            char aValueChar = aValue.charAt(i);
            char maskChar = mask.charAt(i);
            if (aValueChar != maskChar && maskChar != NUMBER_SIGN) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in Mask(Parcel).
        dest.writeString(mMask);
        dest.writeInt(mParenthesisOpen);
        dest.writeInt(mParenthesisClose);
    }

    @Override
    public String toString() {
        return "Mask{"
                + "mMask='" + mMask + '\''
                + ", mParenthesisOpen=" + mParenthesisOpen
                + ", mParenthesisClose=" + mParenthesisClose
                + ", mDashes=" + mDashes
                + '}';
    }

    public static final Creator<Mask> CREATOR = new Creator<Mask>() {
        @Override
        public Mask createFromParcel(Parcel in) {
            return new Mask(in);
        }

        @Override
        public Mask[] newArray(int size) {
            return new Mask[size];
        }
    };
}
