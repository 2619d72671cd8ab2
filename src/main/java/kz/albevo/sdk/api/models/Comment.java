/*
 * Holds one comment on an object: ids of the object, the author and the replied-to comment, author
 * name and email, text, creation time and status strings, and ownership and visibility flags. Only
 * rootId and isVisible can change after construction. rootId is not a constructor argument, so it
 * stays 0 until setRootId is called or a Parcel supplies it. getContents splits the text around
 * matching links and caches the result on first use. Two nested event classes carry comment
 * notifications.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.albevo.sdk.util.Utils;

public class Comment implements Parcelable {

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {

        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public static final String COMMENT_ID = "id";
    public static final String COMMENT_OBJECT_ID = "objectId";
    public static final String COMMENT_USER_ID = "userId";
    public static final String COMMENT_REPLY_TO = "replyTo";
    public static final String COMMENT_NAME = "name";
    public static final String COMMENT_EMAIL = "email";
    public static final String COMMENT_CONTENT = "content";
    public static final String COMMENT_CREATED_AT = "createdAt";
    public static final String COMMENT_STATUS = "status";
    public static final String COMMENT_IS_OWNER = "isOwner";
    public static final String COMMENT_IS_VISIBLE = "isVisible";

    private final long id;
    private final long objectId;
    private final long userId;
    private final long replyTo;
    /**
     * Set only through setRootId or the Parcel constructor; the default 0 is what hasRoot treats
     * as having no root.
     */
    private long rootId;
    private final String name;
    private final String email;
    private final String content;
    private final String createdAt;
    private final String status;
    private final boolean isOwner;
    private boolean isVisible;
    private static final String REGEX_URL = "(?:http:\\/\\/|https\\:\\/\\/)?(?:www\\.)?(?:m\\.)?(?:kolesa|koleso|kalesa).kz\\/a\\/show\\/(\\d+)";
    private static final Pattern URL_PATTERN = Pattern.compile(REGEX_URL);
    /**
     * Filled lazily by getContents and not written to the Parcel, so an unparcelled copy rebuilds
     * it on first call; content is final, so the cached list matches it.
     */
    private List<Pair<CommentType, String>> sContents;

    public Comment(long id, long objectId, long userId,
                   long replyTo, String name, String email, String content,
                   String createdAt, String status, boolean isOwner, boolean isVisible) {
        this.id = id;
        this.objectId = objectId;
        this.userId = userId;
        this.replyTo = replyTo;
        this.name = name;
        this.email = email;
        this.content = content;
        this.createdAt = createdAt;
        this.status = status;
        this.isOwner = isOwner;
        this.isVisible = isVisible;
    }

    /**
     * Reads in writeToParcel's order, with the two booleans stored as bytes 1 or 0 and rootId
     * last.
     */
    public Comment(Parcel source) {
        id = source.readLong();
        objectId = source.readLong();
        userId = source.readLong();
        replyTo = source.readLong();
        name = source.readString();
        email = source.readString();
        content = source.readString();
        createdAt = source.readString();
        status = source.readString();
        isOwner = source.readByte() == 1;
        isVisible = source.readByte() == 1;
        rootId = source.readLong();
    }

    public long getId() {
        return id;
    }

    public long getObjectId() {
        return objectId;
    }

    public long getUserId() {
        return userId;
    }

    public long getReplyTo() {
        return replyTo;
    }

    public long getRootId() {
        return rootId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * A replyTo of -1 marks a comment that replies to nothing; any other value, including 0,
     * counts as a reply.
     */
    public boolean isReplying() {
        return replyTo != -1;
    }

    public boolean hasRoot() {
        return rootId != 0;
    }

    /**
     * Compares the stored author id with the given one, independent of the isOwner flag that came
     * with the record.
     */
    public boolean isOwnComment(long userId) {
        return this.userId == userId;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public Date getCreatedAtDate() throws ParseException {
        return Utils.formatDate(createdAt, "iso_8601");
    }

    public boolean isVisible() {
        return isVisible;
    }

    public CommentStatus getStatus() {
        // The status string is converted with -1 as the fallback. Because default shares the
        // branch with case 1, every value other than 0 and 2, the fallback included, yields
        // SHOWN_AS_IT_IS, while "2" yields HIDDEN.
        switch (Utils.convertToInt(status, -1)) {

            case 0:
                return CommentStatus.GUEST;
            default:
            case 1:
                return CommentStatus.SHOWN_AS_IT_IS;
            case 2:
                return CommentStatus.HIDDEN;
        }
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setRootId(long rootId) {
        this.rootId = rootId;
    }

    public List<Pair<CommentType, String>> getContents() {
        if (sContents == null) {
            sContents = createContents();
        }
        return sContents;
    }

    // Splits the content into plain text parts and advert ids taken from advert links
    private List<Pair<CommentType, String>> createContents() {
        // Worked example: for the text "see L now", where L is a matching link ending in
        // /a/show/123, the match starts at 4. So "see " is added as Text, pos moves past L, "123"
        // is added as Link, and the remaining " now" is added as Text.
        Matcher matcher = URL_PATTERN.matcher(content);
        List<Pair<CommentType, String>> contents = new ArrayList<>();
        int pos = 0;
        while (matcher.find()) {
            int findStart = matcher.start();
            // A link at the very start of the text adds no leading Text part.
            if (findStart != 0) {
                String text = content.substring(pos, findStart);
                contents.add(new Pair<>(CommentType.Text, text));
            }
            pos = matcher.end();
            String url = matcher.group(1);
            contents.add(new Pair<>(CommentType.Link, url));
        }
        // Adds the tail after the last link, or the whole text when nothing matched; an empty text
        // yields an empty list.
        if (pos != content.length()) {
            String lastText = content.substring(pos, content.length());
            contents.add(new Pair<>(CommentType.Text, lastText));
        }
        return contents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(objectId);
        dest.writeLong(userId);
        dest.writeLong(replyTo);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(content);
        dest.writeString(createdAt);
        dest.writeString(status);
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeLong(rootId);
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", objectId=" + objectId +
                ", userId=" + userId +
                ", replyTo=" + replyTo +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", content='" + content + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", status='" + status + '\'' +
                ", isOwner=" + isOwner +
                ", isVisible=" + isVisible +
                '}';
    }

    public enum CommentStatus {
        GUEST, SHOWN_AS_IT_IS, HIDDEN
    }

    public enum CommentType {
        Text, Link
    }

    /**
     * Carries no data; its type alone is the signal.
     */
    public static final class CommentUpdatedEvent {

    }

    /**
     * Carries only the count passed to its constructor.
     */
    public static class CommentListLoadedEvent {
        public int commentSize;

        public CommentListLoadedEvent(int commentSize) {
            this.commentSize = commentSize;
        }
    }
}
