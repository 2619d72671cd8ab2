/*
 * Turns a flat push-message map of string keys and values into a Notification built through its
 * Builder. Top-level scalar fields are read straight from the map, while "buttons" and "params"
 * hold JSON text that is parsed into trees with one shared ObjectMapper; each nested object inside
 * params goes to its own small parser. A missing required value is reported by logging an
 * IllegalDataException rather than throwing, and the affected part becomes null: the whole result
 * when id, body or type is absent, or only that nested model otherwise.
 */
package kz.albevo.push;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.albevo.push.models.Advert;
import kz.albevo.push.models.Info;
import kz.albevo.push.models.Message;
import kz.albevo.push.models.Metrics;
import kz.albevo.push.models.Notification;
import kz.albevo.push.models.NotificationParametersData;
import kz.albevo.push.models.Payment;
import kz.albevo.push.models.WebViewInfo;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

class NotificationFactory {

    private final static String TAG = Logger.makeLogTag("NotificationFactory");

    private static final String UTM_MEDIUM = "utm_medium";
    private static final String UTM_CAMPAIGN = "utm_campaign";
    private static final String UTM_SOURCE = "utm_source";


    /**
     * One instance per factory, reused by parseJsonNode for every JSON-valued key.
     */
    private final ObjectMapper mObjectMapper = new ObjectMapper();

    /**
     * Returns null when id, body or type is missing; any other missing or invalid field only
     * leaves that field unset or null on the builder.
     */
    Notification fromData(Map<String, String> data) {
        String id = parseString(data, "id", true);
        String body = parseString(data, "body", true);
        String type = parseString(data, "type", true);
        String title = parseString(data, "title", false);
        String analyticsName = parseString(data, "analyticsName", false);
        String analyticsType = parseString(data, "analyticsType", false);

        // Checked after all three required reads, so each missing key gets its own log entry
        // before the method gives up.
        if (id == null || body == null || type == null) {
            return null;
        }

        Notification.Builder builder = new Notification.Builder(id, title, body, type, analyticsName, analyticsType);

        builder.setImageUrl(parseString(data, "imageUrl"));

        builder.setIconUrl(parseString(data, "thumbnailUrl"));

        Boolean isBadgeNotification = parseBoolean(data, "isBadgeNotification");
        if (isBadgeNotification != null) {
            builder.setBadgeNotification(isBadgeNotification);
        }

        // setButtons is called only when the value parses to a JSON array; each element is taken
        // with asText, so ["Open","Later"] becomes two strings.
        List<String> buttons = new ArrayList<>();
        JsonNode buttonsArray = parseJsonNode(data, "buttons");
        if (buttonsArray != null && buttonsArray.isArray()) {
            for (int i = 0; i < buttonsArray.size(); i++) {
                buttons.add(buttonsArray.get(i).asText());
            }
            builder.setButtons(buttons);
        }

        // Unlike imageUrl and thumbnailUrl, which are always passed even when null, deeplink and
        // click_action reach the builder only when present.
        String deeplink = parseString(data, "deeplink", false);
        if (deeplink != null) {
            builder.setDeeplink(deeplink);
        }

        String clickAction = parseString(data, "click_action", false);
        if (clickAction != null) {
            builder.setClickAction(clickAction);
        }

        // params is a JSON string inside the map; if it is absent or fails to parse, none of the
        // nested models, badge or UTM values are set.
        JsonNode params = parseJsonNode(data, "params");
        if (params != null) {

            // A nested parser may log and return null when its own required fields are missing,
            // and that null is still handed to the builder.
            if (params.hasNonNull("advert")) {
                builder.setAdvert(parseAdvert(params.get("advert")));
            }

            if (params.hasNonNull("payment")) {
                builder.setPayment(parsePayment(params.get("payment")));
            }

            if (params.hasNonNull("message")) {
                builder.setMessage(parseMessage(params.get("message")));
            }

            if (params.hasNonNull("info")) {
                builder.setInfo(parseInfo(params.get("info")));
            }

            if (params.hasNonNull("webviewInfo")) {
                builder.setWebViewInfo(parseWebViewInfo(params.get("webviewInfo")));
            }

            if (params.hasNonNull("data")) {
                builder.setNotificationParametersData(parseData(params.get("data")));
            }

            if (params.hasNonNull("metrics")) {
                builder.setMetrics(parseMetrics(params.get("metrics")));
            }

            builder.setBadge(parseString(params, "badge"));

            // The UTM values come from the same "data" object that supplies kind. If get returns a
            // JSON null node, hasNonNull is false for every key, so all three UTM values are null.
            JsonNode utmData = params.get("data");
            if (utmData != null) {
                builder.setUtmMedium(parseUtmMedium(utmData));
                builder.setUtmCampaign(parseUtmCampaign(utmData));
                builder.setUtmSource(parseUtmSource(utmData));
            }
        }

        // Passed as-is, so an absent key gives the builder null rather than false.
        builder.setNeedDeliveryConfirmation(parseBoolean(data, "needDeliveryConfirmation"));

        builder.setGnsNotificationId(parseString(data, "gnsNotificationId"));

        return builder.build();
    }

    private String parseString(Map<String, String> data, String key) {
        return parseString(data, key, false);
    }

    /**
     * Presence is decided by containsKey, so a key mapped to null returns null without being
     * logged even when required.
     */
    private String parseString(Map<String, String> data, String key, boolean required) {
        if (data.containsKey(key)) {
            return data.get(key);
        }

        // Required only adds a log entry; the caller still receives null and decides what to do.
        if (required) {
            IllegalDataException e = new IllegalDataException(key);
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        return null;
    }

    private Boolean parseBoolean(Map<String, String> data, String key) {
        return parseBoolean(data, key, false);
    }

    private Boolean parseBoolean(Map<String, String> data, String key, boolean required) {
        if (data.containsKey(key)) {
            // Conversion is delegated to Utils with false as its second argument.
            return Utils.convertToBool(data.get(key), false);
        }

        if (required) {
            IllegalDataException e = new IllegalDataException(key);
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Malformed JSON is logged and treated the same as an absent key.
     */
    private JsonNode parseJsonNode(Map<String, String> data, String key) {
        if (data.containsKey(key)) {
            try {
                return mObjectMapper.readTree(data.get(key));
            } catch (IOException e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        return null;
    }

    private Advert parseAdvert(JsonNode node) {
        // -1 marks "not found", so an id or owner_id that really is -1 rejects the advert just
        // like a missing one.
        long id = -1;
        if (node.hasNonNull("id")) {
            id = node.get("id").asLong();
        }

        long ownerId = -1;
        if (node.hasNonNull("owner_id")) {
            ownerId = node.get("owner_id").asLong();
        }

        String storageId = null;
        if (node.hasNonNull("storage_id")) {
            storageId = node.get("storage_id").asText();
        }

        // All three fields are required; a partial advert is logged under the key "advert" and
        // dropped.
        if (id == -1 || ownerId == -1 || storageId == null) {
            IllegalDataException e = new IllegalDataException("advert");
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }

        return new Advert(id, ownerId, storageId);
    }

    private Payment parsePayment(JsonNode node) {
        String service = null;
        if (node.hasNonNull("service")) {
            service = node.get("service").asText();
        }

        // Same sentinel scheme as parseAdvert: a price of -1 is indistinguishable from a missing
        // price.
        int price = -1;
        if (node.hasNonNull("price")) {
            price = node.get("price").asInt();
        }

        if (service == null || price == -1) {
            IllegalDataException e = new IllegalDataException("payment");
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }

        return new Payment(service, price);
    }

    private Message parseMessage(JsonNode node) {
        long threadId = -1;
        if (node.hasNonNull("thread_id")) {
            threadId = node.get("thread_id").asLong();
        }

        String text = null;
        if (node.hasNonNull("text")) {
            text = node.get("text").asText();
        }

        if (threadId == -1 || text == null) {
            IllegalDataException e = new IllegalDataException("message");
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }

        return new Message(threadId, text);
    }

    private Info parseInfo(JsonNode node) {
        String url = null;
        if (node.hasNonNull("url")) {
            url = node.get("url").asText();
        }

        if (url == null) {
            IllegalDataException e = new IllegalDataException("info");
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }

        return new Info(url);
    }

    private WebViewInfo parseWebViewInfo(JsonNode node) {
        String url = null;
        if (node.hasNonNull("url")) {
            url = node.get("url").asText();
        }

        // Kept as a boxed Boolean so null can signal absence, since false is a valid value.
        Boolean needsAuth = null;
        if (node.hasNonNull("needsAuth")) {
            needsAuth = node.get("needsAuth").asBoolean();
        }

        // service falls back to an empty string and event may stay null; neither makes the result
        // invalid.
        String service = "";
        if (node.hasNonNull("service")) {
            service = node.get("service").asText("");
        }

        String event = null;
        if (node.hasNonNull("event")) {
            event = node.get("event").asText();
        }

        // Only url and needsAuth are required.
        if (url == null || needsAuth == null) {
            IllegalDataException e = new IllegalDataException("webviewInfo");
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }

        return new WebViewInfo(url, needsAuth, service, event);
    }

    /**
     * kind is the only field read; without it the result is null and nothing is logged.
     */
    private NotificationParametersData parseData(JsonNode node) {
        NotificationParametersData data = null;

        if (node.hasNonNull("kind")) {
            data = new NotificationParametersData(node.get("kind").asText());
        }

        return data;
    }

    /**
     * The metrics payload sits under its own nested "data" key, read as text.
     */
    private Metrics parseMetrics(JsonNode node) {
        Metrics metrics = null;

        if (node.hasNonNull("data")) {
            metrics = new Metrics(node.get("data").asText());
        }

        return metrics;
    }

    private String parseUtmMedium(JsonNode node) {
        if (node.hasNonNull(UTM_MEDIUM)) {
            return node.get(UTM_MEDIUM).asText();
        }
        return null;
    }

    private String parseUtmCampaign(JsonNode node) {
        if (node.hasNonNull(UTM_CAMPAIGN)) {
            return node.get(UTM_CAMPAIGN).asText();
        }
        return null;
    }

    private String parseUtmSource(JsonNode node) {
        if (node.hasNonNull(UTM_SOURCE)) {
            return node.get(UTM_SOURCE).asText();
        }
        return null;
    }

    /**
     * Mirrors the map-based overload for JSON objects, but has no required flag and never logs.
     */
    private String parseString(JsonNode node, String key) {
        if (node.hasNonNull(key)) {
            return node.get(key).asText();
        }
        return null;
    }
}
