/*
 * Holds one chat conversation as a value object: a Builder collects the fields with defaults,
 * build() copies them into a Conversation, and Builder(Conversation) copies them back so an
 * existing conversation can be changed and rebuilt. The same objects cross Android component
 * boundaries as Parcelables, so the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and the nested ChatMember follows the same rule. ID_UNDEFINED (-1)
 * marks an id that is absent, and isAdvert, isUnread and isOtherUnread test against it. Equality
 * and hashing use only the id and the updated-at string, while a few setters still change other
 * fields after building.
 */
package kz.albevo.message.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import kz.albevo.message.domain.model.message.ConversationStyle;
import kz.albevo.message.domain.model.message.MessageType;

/**
 * Instances come from Builder.build() or from a Parcel. Some fields stay mutable through setters,
 * so one instance can be updated in place after it is built.
 */
public class Conversation implements Parcelable, Serializable {

    /**
     * Sentinel for an absent id. The builder's no-argument constructor sets every id field to it,
     * and the is* checks below treat any other value, including 0, as present.
     */
    public static final long ID_UNDEFINED = -1;

    /**
     * Default for mAdvertSectionId when the builder is created empty. Unlike the id fields, it is
     * not the -1 sentinel.
     */
    public static final long DEFAULT_ADVERT_SECTION_ID = 0;
    public static final boolean DEFAULT_IS_ONLINE = false;

    /**
     * Through Builder.setBlockStatus this is always -1 or 1 to 4. The Parcel constructor, the copy
     * constructor and setBlockStatus on this class store an int as given.
     */
    private int mBlockStatus;
    private long mId;
    private String mSubject;
    private long mAdvertId;
    private ChatMember mOther;
    private ConversationStyle mConversationStyle;
    private long mLastMessageId;
    private String mLastMessageText;
    private boolean mIsLastMessageOther;
    private MessageType mLastMessageType;
    private String mUpdatedAt;
    private String mCreatedAt;
    private long mFirstUnreadMessageId;
    private long mFirstUnreadOtherMessageId;
    private int mUnreadMessagesCount;
    private ConversationPermission mConversationPermission;
    private ConversationReplySpeed mConversationReplySpeed;
    private long mAdvertSectionId;
    private boolean mIsOnline;
    private String mType;
    private boolean mIsPinned;

    /**
     * Copies each builder field by reference, so ChatMember, ConversationStyle, permission and
     * reply-speed objects are shared with the builder and with any other Conversation built from
     * it.
     */
    protected Conversation(Builder builder) {
        mId = builder.getId();
        mSubject = builder.getSubject();
        mAdvertId = builder.getAdvertId();
        mOther = builder.getOther();
        mConversationStyle = builder.getConversationStyle();
        mLastMessageId = builder.getLastMessageId();
        mLastMessageText = builder.getLastMessageText();
        mIsLastMessageOther = builder.isLastMessageOther();
        mLastMessageType = builder.getLastMessageType();
        mFirstUnreadMessageId = builder.getFirstUnreadMessageId();
        mFirstUnreadOtherMessageId = builder.getFirstUnreadOtherMessageId();
        mUnreadMessagesCount = builder.getUnreadMessagesCount();
        mUpdatedAt = builder.getUpdatedAt();
        mCreatedAt = builder.getCreatedAt();
        mBlockStatus = builder.getBlockStatus();
        mConversationPermission = builder.getConversationPermission();
        mConversationReplySpeed = builder.getConversationReplySpeed();
        mAdvertSectionId = builder.getAdvertSectionId();
        mIsOnline = builder.isOnline();
        mType = builder.getType();
        mIsPinned = builder.isPinned();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Adding, removing or reordering a
     * field on one side without the other shifts every later read and corrupts the restored
     * object.
     */
    public Conversation(Parcel in) {
        mBlockStatus = in.readInt();
        mId = in.readLong();
        mSubject = in.readString();
        mAdvertId = in.readLong();
        // Nested Parcelables are read with the class loader of the runtime class, so the CREATOR
        // of ChatMember and the other nested types can be found.
        mOther = in.readParcelable(getClass().getClassLoader());
        mConversationStyle = in.readParcelable(getClass().getClassLoader());
        mLastMessageId = in.readLong();
        mLastMessageText = in.readString();
        mIsLastMessageOther = in.readByte() == 1;
        // MessageType is written as its string value and turned back into an enum constant through
        // findByValue. This keeps the round trip tied to the value string rather than to the
        // ordinal.
        mLastMessageType = MessageType.Companion.findByValue(in.readString());
        mUpdatedAt = in.readString();
        mCreatedAt = in.readString();
        mFirstUnreadMessageId = in.readLong();
        mFirstUnreadOtherMessageId = in.readLong();
        mUnreadMessagesCount = in.readInt();
        mConversationPermission = in.readParcelable(getClass().getClassLoader());
        mConversationReplySpeed = in.readParcelable(getClass().getClassLoader());
        mAdvertSectionId = in.readLong();
        mIsOnline = in.readByte() == 1;
        mType = in.readString();
        mIsPinned = in.readByte() == 1;
    }

    public long getId() {
        return mId;
    }

    public long getAdvertId() {
        return mAdvertId;
    }

    /**
     * True whenever an advert id has been set to anything but -1. The empty builder gives false,
     * and setAdvertId(0) gives true.
     */
    public boolean isAdvert() {
        return mAdvertId != ID_UNDEFINED;
    }

    public ChatMember getOther() {
        return mOther;
    }

    public ConversationStyle getConversationStyle() {
        return mConversationStyle;
    }

    public void setLastMessageId(long lastMessageId) {
        mLastMessageId = lastMessageId;
    }

    public String getLastMessageText() {
        return mLastMessageText;
    }

    public void setLastMessageText(String lastMessageText) {
        mLastMessageText = lastMessageText;
    }

    public int getUnreadMessagesCount() {
        return mUnreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        mUnreadMessagesCount = unreadMessagesCount;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * updatedAt feeds equals and hashCode. Changing it while the instance is a key in a hash-based
     * collection leaves it under its old hash, where lookups no longer find it.
     */
    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public boolean isLastMessageOther() {
        return mIsLastMessageOther;
    }

    /**
     * Derived only from the first-unread message id, not from mUnreadMessagesCount. A conversation
     * can report a non-zero count while this returns false if that id was left at -1.
     */
    public boolean isUnread() {
        return mFirstUnreadMessageId != ID_UNDEFINED;
    }

    /**
     * Same test as isUnread, but on the first unread message id of the other member.
     */
    public boolean isOtherUnread() {
        return mFirstUnreadOtherMessageId != ID_UNDEFINED;
    }

    public int getBlockStatus() {
        return mBlockStatus;
    }


    /**
     * Stores the value without the 1 to 4 filter that Builder.setBlockStatus applies.
     */
    public void setBlockStatus(int blockStatus) {
        mBlockStatus = blockStatus;
    }

    public ConversationPermission getConversationPermission() {
        return mConversationPermission;
    }

    public void setConversationPermission(ConversationPermission conversationPermission) {
        mConversationPermission = conversationPermission;
    }

    public ConversationReplySpeed getConversationReplySpeed() {
        return mConversationReplySpeed;
    }

    public long getAdvertSectionId() {
        return mAdvertSectionId;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    /**
     * Changes online state in place. Neither equals nor hashCode reads this field.
     */
    public void setIsOnline(boolean isOnline) {
        this.mIsOnline = isOnline;
    }

    public String getType() {
        return mType;
    }

    public boolean isPinned() {
        return mIsPinned;
    }

    /**
     * Two conversations are equal when they have the same id and the same updated-at string,
     * whatever their text, unread counts or members. Because of instanceof, a subclass instance
     * can compare equal to a plain Conversation.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Conversation)) {
            return false;
        }

        Conversation conversation = (Conversation) o;

        if (mId != conversation.mId) {
            return false;
        }

        // Requires mUpdatedAt to be non-null on this side. The builder defaults it to a non-null
        // value, but setUpdatedAt accepts null.
        return mUpdatedAt.equals(conversation.mUpdatedAt);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves, then mixes in the
        // updatedAt hash with the usual multiplier 31. For id -1, id >>> 32 is 0xFFFFFFFF, the xor
        // leaves only the high 32 bits set, and the int cast yields 0. For id 5 the fold yields 5.
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + mUpdatedAt.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read back by the Parcel constructor. mLastMessageType
     * must be non-null because getValue() is called on it. The builder defaults it to
     * MessageType.Message.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBlockStatus);
        dest.writeLong(mId);
        dest.writeString(mSubject);
        dest.writeLong(mAdvertId);
        dest.writeParcelable(mOther, flags);
        dest.writeParcelable(mConversationStyle, flags);
        dest.writeLong(mLastMessageId);
        dest.writeString(mLastMessageText);
        // Booleans travel as one byte, 1 or 0, and the reader treats only 1 as true.
        dest.writeByte((byte) (mIsLastMessageOther ? 1 : 0));
        dest.writeString(mLastMessageType.getValue());
        dest.writeString(mUpdatedAt);
        dest.writeString(mCreatedAt);
        dest.writeLong(mFirstUnreadMessageId);
        dest.writeLong(mFirstUnreadOtherMessageId);
        dest.writeInt(mUnreadMessagesCount);
        dest.writeParcelable(mConversationPermission, flags);
        dest.writeParcelable(mConversationReplySpeed, flags);
        dest.writeLong(mAdvertSectionId);
        dest.writeByte((byte) (mIsOnline ? 1 : 0));
        dest.writeString(mType);
        dest.writeByte((byte) (mIsPinned ? 1 : 0));
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * Setters return this so calls can be chained, except setPinned, which returns void and has to
     * be called as its own statement before build(). The getters exist so the Conversation
     * constructor can read the collected values.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        /**
         * Initialised here rather than in the no-argument constructor. The copy constructor
         * overwrites it with the source value.
         */
        private int mBlockStatus = -1;
        private long mId;
        private String mSubject;
        private long mAdvertId;
        private ChatMember mOther;
        private ConversationStyle mConversationStyle;
        private long mLastMessageId;
        private String mLastMessageText;
        private boolean mIsLastMessageOther;
        private MessageType mLastMessageType;
        private String mUpdatedAt;
        private String mCreatedAt;
        private long mFirstUnreadMessageId;
        private long mFirstUnreadOtherMessageId;
        private int mUnreadMessagesCount;
        private ConversationPermission mConversationPermission;
        private ConversationReplySpeed mConversationReplySpeed;
        private long mAdvertSectionId;
        private boolean mIsOnline;
        private String mType;
        private boolean mIsPinned;

        /**
         * Fills defaults for everything except mLastMessageText and mType, which stay null. Ids
         * start at ID_UNDEFINED, so an empty build is neither an advert nor unread.
         */
        public Builder() {
            mSubject = "";
            mOther = new ChatMember("");
            mConversationStyle = new ConversationStyle();
            mUpdatedAt = "";
            mCreatedAt = "";
            mId = ID_UNDEFINED;
            mAdvertId = ID_UNDEFINED;
            mLastMessageType = MessageType.Message;
            mLastMessageId = ID_UNDEFINED;
            mFirstUnreadMessageId = ID_UNDEFINED;
            mFirstUnreadOtherMessageId = ID_UNDEFINED;
            mUnreadMessagesCount = 0;
            mConversationPermission = new ConversationPermission();
            mConversationReplySpeed = new ConversationReplySpeed();
            mAdvertSectionId = DEFAULT_ADVERT_SECTION_ID;
            mIsOnline = DEFAULT_IS_ONLINE;
            mIsPinned = false;
        }

        /**
         * Makes a shallow copy. Reference fields such as mOther are shared with the source
         * conversation, so calling setName on the copy's member also changes the member of the
         * original. mBlockStatus is copied without the 1 to 4 filter.
         */
        public Builder(Conversation conversation) {
            mBlockStatus = conversation.mBlockStatus;
            mSubject = conversation.mSubject;
            mOther = conversation.mOther;
            mConversationStyle = conversation.mConversationStyle;
            mUpdatedAt = conversation.mUpdatedAt;
            mCreatedAt = conversation.mCreatedAt;
            mId = conversation.mId;
            mAdvertId = conversation.mAdvertId;
            mLastMessageType = conversation.mLastMessageType;
            mLastMessageId = conversation.mLastMessageId;
            mLastMessageText = conversation.mLastMessageText;
            mIsLastMessageOther = conversation.mIsLastMessageOther;
            mFirstUnreadMessageId = conversation.mFirstUnreadMessageId;
            mFirstUnreadOtherMessageId = conversation.mFirstUnreadOtherMessageId;
            mUnreadMessagesCount = conversation.mUnreadMessagesCount;
            mConversationPermission = conversation.mConversationPermission;
            mConversationReplySpeed = conversation.mConversationReplySpeed;
            mAdvertSectionId = conversation.mAdvertSectionId;
            mIsOnline = conversation.mIsOnline;
            mType = conversation.mType;
            mIsPinned = conversation.mIsPinned;
        }


        public Builder setSubject(String subject) {
            mSubject = subject;
            return this;
        }

        public Builder setOther(ChatMember other) {
            mOther = other;
            return this;
        }

        public Builder setConversationStyle(ConversationStyle conversationStyle) {
            mConversationStyle = conversationStyle;
            return this;
        }

        public Builder setUpdatedAt(String updatedAt) {
            mUpdatedAt = updatedAt;
            return this;
        }

        public Builder setCreatedAt(String createdAt) {
            mCreatedAt = createdAt;
            return this;
        }

        public Builder setId(long id) {
            mId = id;
            return this;
        }

        public Builder setAdvertId(long advertId) {
            mAdvertId = advertId;
            return this;
        }

        public Builder setLastMessageId(long lastMessageId) {
            mLastMessageId = lastMessageId;
            return this;
        }

        public Builder setLastMessageText(String lastMessageText) {
            mLastMessageText = lastMessageText;
            return this;
        }

        public Builder setLastMessageOther(boolean lastMessageOther) {
            mIsLastMessageOther = lastMessageOther;
            return this;
        }

        public Builder setFirstUnreadMessageId(long firstUnreadMessageId) {
            mFirstUnreadMessageId = firstUnreadMessageId;
            return this;
        }

        public Builder setFirstUnreadOtherMessageId(long firstUnreadOtherMessageId) {
            mFirstUnreadOtherMessageId = firstUnreadOtherMessageId;
            return this;
        }

        public Builder setUnreadMessagesCount(int unreadMessagesCount) {
            mUnreadMessagesCount = unreadMessagesCount;
            return this;
        }

        public Builder setLastMessageType(MessageType lastMessageType) {
            mLastMessageType = lastMessageType;
            return this;
        }

        /**
         * Accepts only 1, 2, 3 or 4 and maps every other input to -1. For example, 3 is kept as 3,
         * while 0 or 5 become -1.
         */
        public Builder setBlockStatus(int blockStatus) {
            if (blockStatus == 1
                    || blockStatus == 2
                    || blockStatus == 3
                    || blockStatus == 4
                    ) {

                mBlockStatus = blockStatus;
            } else {
                mBlockStatus = -1;
            }
            return this;
        }

        public Builder setConversationPermission(ConversationPermission conversationPermission) {
            mConversationPermission = conversationPermission;
            return this;
        }

        public Builder setConversationReplySpeed(ConversationReplySpeed conversationReplySpeed) {
            mConversationReplySpeed = conversationReplySpeed;
            return this;
        }

        public Builder setAdvertSectionId(long advertSectionId) {
            mAdvertSectionId = advertSectionId;
            return this;
        }

        public Builder setIsOnline(boolean isOnline) {
            mIsOnline = isOnline;
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        /**
         * Returns void, so a chain must stop before this call. For example, call
         * builder.setPinned(true) as its own statement, then builder.build().
         */
        public void setPinned(boolean pinned) {
            mIsPinned = pinned;
        }

        public int getBlockStatus() {
            return mBlockStatus;
        }

        public long getId() {
            return mId;
        }

        public String getSubject() {
            return mSubject;
        }

        public long getAdvertId() {
            return mAdvertId;
        }

        public ChatMember getOther() {
            return mOther;
        }

        public ConversationStyle getConversationStyle() {
            return mConversationStyle;
        }

        public long getLastMessageId() {
            return mLastMessageId;
        }

        public String getLastMessageText() {
            return mLastMessageText;
        }

        public boolean isLastMessageOther() {
            return mIsLastMessageOther;
        }

        public MessageType getLastMessageType() {
            return mLastMessageType;
        }

        public long getFirstUnreadMessageId() {
            return mFirstUnreadMessageId;
        }

        public long getFirstUnreadOtherMessageId() {
            return mFirstUnreadOtherMessageId;
        }

        public int getUnreadMessagesCount() {
            return mUnreadMessagesCount;
        }

        public String getUpdatedAt() {
            return mUpdatedAt;
        }

        public String getCreatedAt() {
            return mCreatedAt;
        }

        public ConversationPermission getConversationPermission() {
            return mConversationPermission;
        }

        public ConversationReplySpeed getConversationReplySpeed() {
            return mConversationReplySpeed;
        }

        public long getAdvertSectionId() {
            return mAdvertSectionId;
        }

        public boolean isOnline() {
            return mIsOnline;
        }

        public String getType() {
            return mType;
        }

        public boolean isPinned() {
            return mIsPinned;
        }

        /**
         * Each call creates a new Conversation from the current builder state. Objects built from
         * the same builder share its reference fields.
         */
        public Conversation build() {
            return new Conversation(this);
        }
    }

    /**
     * Describes the other participant of a conversation. Name and logo can be changed after
     * construction, while the other fields are fixed by the constructor or by the Parcel.
     */
    @SuppressWarnings("unused")
    public static class ChatMember implements Parcelable, Serializable {

        public static final String DEFAULT_NAME = "";
        public static final String DEFAULT_PROFILE_LOGO = "";
        public static final String DEFAULT_SUPPORT_GUIDE_LINK = "";
        public static final boolean DEFAULT_IS_BOT = false;
        /**
         * Unlike the other defaults, this one is true, so a member created from only a user id
         * reports a default logo.
         */
        public static final boolean DEFAULT_IS_DEFAULT_LOGO = true;
        public static final boolean DEFAULT_CAN_CHAT = false;

        private String mUserId;
        private String mName;
        private String mProfileLogo;
        private String mSupportGuideLink;
        private boolean mIsBot;
        private boolean mIsDefaultLogo;
        private boolean mCanChat;

        public ChatMember(String userId,
                          String name,
                          String profileLogo,
                          String supportGuideLink,
                          boolean isBot,
                          boolean isDefaultLogo,
                          boolean canChat) {
            mUserId = userId;
            mName = name;
            mProfileLogo = profileLogo;
            mSupportGuideLink = supportGuideLink;
            mIsBot = isBot;
            mIsDefaultLogo = isDefaultLogo;
            mCanChat = canChat;
        }

        /**
         * Creates a member with only a user id and every other field taken from the DEFAULT_
         * constants above: not a bot, default logo, unable to chat.
         */
        public ChatMember(String userId) {
            this(userId, DEFAULT_NAME, DEFAULT_PROFILE_LOGO, DEFAULT_SUPPORT_GUIDE_LINK, DEFAULT_IS_BOT, DEFAULT_IS_DEFAULT_LOGO, DEFAULT_CAN_CHAT);
        }

        public void setName(String name) {
            mName = name;
        }

        public void setProfileLogo(String profileLogo) {
            mProfileLogo = profileLogo;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getName() {
            return mName;
        }

        public String getProfileLogo() {
            return mProfileLogo;
        }

        public String getSupportGuideLink() {
            return mSupportGuideLink;
        }

        public boolean isBot() {
            return mIsBot;
        }

        public boolean isDefaultLogo() {
            return mIsDefaultLogo;
        }

        public boolean canChat() {
            return mCanChat;
        }

        /**
         * Reads in the same order writeToParcel writes: four strings followed by three flag bytes,
         * where only a byte of 1 counts as true.
         */
        public ChatMember(Parcel in) {
            mUserId = in.readString();
            mName = in.readString();
            mProfileLogo = in.readString();
            mSupportGuideLink = in.readString();
            mIsBot = in.readByte() == 1;
            mIsDefaultLogo = in.readByte() == 1;
            mCanChat = in.readByte() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the Parcel constructor. Conversation embeds this through
         * writeParcelable, so changing this layout also changes the layout of every parcelled
         * Conversation.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUserId);
            dest.writeString(mName);
            dest.writeString(mProfileLogo);
            dest.writeString(mSupportGuideLink);
            dest.writeByte((byte) (mIsBot ? 1 : 0));
            dest.writeByte((byte) (mIsDefaultLogo ? 1 : 0));
            dest.writeByte((byte) (mCanChat ? 1 : 0));
        }

        /**
         * Lists every field by its member name, including the support guide link and the three
         * flags, in declaration order.
         */
        @Override
        public String toString() {
            return "ChatMember{" +
                    "mUserId='" + mUserId + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mProfileLogo='" + mProfileLogo + '\'' +
                    ", mSupportGuideLink='" + mSupportGuideLink + '\'' +
                    ", mIsBot=" + mIsBot +
                    ", mIsDefaultLogo=" + mIsDefaultLogo +
                    ", mCanChat=" + mCanChat +
                    '}';
        }

        /**
         * Used by Conversation's Parcel constructor through readParcelable to rebuild mOther.
         */
        public static final Creator<ChatMember> CREATOR = new Creator<ChatMember>() {
            @Override
            public ChatMember createFromParcel(Parcel in) {
                return new ChatMember(in);
            }

            @Override
            public ChatMember[] newArray(int size) {
                return new ChatMember[size];
            }
        };
    }
}
