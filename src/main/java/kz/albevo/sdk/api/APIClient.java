package kz.albevo.sdk.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.albevo.network.NetworkManager;
import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.NoConnectionException;
import kz.albevo.network.exception.NotFoundException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.internal.DefaultRetryPolicy;
import kz.albevo.network.internal.RetryPolicy;
import kz.albevo.network.model.Auth;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.request.AbsJsonRequest;
import kz.albevo.network.request.AbsMultipartRequest;
import kz.albevo.network.request.Request;
import kz.albevo.sdk.api.models.Advertisement;
import kz.albevo.sdk.api.models.Parameter;
import kz.albevo.sdk.api.models.jsonparsing.JsonAPIParser;
import kz.albevo.sdk.database.DatabaseManager;
import kz.albevo.sdk.util.model.Response;

/**
 * Thin facade that builds advert requests for the network layer and reads parameter metadata from
 * the local database; every request method blocks until the network manager returns.
 */
public class APIClient {
    // String constants for JSON parsing
    public static final String ID_KEY = "id";
    public static final String VALUE_KEY = "value";
    public static final String NAME_KEY = "name";
    public static final String IDENTIFIERS_KEY = "identifiers";
    public static final String CATEGORY_KEY = "category";
    public static final String DATA_KEY = "data";
    public static final String SYSTEM_DATA_KEY = "system_data";
    public static final String SERVICE_DATA_KEY = "service_data";
    public static final String STORAGE_ID_KEY = "storageId";
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_KEY = "error";

    public static final String ADVERTS_SAVE = "/v1/adverts/save.json";
    public static final String ADVERTS_MOVE = "/v1/adverts/move.json";
    public static final String ADVERTS_ADD_PHOTOS = "/v1/adverts/addPhotos.json";
    public static final String ADVERTS_DELETE_PHOTOS = "/v1/adverts/deletePhotos.json";
    public static final String ADVERTS_SET_STATUS = "/v1/adverts/setStatus.json";
    public static final String USER_COUNT_ADVERTS = "/v1/user/countAllAdverts.json";

    public static final String SETTING_TURN_ON_KEY = "0 second";
    private static final String TO_KEY = "to";

    public static final String NAME = "name";
    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static final int UPLOAD_TIME_MAX = 2 * 60 * 1000;

    protected final NetworkManager mNetworkManager;
    protected DatabaseManager mDatabaseManager;

    /**
     * Photo uploads get their own policy so a large multipart body has the full two-minute
     * timeout; the other arguments are passed as 1 and 1.
     */
    private static final RetryPolicy PHOTO_UPLOAD_RETRY_POLICY = new DefaultRetryPolicy(UPLOAD_TIME_MAX, 1, 1);

    public APIClient(NetworkManager networkManager, DatabaseManager databaseManager) {
        mNetworkManager = networkManager;
        mDatabaseManager = databaseManager;
    }


    /**
     * @param id Unique identifier of parameter.
     * @return Parameter instance.
     */
    public Parameter getParameter(String id) {
        return mDatabaseManager.getParameter(id);
    }

    /**
     * @param categoryId Category identifier, which is dependent to parameter.
     * @param id         Unique identifier of parameter.
     * @return Parameter instance.
     */
    public Parameter getDependentParameter(long categoryId, String id) {
        return mDatabaseManager.getDependentParameter(categoryId, id);
    }

    /**
     * @param categoryId    Category identifier for whose parameters are needed.
     * @param dependentType Parameter type.
     * @return List of dependent parameters.
     */
    public List<Parameter> getParameterList(long categoryId, int dependentType) {
        return mDatabaseManager.getParameterList(categoryId, dependentType);
    }


    /**
     * Save (create new or update existing) advert data at storage server.
     * @param auth Authentication wrapper instance. <em>Could be null.</em>
     * @param storageId User's storing place.
     * @param advertId Advert identifier.
     * @param adData Advert data.
     * @return Saved advertisement data.
     * @throws NotFoundException On invalid Response from server.
     * @throws ServerResponseException On invalid data from server.
     * @throws AuthenticationException On failed authentication exception.
     * @throws NoConnectionException On weak internet connection or unavailable host exceptions.
     */
    public Response<Advertisement, Exception> postSaveAdvert(Auth auth, String storageId,
              long advertId, Map<String, Object> adData) throws NotFoundException, ServerResponseException,
            AuthenticationException, NoConnectionException {
        return postSaveAdvert(auth, storageId, advertId, adData, null, null);
    }

    /**
     * Save (create new or update existing) advert data at storage server.
     * @param auth Authentication wrapper instance. <em>Could be null.</em>
     * @param storageId User's storing place.
     * @param advertId Advert identifier.
     * @param adData Advert data.
     * @param serviceData Advert additional information like marker of publish and so on.
     * @return Saved advertisement data.
     * @throws NotFoundException On invalid Response from server.
     * @throws ServerResponseException On invalid data from server.
     * @throws AuthenticationException On failed authentication exception.
     * @throws NoConnectionException On weak internet connection or unavailable host exceptions.
     */
    public Response<Advertisement, Exception> postSaveAdvert(Auth auth, String storageId,
                                long advertId, Map<String, Object> adData, Map<String, Object> serviceData)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {
        return postSaveAdvert(auth, storageId, advertId, adData, serviceData, null);
    }

    /**
     * This method editing advert, sending this data to server and returning updated instance from it.
     * Saving existing or create new advertisement data at storage server.
     * @param auth Authentication wrapper instance. <em>Could be null.</em>
     * @param storageId User's storing place.
     * @param advertId Advert identifier.
     * @param adData Advert data.
     * @param serviceData Advert additional information like marker of publish and so on.
     * @param systemData Advert's service information.
     * @return Saved advertisement data.
     * @throws NotFoundException On invalid Response from server.
     * @throws ServerResponseException On invalid data from server.
     * @throws AuthenticationException On failed authentication exception.
     * @throws NoConnectionException On weak internet connection or unavailable host exceptions. 
     */
    public Response<Advertisement, Exception> postSaveAdvert(Auth auth, String storageId,
                                long advertId, Map<String, Object> adData, Map<String, Object> serviceData,
                                Map<String, Object> systemData)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {
        // Every advert endpoint carries storage id and advert id as request parameters, while the
        // payload goes in the body.
        Map<String, Object> params = new HashMap<>(2);
        params.put(STORAGE_ID_KEY, storageId);
        params.put(ID_KEY, advertId);

        // The data key is always sent, even when adData is null; service and system data are added
        // only when given, so the server never sees those keys set to null.
        Map<String, Object> body = new HashMap<>(1);
        body.put(DATA_KEY, adData);
        if (serviceData != null) {
            body.put(SERVICE_DATA_KEY, serviceData);
        }
        if (systemData != null) {
            body.put(SYSTEM_DATA_KEY, systemData);
        }

        AdvertJsonRequest request = new AdvertJsonRequest(Request.Method.POST, ADVERTS_SAVE);
        // Skipping the call leaves the request with whatever authorisation it has by default,
        // which lets callers save without credentials.
        if (auth != null) {
            request.setAuthorisation(auth);
        }
        request.setParams(params);
        request.setBody(body);

        return convertToNewResponse(mNetworkManager.execute(request));
    }

    /**
     * Setting status of advert at specified storage.
     * @param name Status name.
     * @param value New status value.
     * @return Response with updated model, if success.
     * @throws NotFoundException On invalid Response from server.
     * @throws ServerResponseException On invalid data from server.
     * @throws AuthenticationException On failed authentication exception.
     * @throws NoConnectionException On weak internet connection or unavailable host exceptions. 
     */
    public Response<Advertisement, Exception> postSetStatus(String storageId, long advertId, Advertisement.StatusName name,
                                                Advertisement.StatusValue value)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        Map<String, Object> params = new HashMap<>(2);
        params.put(STORAGE_ID_KEY, storageId);
        params.put(ID_KEY, advertId);

        Map<String, Object> body = new HashMap<>(2);
        // Only the enum keys are sent, not the enum names, so renaming a constant does not change
        // the wire format.
        body.put(NAME_KEY, name.key);
        body.put(VALUE_KEY, value.key);

        AdvertJsonRequest request = new AdvertJsonRequest(Request.Method.POST, ADVERTS_SET_STATUS);
        request.setParams(params);
        request.setBody(body);

        return convertToNewResponse(mNetworkManager.execute(request));
    }

    /**
     * Moving advert from one storage to another.
     * @param storageId User's storing place.
     * @param id Advert identifier.
     * @param to New storing place name.
     * @return Updated advert data.
     * @throws NotFoundException On invalid Response from server.
     * @throws ServerResponseException On invalid data from server.
     * @throws AuthenticationException On failed authentication exception.
     * @throws NoConnectionException On weak internet connection or unavailable host exceptions. 
     */
    public Response<Advertisement, Exception> postMoveAdvert(String storageId, long id, String to)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {
        Map<String, Object> params = new HashMap<>(2);
        params.put(STORAGE_ID_KEY, storageId);
        params.put(ID_KEY, id);

        Map<String, Object> body = new HashMap<>(1);
        body.put(TO_KEY, to);

        AdvertJsonRequest request = new AdvertJsonRequest(Request.Method.POST, ADVERTS_MOVE);
        request.setParams(params);
        request.setBody(body);

        return convertToNewResponse(mNetworkManager.execute(request));
    }


    /**
     * Add photos to specified advertisement instance.
     * @param storageId User's storing place.
     * @param advertId Advert identifier.
     * @param photos Photo file to upload.
     * @return Updated information about given advert.
     */
    public Response<Advertisement, Exception> postAddPhotos(String storageId, long advertId, File photos)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        Map<String, Object> params = new HashMap<>(2);
        params.put(STORAGE_ID_KEY, storageId);
        params.put(ID_KEY, advertId);

        Map<String, Object> body = new HashMap<>(1);
        // The multipart part name "file" is fixed here; the server reads the upload under that
        // name, and only one file is sent per call.
        body.put("file", photos);

        AdvertMultipartRequest request = new AdvertMultipartRequest(ADVERTS_ADD_PHOTOS);
        request.setParams(params);
        request.setBody(body);
        // Without this the upload would use the request's default retry policy, which may time out
        // before a large photo finishes.
        request.setRetryPolicy(PHOTO_UPLOAD_RETRY_POLICY);

        return convertToNewResponse(mNetworkManager.execute(request));
    }

    /**
     * Deleting photos from advertisement instance of specified user storage.
     * @param storageId User's storing place.
     * @param advertId Advert identifier.
     * @param photoIds List of files to delete based on their identifiers.
     * @return Updated information about given advert.
     * @throws NotFoundException On invalid Response from server.
     * @throws ServerResponseException On invalid data from server.
     * @throws AuthenticationException On failed authentication exception.
     * @throws NoConnectionException On weak internet connection or unavailable host exceptions. 
     */
    public Response<Advertisement, Exception> postDeletePhotos(String storageId, long advertId, List<Long> photoIds)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        Map<String, Object> params = new HashMap<>(2);
        params.put(STORAGE_ID_KEY, storageId);
        params.put(ID_KEY, advertId);

        Map<String, Object> body = new HashMap<>(1);
        body.put(IDENTIFIERS_KEY, photoIds);

        AdvertJsonRequest request = new AdvertJsonRequest(Request.Method.POST, ADVERTS_DELETE_PHOTOS);
        request.setParams(params);
        request.setBody(body);

        return convertToNewResponse(mNetworkManager.execute(request));
    }

    /**
     * Retrieving counters of advertisements by status.
     * @param auth Authentication instance.
     * @throws NotFoundException On invalid Response from server.
     * @throws ServerResponseException On invalid data from server.
     * @throws AuthenticationException On failed authentication exception.
     * @throws NoConnectionException On weak internet connection or unavailable host exceptions. 
     */
    public Response<List<kz.albevo.sdk.api.models.Counter>, Exception> getAllCounters(Auth auth)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {
        // Counters come back as a list rather than an advert, so this anonymous request parses
        // them itself instead of using AdvertJsonRequest.
        AbsJsonRequest<List<kz.albevo.sdk.api.models.Counter>> request =
                new AbsJsonRequest<List<kz.albevo.sdk.api.models.Counter>>(Request.Method.GET, USER_COUNT_ADVERTS) {
                    @Override
                    public kz.albevo.network.model.Response<List<kz.albevo.sdk.api.models.Counter>> parseNetworkResponse
                            (NetworkResponse response) throws ServerResponseException, AuthenticationException {
                        // Like the advert requests, this parser calls checkForServerErrors
                        // first, so an error body is never handed to parseCounters.
                        JsonNode json = super.parseJsonNode(response);
                        checkForServerErrors(response, json);
                        return new kz.albevo.network.model.Response<>(JsonAPIParser.parseCounters(json));
                    }
                };

        request.setAuthorisation(auth);

        // A raw cast lets the counter response pass through a converter typed for adverts; this
        // works because the converter only moves result and exception across and never reads them
        // as adverts.
        return convertToNewResponse((kz.albevo.network.model.Response) mNetworkManager.execute(request));
    }

    /**
     * Checks response from Server for error_code parameter. <br>
     * If one exists, extracts error_code value from thereof and creates
     * {@link kz.albevo.network.exception.ServerResponseException} to throw.
     * @param response Response instance to check for error.
     * @throws ServerResponseException To interrupt response transmission chain and inform calling code about exception.
     */
    public static void checkForServerErrors(NetworkResponse response, JsonNode json) throws ServerResponseException {

        // A body without error_code counts as success; the error check keys on error_code alone,
        // not on the HTTP status.
        if (json.isNull() || !json.has(ERROR_CODE_KEY)) {
            return;
        }

        // A non-numeric error_code becomes -1 rather than failing the parse.
        int errorCode = json.get(ERROR_CODE_KEY).asInt(-1);
        String message;
        if (json.has(ERROR_KEY)) {
            message = json.get(ERROR_KEY).asText();
        } else {
            // Falls back to the whole JSON text so the thrown exception still carries something
            // readable when the server omits the error message.
            message = "No error key from server in response: " + json.toString();
        }

        // The full response is also handed over as a map so callers can read any extra error
        // fields.
        Map<String, Object> errors = JsonAPIParser.getObjectMapper().convertValue(json, Map.class);
        throw new ServerResponseException(message, errorCode, response.getStatusCode(), errors);
    }

    /**
     * Adapts the network-layer response to the SDK's Success or Error type; a failure keeps the
     * original exception instead of throwing it.
     */
    private Response<Advertisement, Exception> convertToNewResponse(kz.albevo.network.model.Response<Advertisement> response) {
        if (!response.isSuccess()) {
            return new Response.Error<>(response.exception);
        }

        return new Response.Success<>(response.result);
    }

    /**
     * Shared parser for every JSON advert endpoint: server errors are checked before parsing, so
     * an error body is never read as an advert.
     */
    public static class AdvertJsonRequest extends AbsJsonRequest<Advertisement> {

        public AdvertJsonRequest(Request.Method method, String urlPath) {
            super(method, urlPath);
        }

        @Override
        public kz.albevo.network.model.Response<Advertisement> parseNetworkResponse(NetworkResponse response) throws ServerResponseException, AuthenticationException {
            JsonNode networkResponse = super.parseJsonNode(response);
            checkForServerErrors(response, networkResponse);
            return new kz.albevo.network.model.Response<>(JsonAPIParser.parseAdvertisement(networkResponse));
        }
    }

    /**
     * Same parsing as AdvertJsonRequest, used for multipart uploads.
     */
    public static class AdvertMultipartRequest extends AbsMultipartRequest<Advertisement> {

        public AdvertMultipartRequest(String urlPath) {
            super(urlPath);
        }

        @Override
        public kz.albevo.network.model.Response<Advertisement> parseNetworkResponse(NetworkResponse response) throws ServerResponseException, AuthenticationException {
            JsonNode networkResponse = super.parseJsonNode(response);
            checkForServerErrors(response, networkResponse);
            return new kz.albevo.network.model.Response<>(JsonAPIParser.parseAdvertisement(networkResponse));
        }
    }
}
