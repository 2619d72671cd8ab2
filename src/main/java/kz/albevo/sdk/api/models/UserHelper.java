/*
 * Stores and fetches the signed-in account for User, using the network manager and preference file
 * that init installs; every other method depends on that call having run. The account is saved as
 * a FlatBuffers UserTable with a nested AdditionalInfoTable and Base64-encoded into one preference
 * string. restoreFromCredentials reverses the same steps and rebuilds a User through its Builder.
 * The token and global id live in separate keys of the same file, so wipeCredentials removes all
 * three at once. getUser asks the server for one user by email and turns a reply that carries an
 * error code into an AuthenticationException.
 */
package kz.albevo.sdk.api.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import kz.albevo.network.NetworkManager;
import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.model.Response;
import kz.albevo.network.request.JsonRequest;
import kz.albevo.network.request.Request;
import kz.albevo.sdk.api.models.jsonparsing.JsonAPIParser;

public class UserHelper {
    private static final String PREFS_NAME = "kt.torvilio.user";
    static final String API_USER_KEY_EMAIL = "email";
    static final String API_USER_KEY_BALANCE = "balance";
    private static final String USER_PREFERENCE_KEY = "user";
    private static final String API_GET_USER_PATH = "/v1/user/getOne.json";
    private static final String API_KEY_ERROR = "error";
    private static final String API_KEY_ERROR_CODE = "error_code";
    private static final String API_TOKEN = "token";
    private static final String GLOBAL_ID = "global_id";

    /**
     * Set only by init; both stay null until it runs.
     */
    private static NetworkManager sNetworkManager;
    private static SharedPreferences sSharedPreferences;

    public static void init(NetworkManager apiService, Context context) {
        sNetworkManager = apiService;
        sSharedPreferences = initSharedPreferences(context);
    }

    /**
     * Sends a GET to the user endpoint with email as its single parameter. A successful response
     * is still checked for an error_code field before it is returned, and an unsuccessful one
     * rethrows the exception the response carries.
     */
    static JsonNode getUser(String email) throws Exception {
        final Map<String, Object> params = new HashMap<>(1);
        params.put(API_USER_KEY_EMAIL, email);
        final JsonRequest request = new JsonRequest(Request.Method.GET, API_GET_USER_PATH);
        request.setParams(params);

        final Response response = sNetworkManager.execute(request);
        if (response.isSuccess()) {
            JsonNode jsonNode = (JsonNode) response.result;
            checkAndThrowAuthExceptionIfNeeded(jsonNode);
            return jsonNode;
        }

        throw response.exception;
    }

    /**
     * All strings and the nested table are created before UserTable.createUserTable because
     * FlatBuffers cannot build child objects while a table is open. finish closes the buffer,
     * sizedByteArray trims it to the bytes in use, and NO_WRAP keeps the Base64 text on one line
     * so restoreFromCredentials can decode it with the same flag. apply updates the in-memory
     * preferences at once and writes to disk later.
     */
    static void saveUser(User user) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int email = builder.createString(user.email);
        int name = builder.createString(user.username);
        int createdAt = builder.createString(user.getCreatedAt());
        int region = builder.createString(user.region);
        int regionId = builder.createString(user.regionId);
        int additionalInfo = getAdditionalInfoOffset(builder, user.getAdditionalInfo());
        int offset = UserTable.createUserTable(builder, user.id, user.localProjectId, email, name, user.getBalanceInternal(), createdAt, regionId, region, user.isActivated, additionalInfo);
        builder.finish(offset);
        editor.putString(USER_PREFERENCE_KEY, Base64.encodeToString(builder.sizedByteArray(), Base64.NO_WRAP));
        editor.apply();
    }

    /**
     * Creates the strings first, in any order, and then passes their offsets to
     * createAdditionalInfoTable. The argument order there follows that method's parameter list,
     * not the creation order above, so the two lists must not be matched by position.
     */
    static int getAdditionalInfoOffset(FlatBufferBuilder builder, AdditionalInfo additionalInfo) {
        int address = builder.createString(additionalInfo.address);
        int alias = builder.createString(additionalInfo.alias);
        int biography = builder.createString(additionalInfo.biography);
        int createdAt = builder.createString(additionalInfo.createdAt);
        int gender = builder.createString(additionalInfo.gender);
        int mapLatitude = builder.createString(additionalInfo.mapLatitude);
        int mapLongitude = builder.createString(additionalInfo.mapLongitude);
        int mapZoom = builder.createString(additionalInfo.mapZoom);
        int name = builder.createString(additionalInfo.name);
        int profileLink = builder.createString(additionalInfo.profileLink);
        int profileLogo = builder.createString(additionalInfo.profileLogo);
        int whatsappPhones = builder.createString(additionalInfo.whatsappPhones);
        int viberPhones = builder.createString(additionalInfo.viberPhones);
        int phones = builder.createString(additionalInfo.phones);
        int website = builder.createString(additionalInfo.website);
        int skype = builder.createString(additionalInfo.skype);
        int facebook = builder.createString(additionalInfo.facebook);
        int vkontakte = builder.createString(additionalInfo.vkontakte);
        int mailruAgent = builder.createString(additionalInfo.mailruAgent);
        int icq = builder.createString(additionalInfo.icq);
        int rate = builder.createString(additionalInfo.rate);
        int rateCount = builder.createString(additionalInfo.rateCount);
        return AdditionalInfoTable.createAdditionalInfoTable(builder, additionalInfo.isDisabled(), gender, mapZoom, mapLongitude, mapLatitude, name, alias, address, biography, createdAt, profileLogo, profileLink, whatsappPhones, viberPhones, phones, icq, skype, mailruAgent, website, vkontakte, facebook, rate, rateCount);
    }

    static void saveToken(Credential credential) {
        sSharedPreferences.edit()
                .putString(API_TOKEN, credential.getToken())
                .apply();
    }

    /**
     * Returns null when no token has been saved, which is how User.getCredentials decides to fall
     * back to the email header.
     */
    static String getToken() {
        return sSharedPreferences.getString(API_TOKEN, null);
    }

    static void saveGlobalId(ApiCredential apiCredential) {
        sSharedPreferences.edit()
                .putLong(GLOBAL_ID, apiCredential.getUserId())
                .apply();
    }

    /**
     * Returns 0 when no id is stored, for instance after a wipe.
     */
    static long getGlobalId() {
        return sSharedPreferences.getLong(GLOBAL_ID, 0);
    }

    /**
     * clear removes every key in this preference file, not only the token, so the saved user and
     * global id go too.
     */
    static void wipeCredentials() {
        sSharedPreferences.edit()
                .clear()
                .apply();
    }

    /**
     * Returns null when the user string is missing or empty. Otherwise it decodes with the NO_WRAP
     * flag saveUser used, reads the root table and copies each field into a User.Builder,
     * narrowing the two ids with an int cast. The refresh timestamp is not stored, so a restored
     * user starts at 0 and its first getBalance normally triggers a fetch.
     */
    static User restoreFromCredentials() {
        String encodedUser = sSharedPreferences.getString(USER_PREFERENCE_KEY, null);
        if (TextUtils.isEmpty(encodedUser)) {
            return null;
        }
        UserTable userTable = UserTable.getRootAsUserTable(ByteBuffer.wrap(Base64.decode(encodedUser, Base64.NO_WRAP)));
        User.Builder userBuilder = new User.Builder((int) userTable.id(), (int) userTable.localProjectId());
        userBuilder.setBalance(userTable.balance());
        userBuilder.setUsername(userTable.name());
        userBuilder.setEmail(userTable.email());
        userBuilder.setRegion(userTable.region());
        userBuilder.setRegionId(userTable.regionId());
        userBuilder.setCreatedAt(userTable.createdAt());
        userBuilder.setActivated(userTable.isActivated());
        AdditionalInfo additionalInfo = restoreAdditionalInfo(userTable.additionalInfo());
        userBuilder.setAdditionalInfo(additionalInfo);
        return userBuilder.build();
    }

    /**
     * Copies each table field into AdditionalInfo.Builder; the vk and whatsappPhones accessors
     * feed setVkontakte and setWhatsapp.
     */
    static AdditionalInfo restoreAdditionalInfo(AdditionalInfoTable additionalInfoTable) {
        AdditionalInfo.Builder builder = new AdditionalInfo.Builder();
        builder.setDisabled(additionalInfoTable.isDisabled())
                .setGender(additionalInfoTable.gender())
                .setMapZoom(additionalInfoTable.mapZoom())
                .setMapLongitude(additionalInfoTable.mapLongitude())
                .setMapLatitude(additionalInfoTable.mapLatitude())
                .setName(additionalInfoTable.name())
                .setAlias(additionalInfoTable.alias())
                .setAddress(additionalInfoTable.address())
                .setBiography(additionalInfoTable.biography())
                .setCreatedAt(additionalInfoTable.createdAt())
                .setProfileLogo(additionalInfoTable.profileLogo())
                .setProfileLink(additionalInfoTable.profileLink())
                .setWhatsapp(additionalInfoTable.whatsappPhones())
                .setViberPhones(additionalInfoTable.viberPhones())
                .setPhones(additionalInfoTable.phones())
                .setIcq(additionalInfoTable.icq())
                .setSkype(additionalInfoTable.skype())
                .setMailruAgent(additionalInfoTable.mailruAgent())
                .setWebsite(additionalInfoTable.website())
                .setVkontakte(additionalInfoTable.vk())
                .setFacebook(additionalInfoTable.facebook())
                .setRate(additionalInfoTable.rate())
                .setRateCount(additionalInfoTable.rateCount());
        return builder.build();
    }

    private static SharedPreferences initSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null node passes. Any non-null error_code, even in a successful response, becomes an
     * AuthenticationException carrying the code (-1 if it is not numeric), the error text and the
     * whole reply converted into a map.
     */
    private static void checkAndThrowAuthExceptionIfNeeded(JsonNode jsonNode) throws AuthenticationException {
        if (jsonNode == null) {
            return;
        }

        if (jsonNode.hasNonNull(API_KEY_ERROR_CODE)) {
            final int errorCode = jsonNode.get(API_KEY_ERROR_CODE).asInt(-1);
            final String error = jsonNode.get(API_KEY_ERROR).asText(null);

            final Map<String, String> map = JsonAPIParser.getObjectMapper().convertValue(jsonNode, Map.class);

            final AuthenticationException authenticationException = new AuthenticationException("auth error",
                    errorCode,
                    -1,
                    error,
                    map);

            throw authenticationException;
        }
    }
}
