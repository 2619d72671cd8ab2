/*
 * Pairs a numeric thread ID with message text, both set in the constructor and only read
 * afterwards; THREAD_ID_KEY and TEXT_KEY name the matching payload fields.
 */
package kz.albevo.push.models;

import androidx.annotation.NonNull;

/**
 * Message notification data
 */
public class Message {

    public static final String THREAD_ID_KEY = "thread_id";
    public static final String TEXT_KEY = "text";

    private long mThreadId;
    private String mText;

    public Message(final long pThreadId, @NonNull final String pText) {
        mThreadId = pThreadId;
        mText = pText;
    }

    public long getThreadId() {
        return mThreadId;
    }

    @NonNull
    public String getText() {
        return mText;
    }
}
