/*
 * Turns Jackson JsonNode trees from API responses into SDK model objects: parameters with their
 * validators and HTML value descriptors, advertisements with their files and photos, counters,
 * credentials, favorites and view statistics. Most parsers read fields one by one and use a
 * default (-1, "", false, null, an UNKNOWN enum or an empty map) when a field is absent or JSON
 * null, as decided by isNull and isNotNull. The String entry points first read text into a tree
 * with the shared ObjectMapper from getObjectMapper, then hand the tree to their JsonNode
 * overload. Free-form objects are flattened by parseMap, parseArray and getRightNodeValue into
 * plain maps, lists and boxed values. The mapper and the validator factory are each created on
 * first use and then shared by all later calls.
 */
package kz.albevo.sdk.api.models.jsonparsing;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kz.albevo.sdk.api.Storage;
import kz.dalbebex.objects.Favorite;
import kz.albevo.sdk.api.models.Advertisement;
import kz.albevo.sdk.api.models.ApiCredential;
import kz.albevo.sdk.api.models.Counter;
import kz.albevo.sdk.api.models.HtmlValue;
import kz.albevo.sdk.api.models.HtmlValuesDescriptor;
import kz.albevo.sdk.api.models.NbViewsItem;
import kz.albevo.sdk.api.models.NbViewsResponse;
import kz.albevo.sdk.api.models.Parameter;
import kz.albevo.sdk.api.models.files.FileInAdv;
import kz.albevo.sdk.api.models.files.Photo;
import kz.albevo.sdk.api.models.validators.Validator;
import kz.albevo.sdk.api.models.validators.ValidatorFactory;
import kz.albevo.sdk.api.models.validators.ValidatorUnrecognizedException;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

public class JsonAPIParser {

    /**
     * Log tag for every Logger.e call here: a validator string that can't be read, a validator
     * that isn't recognized, or a favorite id that isn't a number.
     */
    private static final String TAG = Logger.makeLogTag("JsonAPIParser", "kt-sdk_");

    /* default static object mapper */
    private static ObjectMapper objectMapper;

    /**
     * Keys read from each per-advert entry of the view-statistics response by parseNbViewsItem.
     */
    private static final String NB_VIEWS_KEY = "nb_views";
    private static final String NB_PHONE_VIEWS_KEY = "nb_phone_views";

    /**
     * Shared by parseAdvertisement, where it holds the advert's own field map, and by
     * parseNbViewsData, where it wraps the per-advert statistics.
     */
    private static final String DATA_KEY = "data";

    /**
     * Created on the first call to getValidatorFactory and reused for all later validator lookups.
     */
    private static ValidatorFactory sValidatorFactory;


    public static ObjectMapper getObjectMapper() {
        // Created on the first call only. Unquoted object keys are allowed, so text such as
        // {name:"x"} is accepted by every String entry point here.
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        }
        return objectMapper;
    }

    /**
     * Each field falls back to a default when absent or JSON null: -1 for id, parent_id and
     * version (also when asLong can't convert the value), "" for most strings, null for labelEng
     * and labelKaz, and false for the flags.
     */
    public static Parameter parseParameter(JsonNode parameterNode) {
        JsonNode idNode = parameterNode.get("id");
        long id = isNotNull(idNode) ? idNode.asLong(-1) : -1;

        JsonNode parentIdNode = parameterNode.get("parent_id");
        long parentId = isNotNull(parentIdNode) ? parentIdNode.asLong(-1) : -1;

        JsonNode versionNode = parameterNode.get("version");
        long version = isNotNull(versionNode) ? versionNode.asLong(-1) : -1;

        JsonNode nameNode = parameterNode.get("name");
        String name = isNotNull(nameNode) ? nameNode.asText() : "";

        JsonNode labelNode = parameterNode.get("label");
        String label = isNotNull(labelNode) ? labelNode.asText() : "";

        JsonNode labelEngNode = parameterNode.get("labelEng");
        String labelEng = isNotNull(labelEngNode) ? labelEngNode.asText() : null;

        JsonNode labelKazNode = parameterNode.get("labelKaz");
        String labelKaz = isNotNull(labelKazNode) ? labelKazNode.asText() : null;

        JsonNode formLabelNode = parameterNode.get("formLabel");
        String formLabel = isNotNull(formLabelNode) ? formLabelNode.asText() : "";

        JsonNode updatedAtNode = parameterNode.get("updatedAt");
        String updatedAt = isNotNull(updatedAtNode) ? updatedAtNode.asText() : "";

        JsonNode requiredNode = parameterNode.get("required");
        boolean required = isNotNull(requiredNode) ? requiredNode.asBoolean(false) : false;

        JsonNode isModeratedNode = parameterNode.get("is_moderated");
        boolean isModerated = isNotNull(isModeratedNode) ? isModeratedNode.asBoolean(false) : false;

        JsonNode hasDependentsNode = parameterNode.get("has_dependents");
        boolean hasDependents = isNotNull(hasDependentsNode) ? hasDependentsNode.asBoolean(false) : false;

        // The type stays UNKNOWN unless "type" is present; the text is mapped by
        // Parameter.getParameterTypeByName.
        Parameter.ParameterType type = Parameter.ParameterType.UNKNOWN;
        JsonNode typeNode = parameterNode.get("type");
        if (isNotNull(typeNode)) {
            type = Parameter.getParameterTypeByName(typeNode.asText());
        }

        // The validators, placeholders and html sections stay null, not empty, when their key is
        // missing, so callers must tell "absent" apart from "empty".
        JsonNode validatorsNode = parameterNode.get("validators");
        List<Validator> validators = isNotNull(validatorsNode) ? parseValidatorsList(validatorsNode) : null;

        JsonNode placeholdersList = parameterNode.get("placeholders");
        Map<String, Object> placeholders = isNotNull(placeholdersList) ? parseMap(placeholdersList) : null;

        JsonNode htmlValuesNode = parameterNode.get("html");
        HtmlValuesDescriptor html = isNotNull(htmlValuesNode) ? parseHtmlPresenterModel(htmlValuesNode) : null;

        return new Parameter(id, parentId, version, name, label, labelEng, labelKaz, formLabel, updatedAt, required,
                isModerated, hasDependents, type, validators, placeholders, html);
    }

    /**
     * Accepts either an array or a single object; a lone object is wrapped into a one-element
     * list, so the caller always gets a list.
     */
    public static List<Parameter> parseParameterList(JsonNode parameterNode) {
        List<Parameter> parametersList;

        if (parameterNode.isArray()) {
            parametersList = new ArrayList<>(parameterNode.size());

            for (JsonNode arrayItem : parameterNode) {
                parametersList.add(parseParameter(arrayItem));
            }
        } else {
            parametersList = new ArrayList<>();

            parametersList.add(parseParameter(parameterNode));
        }
        return parametersList;
    }

    /**
     * A null string, or text the mapper can't read, yields an empty list; the read error is logged
     * and not rethrown.
     */
    public static List<Validator> parseValidatorsList(String validatorsList) {
        List<Validator> validators = new ArrayList<>();

        if (validatorsList != null) {
            try {
                JsonNode root = getObjectMapper().readTree(validatorsList);
                validators = parseValidatorsList(root);
            } catch (IOException e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }
        }

        return validators;
    }

    /**
     * Entries that raise ValidatorUnrecognizedException are logged and dropped, so the result can
     * be shorter than the input; for example, three entries with one unreadable entry yield two
     * validators.
     */
    public static List<Validator> parseValidatorsList(JsonNode validatorsNode) {
        List<Validator> validators;

        if (validatorsNode.isArray()) {
            validators = new ArrayList<>(validatorsNode.size());

            for (JsonNode validatorItemNode : validatorsNode) {
                try {
                    validators.add(parseValidator(validatorItemNode));
                }
                catch (ValidatorUnrecognizedException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        } else {
            validators = new ArrayList<>();
            try {
                validators.add(parseValidator(validatorsNode));

            } catch (ValidatorUnrecognizedException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return validators;
    }

    /**
     * A validator may be given as a bare string, such as "required", or as an object with a "name"
     * field; any other shape is reported as unrecognized. The name is resolved by the shared
     * factory.
     */
    public static Validator parseValidator(JsonNode validatorNode) throws ValidatorUnrecognizedException {
        if (validatorNode == null) {
            // Null is a caller error, so it raises an unchecked exception rather than the checked
            // one that the list parsers catch and log.
            throw new IllegalArgumentException("You sent null validatorNode to create validator");
        } else {
            String validatorName;
            if (validatorNode.isTextual()) {
                validatorName = validatorNode.asText();
            } else if (validatorNode.has("name")) {
                validatorName = validatorNode.get("name").asText();
            } else {
                throw new ValidatorUnrecognizedException("Can't parse validator node: " + validatorNode.toString());
            }

            return getValidatorFactory().getValidatorByName(validatorName);
        }
    }


    /**********************************************  HtmlValues mutation methods  *******************************************************/

    /**
     * Builds a bracketed string from the "name" fields of the given validators.
     *
     * @param validatorsList - JSON string
     * @return JSON string, encoded into []
     */
    @Deprecated
    public static String composeValidatorList(String validatorsList) throws IOException {
        // Example: [{"name":"a"},{"name":"b"}] gives ["a","b"], because appending a JsonNode uses
        // its JSON form, which keeps the quotes around text names. Input for which Utils.isEmpty
        // holds gives [].
        String nameStr = "";

        if (!Utils.isEmpty(validatorsList)) {
            JsonNode root = getObjectMapper().readTree(validatorsList);
            for (int i = 0; i < root.size(); i++) {
                if (i > 0) {
                    nameStr += ",";
                }
                JsonNode objectNode = root.get(i);
                nameStr += objectNode.get("name");
            }
        }
        return "[" + nameStr + "]";
    }

    /* HTML presenter model parsers */
    public static HtmlValuesDescriptor parseHtmlPresenterModel(JsonNode htmlValuesNode) {

        // Element type and value type both default to UNKNOWN when their keys are missing.
        HtmlValuesDescriptor.ElementType element = HtmlValuesDescriptor.ElementType.UNKNOWN;
        HtmlValuesDescriptor.ValueType valueType = HtmlValuesDescriptor.ValueType.UNKNOWN;
        JsonNode elementNode = htmlValuesNode.get("element");
        if (isNotNull(elementNode)) {
            element = HtmlValuesDescriptor.getElementTypeByName(elementNode.asText());
        }

        JsonNode valueTypeNode = htmlValuesNode.get("type");
        if (isNotNull(valueTypeNode)) {
            valueType = HtmlValuesDescriptor.getValueTypeByName(valueTypeNode.asText());
        }

        // values, popular and elementSearch stay null when absent; the same local variable is
        // reused for each of the three lookups.
        List<HtmlValue> values = null;
        List<HtmlValue> popularValues = null;
        String elementSearch = null;
        JsonNode valuesNode = htmlValuesNode.get("values");

        if (isNotNull(valuesNode)) {
            values = parseHtmlValues(valuesNode);
        }
        valuesNode = htmlValuesNode.get("popular");
        if (isNotNull(valuesNode)) {
            popularValues = parseHtmlValues(valuesNode);
        }

        valuesNode = htmlValuesNode.get("elementSearch");
        if (isNotNull(valuesNode)) {
            elementSearch = valuesNode.asText();
        }

        // Popular values aren't a constructor argument, so they are set afterwards; null is passed
        // on when "popular" is absent.
        HtmlValuesDescriptor htmlValuesDescriptor = new HtmlValuesDescriptor(element, valueType, values, elementSearch);
        htmlValuesDescriptor.setPopularValues(popularValues);
        return htmlValuesDescriptor;
    }

    /**
     * A read failure propagates as IOException, unlike in parseValidatorsList(String), which logs
     * it.
     */
    public static List<HtmlValue> parseHtmlValues(String htmlValues) throws IOException {
        ObjectMapper mapper = getObjectMapper();
        JsonNode htmlValuesNode = mapper.readTree(htmlValues);
        return parseHtmlValues(htmlValuesNode);
    }

    /**
     * An array yields one HtmlValue per non-null element, a single object yields a one-element
     * list, and JSON null yields null rather than an empty list.
     */
    public static List<HtmlValue> parseHtmlValues(JsonNode htmlValues) {
        List<HtmlValue> htmlValueList = null;

        /* parse html values node */
        if (htmlValues.isArray()) {
            htmlValueList = new ArrayList<>(htmlValues.size());
            for (JsonNode valueNode : htmlValues) {
                if (isNotNull(valueNode)) {
                    htmlValueList.add(parseHtmlValue(valueNode));
                }
            }

        } else if (isNotNull(htmlValues)) {
            htmlValueList = new ArrayList<>();
            htmlValueList.add(parseHtmlValue(htmlValues));
        }

        return htmlValueList;
    }

    public static HtmlValue parseHtmlValue(JsonNode htmlValue) {
        /* parse globals */
        JsonNode jsonNode = htmlValue.get("key");
        // key and value default to ""; additional, produced, grbody and parentId default to null.
        String key = isNotNull(jsonNode) ? jsonNode.asText() : "";

        jsonNode = htmlValue.get("value");
        String value = isNotNull(jsonNode) ? jsonNode.asText() : "";

        jsonNode = htmlValue.get("additional");
        String additional = isNotNull(jsonNode) ? jsonNode.asText() : null;

        jsonNode = htmlValue.get("produced");
        String produced = isNotNull(jsonNode) ? jsonNode.asText() : null;


        jsonNode = htmlValue.get("auto.car.grbody");
        String grbody = isNotNull(jsonNode) ? jsonNode.asText() : null;

        // The parent id is read from camelCase first and from snake_case only as a fallback, so
        // parentId wins when both are present.
        jsonNode = htmlValue.get("parentId");
        if (isNull(jsonNode)) {
            jsonNode = htmlValue.get("parent_id");
        }

        String parentId = isNotNull(jsonNode) ? jsonNode.asText() : null;

        // The coordinates la and lo and the zoom z default to 0 when missing.
        jsonNode = htmlValue.get("la");
        double la = isNotNull(jsonNode) ? jsonNode.asDouble() : 0D;

        jsonNode = htmlValue.get("lo");
        double lo = isNotNull(jsonNode) ? jsonNode.asDouble() : 0D;

        jsonNode = htmlValue.get("z");
        int zoom = isNotNull(jsonNode) ? jsonNode.asInt() : 0;

        Map<String, Object> extraData;
        jsonNode = htmlValue.get("extra");
        extraData = isNotNull(jsonNode) ? parseMap(jsonNode) : null;
        Map<String, Object> valuesMap;
        // With rawValues, its entries become the values map, and its "value" entry, if non-null,
        // replaces the value read above; for example, {"value":"1","rawValues":{"value":2}} gives
        // value "2". Without rawValues, the whole node is flattened into the map, including key
        // and value.
        if (htmlValue.has("rawValues")) {
            valuesMap = parseMap(htmlValue.get("rawValues"));

            Object nodeValue = valuesMap.get("value");
            if (nodeValue != null) {
                value = nodeValue.toString();
            }

        } else {
            valuesMap = parseMap(htmlValue);
        }

        return new HtmlValue(key, value, additional, produced, grbody, parentId, extraData, valuesMap, la, lo, zoom);
    }

    /******************************************************************************************************************************/

    public static Advertisement parseAdvertisement(String advertJson) throws IOException {
        // Read errors propagate to the caller as IOException.
        JsonNode advertNode = getObjectMapper().readTree(advertJson);
        return parseAdvertisement(advertNode);
    }

    /**
     * id and version default to -1 and storage to Storage.UNKNOWN. The three data maps are never
     * null and are empty when missing, while the file list is null when "Files" is absent. The
     * node's full JSON text is also passed to the model.
     */
    public static Advertisement parseAdvertisement(JsonNode advertNode) {
        JsonNode jsonNode = advertNode.get("id");
        long id = isNotNull(jsonNode) ? jsonNode.asLong(-1) : -1L;

        Storage storage = Storage.UNKNOWN;
        jsonNode = advertNode.get("storage_id");
        if (isNotNull(jsonNode)) {
            storage = Storage.getStorageType(jsonNode.asText());
        }
        jsonNode = advertNode.get("version");
        long version = isNotNull(jsonNode) ? jsonNode.asLong(-1) : -1;

        jsonNode = advertNode.get("updated_at");
        String updatedAt = isNotNull(jsonNode) ? jsonNode.asText() : "";

        jsonNode = advertNode.get(DATA_KEY);
        Map<String, Object> map = isNotNull(jsonNode) ? parseMap(jsonNode) : new HashMap<String, Object>();

        jsonNode = advertNode.get("system_data");
        Map<String, Object> system = isNotNull(jsonNode) ? parseMap(jsonNode) : new HashMap<String, Object>();

        jsonNode = advertNode.get("service_data");
        Map<String, Object> service = isNotNull(jsonNode) ? parseMap(jsonNode) : new HashMap<String, Object>();

        List<FileInAdv> fileList = null;
        jsonNode = advertNode.get("Files");
        if (isNotNull(jsonNode)) {
            fileList = parseFiles(jsonNode);
        }

        return new Advertisement(id, storage, version, updatedAt, map, system, service, fileList, advertNode.toString());
    }

    /**
     * Files come either as an array of objects that carry their own "id", or as an object keyed by
     * numeric id. Both forms stop after 500 entries: the counter is incremented after each add, so
     * the 500th add reaches the limit and ends the loop.
     */
    private static List<FileInAdv> parseFiles(JsonNode filesListNode) {
        /* max advert files quantity */
        final int MAX_FILES_QTY = 500;
        List<FileInAdv> fileList = new ArrayList<>(filesListNode.size());
        if (filesListNode.isArray()) {
            int counter = 0;
            for (final JsonNode fileNode : filesListNode) {
                final FileInAdv file = parseFile(fileNode);
                fileList.add(file);
                if (MAX_FILES_QTY == ++counter) {
                    break;
                }
            }
        } else if (filesListNode.isObject()) {
            int counter = 0;
            Iterator<Map.Entry<String, JsonNode>> iterator = filesListNode.fields();
            while (iterator.hasNext()) {
                final Map.Entry<String, JsonNode> fileEntry = iterator.next();
                // Keys in the object form must be decimal longs; any other key throws
                // NumberFormatException out of the parser.
                final long fileId = Long.parseLong(fileEntry.getKey());
                final FileInAdv file = parseFile(fileEntry.getValue(), fileId);
                fileList.add(file);
                if (MAX_FILES_QTY == ++counter) {
                    break;
                }
            }
        }
        return fileList;
    }

    /**
     * An array entry without a usable id produces null, and parseFiles still adds that null to the
     * list.
     */
    private static FileInAdv parseFile(final JsonNode fileNode) {
        final JsonNode jsonNode = fileNode.get("id");
        if (isNotNull(jsonNode)){
            return parseFile(fileNode, jsonNode.asLong());
        } else {
            return null;
        }
    }

    /**
     * The mime-type decides the model: values starting with "image/" become a Photo with
     * dimensions, and everything else becomes a plain FileInAdv. A missing mime-type counts as ""
     * and so gives a plain file.
     */
    private static FileInAdv parseFile(final JsonNode fileNode, final long id) {
        final FileInAdv file;

        JsonNode jsonNode;

        jsonNode = fileNode.get("mime-type");
        String mimeType = isNotNull(jsonNode)?jsonNode.asText():"";

        jsonNode = fileNode.get("path");
        String path = isNotNull(jsonNode)?jsonNode.asText():"";

        jsonNode = fileNode.get("size");
        long size = isNotNull(jsonNode)?jsonNode.asLong():0;

        if (!mimeType.startsWith("image/")) {
            file = new FileInAdv(id, mimeType, path, size);
        } else {
            file = parsePhoto(fileNode, id);
        }
        return file;
    }

    /**
     * Reads the common fields again, plus width and height, each 0 when absent.
     */
    private static Photo parsePhoto(final JsonNode photoNode, final long id) {
        JsonNode jsonNode;

        jsonNode = photoNode.get("mime-type");
        String mimeType = isNotNull(jsonNode)?jsonNode.asText():"";

        jsonNode = photoNode.get("path");
        String path = isNotNull(jsonNode)?jsonNode.asText():"";

        jsonNode = photoNode.get("size");
        long size = isNotNull(jsonNode)?jsonNode.asLong():0;

        jsonNode = photoNode.get("width");
        long width = isNotNull(jsonNode)?jsonNode.asLong():0;

        jsonNode = photoNode.get("height");
        long height = isNotNull(jsonNode)?jsonNode.asLong():0;

        return new Photo(id, mimeType, path, size, width, height);
    }

    /**
     * Counters follow the declaration order of Counter.Status and are looked up by each status's
     * lower-cased name. A status that is missing or JSON null is skipped, except LIVE, which is
     * always added with 0 as its default; a node with no status keys therefore yields a single
     * LIVE counter of 0.
     */
    public static List<Counter> parseCounters(JsonNode advertsCountersNode) {
        List<Counter>   countersList;
        Counter.Status[] statuses = Counter.Status.values();
        countersList = new ArrayList<>(statuses.length);

        for (Counter.Status status : statuses) {
            long statusCount = 0;
            JsonNode counterNode = advertsCountersNode.get(status.nameLowerCased());
            boolean parsed = false;
            if (isNotNull(counterNode)) {
                statusCount = counterNode.asLong(0);
                parsed = true;
            }

            /* We add "Live" counter in anyway. It could be 0 after getting it */
            if (parsed || Counter.Status.LIVE.equals(status))
                countersList.add(new Counter(status, statusCount));
        }
        return countersList;
    }

    /**
     * Returns "" when last_updated_at is missing or JSON null, otherwise its text.
     */
    public static String parseLastUpdatedTime(JsonNode advertsCountersNode) {
        final String lastUpdatedTime;
        if (advertsCountersNode.has("last_updated_at")) {
            final JsonNode lastUpdatedNode = advertsCountersNode.get("last_updated_at");
            if (isNotNull(lastUpdatedNode)) {
                lastUpdatedTime = lastUpdatedNode.asText();
            } else {
                lastUpdatedTime = "";
            }
        } else {
            lastUpdatedTime = "";
        }
        return lastUpdatedTime;
    }



    /**
     * Reads the login answer: the signature token and the id of the user it was handed to.
     */
    public static ApiCredential parseApiCredential(JsonNode credentialNode) {
        // Both keys must be present: a missing one makes get return null, and the call then fails.
        String token = credentialNode.get("token").asText();
        long userId = credentialNode.get(ApiCredential.USER_ID_KEY).asLong();
        return new ApiCredential(token, userId);
    }

    /************************************************ Parsers for favorite ***************************************************/

    public static Favorite parseFavorite(JsonNode advertNode) {
        // Only present, non-null fields are set; the others keep whatever Favorite's constructor
        // gives them.
        Favorite favorite = new Favorite();
        if (isNotNull(advertNode.get("advert_id")) && isNotNull(advertNode.get("advert_id"))) {
            // The id is read through its text, so both 42 and "42" parse; non-numeric text throws
            // NumberFormatException, which isn't caught here.
            long id = Long.parseLong(advertNode.get("advert_id").asText());
            favorite.setId(id);
        }
        if (isNotNull(advertNode.get("updated_at")) && isNotNull(advertNode.get("updated_at"))) {
            String updatedAt = advertNode.get("updated_at").asText();
            favorite.setUpdatedAt(updatedAt);
        }
        if (isNotNull(advertNode.get("note")) && isNotNull(advertNode.get("note"))) {
            String note = advertNode.get("note").asText();
            favorite.setNote(note);
        }

        return favorite;
    }

    public static Favorite parseFavoriteWithDelete(String advertId) {
        // Builds a deletion marker with the deleted flag, an empty updatedAt and the parsed id. If
        // the id isn't a number, the error is logged and a Favorite without any of these settings
        // is returned.
        Favorite favorite = new Favorite();
        try {
            long id = Long.parseLong(advertId);
            favorite.setDeleted(true);
            favorite.setUpdatedAt("");
            favorite.setId(id);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "Error parsing favorite advert id " + advertId, e);
        }

        return favorite;
    }

    /******************************************************************************************************************************/


    /*****************************************************  Utils Methods  ********************************************************/

    protected static Map<String, Object> parseMap(JsonNode mapNode) {
        // Only object nodes are flattened; arrays, scalars and JSON null give an empty map. Each
        // value is converted recursively through getRightNodeValue.
        Map<String, Object> map;

        if (mapNode instanceof ObjectNode) {
            map = new HashMap<>(mapNode.size());

            Iterator<Map.Entry<String, JsonNode>> iterator = mapNode.fields();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonNode> node = iterator.next();
                Object value = getRightNodeValue(node.getValue());
                map.put(node.getKey(), value);
            }
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    protected static List<Object> parseArray(JsonNode arrayNode) {
        // A non-array node gives an empty list.
        List<Object> list;
        if (arrayNode.isArray()) {
            list = new ArrayList<>(arrayNode.size());

            for (JsonNode node : arrayNode) {
                Object value = getRightNodeValue(node);
                list.add(value);
            }
        } else{
            list = new ArrayList<>();
        }
        return list;
    }

    public static Object getRightNodeValue(JsonNode node) {
        // Order matters: isLong is checked before isInt, so a number keeps the width Jackson gave
        // it; for example, 5 becomes Integer 5 and 10000000000 becomes Long. Nodes matching no
        // branch, such as other numeric kinds, are returned as the JsonNode itself. JSON null
        // becomes Java null, which parseMap stores under its key.
        Object value;
        if (node.isTextual()) {
            value = node.asText();
        } else if (node.isBoolean()) {
            value = node.asBoolean();
        } else if (node.isLong()) {
            value = node.asLong(-1);
        } else if (node.isInt()) {
            value = node.asInt(-1);
        } else if (node.isDouble()) {
            value = node.asDouble(-1);
        } else if (node.isObject()) {
            value = parseMap(node);
        } else if (node.isArray()) {
            value = parseArray(node);
        } else if (node.isNull()) {
            value = null;
        } else {
            value = node;
        }
        return value;
    }

    public static boolean isNotNull(JsonNode node) {
        return !isNull(node);
    }

    protected static boolean isNull(JsonNode node) {
        // A missing field (get returns Java null) and an explicit JSON null are treated the same
        // way.
        return node == null || node.isNull();
    }
    /******************************************************************************************************************************/


    public static NbViewsResponse parseNbViewsData (JsonNode nbViewsData) {
        // Each field of "data" maps an advert key to its statistics; a missing or null "data"
        // gives an empty map inside the response.
        Map<String, NbViewsItem> nbViewsMap;

        if (nbViewsData.hasNonNull(DATA_KEY)) {
            final JsonNode data = nbViewsData.get(DATA_KEY);

            nbViewsMap = new HashMap<>(data.size());

            Iterator<Map.Entry<String, JsonNode>> iterator = data.fields();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonNode> node = iterator.next();
                final NbViewsItem nbViewsItem = parseNbViewsItem(node.getValue());
                nbViewsMap.put(node.getKey(), nbViewsItem);
            }
        } else {
            nbViewsMap = new HashMap<>();
        }
        return new NbViewsResponse(nbViewsMap);
    }

    private static NbViewsItem parseNbViewsItem (JsonNode node) {
        // Each entry must contain both keys, or get returns null and the call fails; a value that
        // asLong can't convert becomes 0.
        return new NbViewsItem(
                node.get(NB_VIEWS_KEY).asLong(0),
                node.get(NB_PHONE_VIEWS_KEY).asLong(0)
        );
    }

    private static ValidatorFactory getValidatorFactory() {
        // Created on first use and then shared, like the mapper in getObjectMapper.
        if (sValidatorFactory == null) {
            sValidatorFactory = new ValidatorFactory();
        }

        return sValidatorFactory;
    }

}
