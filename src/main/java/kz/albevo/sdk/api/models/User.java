/*
 * Models the signed-in account, with one process-wide cached instance that UserHelper lazily
 * rebuilds from preferences and writes back whenever the balance changes. updateBalance refreshes
 * the balance from the server. It runs either directly or on a background thread when getBalance
 * finds the last refresh older than four minutes. A changed value is persisted and, if asked,
 * announced on the main thread as an OnBalanceUpdatedEvent through TorvilioBus. Request
 * credentials come from the stored token when one exists, and otherwise from an email-derived
 * Authorization header. Instances are also made by the Builder and the Parcel constructor, and the
 * nested event classes only carry values.
 */
package kz.albevo.sdk.api.models;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.Auth;
import kz.albevo.sdk.util.TorvilioBus;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

/**
 * Для сохранения состояния авторизации используется FlatBuffers и SharedPreferences.
 */
@Deprecated
public class User implements Parcelable, Auth {

    public static final String BALANCE_KEY = "balance";
    public static final String REGION_ID_KEY = "regionId";
    public static final String REGION_KEY = "region";
    public static final String NAME_KEY = "name";
    public static final String EMAIL_KEY = "email";
    public static final String LOCAL_PROJECT_ID_KEY = "localProjectId";
    public static final String ADDITION_INFO_KEY = "additionalInfo";
    public static final String CREATED_AT_KEY = "createdAt";
    public static final String IS_ACTIVATED_KEY = "isActivated";
    public static final String ID_KEY = "id";
    private static final String AUTHORIZATION_KEY = "Authorization";
    private static final String X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN";

    /**
     * Lock held by each background refresh thread, so two updateBalanceAsync calls on the same
     * instance run their fetches one after the other instead of interleaving writes to the balance
     * fields.
     */
    private final Object mObject = new Object();
    /**
     * Bound to the main looper, so balance events reach the bus on the main thread whatever thread
     * fetched the balance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = Logger.makeLogTag("User");

    /**
     * Cached current user for the whole process; null means either not loaded yet or signed out,
     * and getCurrentUser treats both the same way.
     */
    protected static User sUser;
    /**
     * Staleness limit for getBalance: 4 × 60 × 1000 = 240,000 ms, measured against
     * SystemClock.elapsedRealtime.
     */
    private static final long BALANCE_UPDATE_THRESHOLD_MS = 4 * 60 * 1000;

    public int id;
    public int localProjectId;
    public String email;
    public String username;
    public String regionId;
    public String region;
    public boolean isActivated;

    private int mBalance;
    private String createdAt;
    /**
     * elapsedRealtime of the last successful server fetch; it is 0 for instances made by the
     * constructor or Builder, so the first getBalance on such an instance normally starts a
     * refresh.
     */
    private long mBalanceUpdateTime;
    private AdditionalInfo additionalInfo;

    public User(int id, int localProjectId, String email, String userName, String regionId, String region, boolean isActivated, int balance, String createdAt, AdditionalInfo additionalInfo) {
        this.id = id;
        this.localProjectId = localProjectId;
        this.username = userName;
        this.regionId = regionId;
        this.region = region;
        this.isActivated = isActivated;
        this.email = email;
        this.mBalance = balance;
        this.createdAt = createdAt;
        this.additionalInfo = additionalInfo;
    }

    /**
     * Compares every field including the refresh timestamp, so two copies of one account fetched
     * at different times are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (id != user.id) return false;
        if (localProjectId != user.localProjectId) return false;
        if (isActivated != user.isActivated) return false;
        if (mBalance != user.mBalance) return false;
        if (mBalanceUpdateTime != user.mBalanceUpdateTime) return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        if (username != null ? !username.equals(user.username) : user.username != null)
            return false;
        if (regionId != null ? !regionId.equals(user.regionId) : user.regionId != null)
            return false;
        if (region != null ? !region.equals(user.region) : user.region != null) return false;
        if (createdAt != null ? !createdAt.equals(user.createdAt) : user.createdAt != null)
            return false;
        return additionalInfo != null ? additionalInfo.equals(user.additionalInfo) : user.additionalInfo == null;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + localProjectId;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + (regionId != null ? regionId.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (isActivated ? 1 : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + mBalance;
        result = 31 * result + (int) (mBalanceUpdateTime ^ (mBalanceUpdateTime >>> 32));
        result = 31 * result + (additionalInfo != null ? additionalInfo.hashCode() : 0);
        return result;
    }

    /**
     * Lazily loads the cached user from preferences. When nothing is stored the restore gives
     * null, sUser stays null and each later call tries again. UserHelper.init must have run first,
     * since the restore reads its preferences.
     */
    public static User getCurrentUser() {
        if (sUser == null) {
            sUser = UserHelper.restoreFromCredentials();
        }
        return sUser;
    }

    public static void setCurrentUser(User user) {
        sUser = user;
    }

    /**
     * The wipe comes first because it clears the whole preference file; run after the saves, it
     * would erase the user, token and global id just written, and it also drops anything left from
     * a previous account.
     */
    public static void saveUserCredential(User user, ApiCredential apiCredential) {
        UserHelper.wipeCredentials();
        UserHelper.saveUser(user);
        UserHelper.saveToken(apiCredential);
        UserHelper.saveGlobalId(apiCredential);
    }

    /**
     * Fetches the account by email through UserHelper.getUser and reads its balance. The timestamp
     * is reset on every successful fetch, but saving and dispatching happen only on a change: with
     * 100 cached, a server value of 100 only refreshes the time, while 150 is stored, saved and,
     * if dispatch is true, posted. Network, auth and parse failures propagate and leave both
     * fields untouched.
     */
    public int updateBalance(boolean dispatch) throws Exception {
        final String email = this.email;

        final JsonNode user = UserHelper.getUser(email);
        if (!user.hasNonNull(BALANCE_KEY)) {
            throw new ServerResponseException("couldn't parse balance");
        }
        // The key is known to be present and non-null here; a value that cannot be read as an int
        // becomes -1 and is then handled like any other balance.
        final int serverBalance = user.get(BALANCE_KEY).asInt(-1);

        mBalanceUpdateTime = SystemClock.elapsedRealtime();
        if (mBalance != serverBalance) {
            mBalance = serverBalance;
            UserHelper.saveUser(this);
            if (dispatch) {
                dispatchBalanceUpdate();
            }
        }

        return mBalance;
    }

    /**
     * Runs updateBalance on a new thread under mObject. Exceptions are caught and ignored, so a
     * failed refresh keeps the old balance and timestamp, and the next getBalance past the
     * threshold tries again.
     */
    public void updateBalanceAsync(final boolean dispatch) {
        new Thread(() -> {
            synchronized (mObject) {
                try {
                    updateBalance(dispatch);
                } catch (Exception ignore) {
                }
            }
        }, "kt.torvilio.user.GetBalance]").start();
    }

    /**
     * Returns the cached balance at once and, when the last fetch is too old, starts an async
     * refresh whose result arrives later as an event. For example, a last fetch at 1,000,000 ms
     * and now 1,250,000 ms give 250,000 > 240,000, so a refresh starts; each call in that window
     * may start another thread until one fetch succeeds.
     */
    public int getBalance() {
        final long currentTime = SystemClock.elapsedRealtime();
        final long timeDelta = currentTime - mBalanceUpdateTime;
        if (timeDelta > BALANCE_UPDATE_THRESHOLD_MS) {
            updateBalanceAsync(true);
        }
        return mBalance;
    }

    public int getBalanceInternal() {
        return mBalance;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public long getGlobalId() {
        return UserHelper.getGlobalId();
    }

    /**
     * Clears every stored preference, user, token and global id included, and drops the cached
     * instance, so a later getCurrentUser finds nothing to restore and returns null.
     */
    public void signOut() {
        UserHelper.wipeCredentials();
        User.setCurrentUser(null);
    }

    private void dispatchBalanceUpdate() {
        mHandler.post(() -> TorvilioBus.getBus().post(new OnBalanceUpdatedEvent(mBalance)));
    }

    public static class OnBalanceUpdatedEvent {
        public final int balance;

        public OnBalanceUpdatedEvent(int balance) {
            this.balance = balance;
        }
    }

    public static class OnSignedInEvent {
        public final User user;

        public OnSignedInEvent(User user) {
            this.user = user;
        }
    }

    public static class OnSignedOutEvent {
    }

    public static class OnRegisteredEvent {
        public final String email;

        public OnRegisteredEvent(String email) {
            this.email = email;
        }
    }

    public static class OnRestorePasswordEvent {
        public final String email;

        public OnRestorePasswordEvent(String email) {
            this.email = email;
        }
    }

    public static class Builder {
        private int id;
        private int localProjectId;
        private String email;
        private String username;
        private String regionId;
        private String region;
        private boolean isActivated;
        private String createdAt;
        private int balance;
        private AdditionalInfo additionalInfo;

        public Builder(int id, int localProjectId) {
            this.id = id;
            this.localProjectId = localProjectId;
        }

        public Builder setBalance(int balance) {
            this.balance = balance;
            return this;
        }

        public Builder setRegionId(String regionId) {
            this.regionId = regionId;
            return this;
        }

        public Builder setActivated(boolean activated) {
            isActivated = activated;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder setAdditionalInfo(AdditionalInfo additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        public User build() {
            return new User(id, localProjectId, email, username, regionId, region, isActivated, balance, createdAt, additionalInfo);
        }
    }

    /**
     * A stored token wins and yields a single X-AUTH-TOKEN entry. Without one, the email is
     * required and getDeprecatedAuth turns it into an Authorization entry; a null email throws
     * NullPointerException.
     */
    @Override
    public Map<String, String> getCredentials() {
        final String accessToken = UserHelper.getToken();
        if (accessToken != null) {
            final Map<String, String> map = new HashMap<>(1);
            map.put(X_AUTH_TOKEN_KEY, accessToken);
            return map;
        }

        if (email == null) {
            throw new NullPointerException("There is no credentials stored in preference. You may be forgotten to sign in");
        }

        return getDeprecatedAuth(email).getCredentials();
    }

    /**
     * Returns an Auth that builds a fresh one-entry map on each call, with the email passed
     * through Utils.convertToBase64 as the Authorization value.
     */
    public static Auth getDeprecatedAuth(final String email) {
        return () -> {
            final Map<String, String> map = new HashMap<>();
            map.put(AUTHORIZATION_KEY, Utils.convertToBase64(email));
            return map;
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor's read order exactly; a new field has
     * to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.localProjectId);
        dest.writeString(this.email);
        dest.writeString(this.username);
        dest.writeString(this.regionId);
        dest.writeString(this.region);
        dest.writeByte(this.isActivated ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdAt);
        dest.writeInt(this.mBalance);
        dest.writeLong(this.mBalanceUpdateTime);
        dest.writeParcelable(this.additionalInfo, flags);
    }

    protected User(Parcel in) {
        this.id = in.readInt();
        this.localProjectId = in.readInt();
        this.email = in.readString();
        this.username = in.readString();
        this.regionId = in.readString();
        this.region = in.readString();
        this.isActivated = in.readByte() != 0;
        this.createdAt = in.readString();
        this.mBalance = in.readInt();
        this.mBalanceUpdateTime = in.readLong();
        this.additionalInfo = in.readParcelable(AdditionalInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
