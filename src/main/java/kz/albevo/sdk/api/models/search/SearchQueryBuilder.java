/*
 * Collects search filters, category ids, ordering, paging and free-form extras in one mutable
 * builder and flattens them into a nested request map in toRequestParams. Filter values live in
 * three sections (data, system data, excluded data) that the constructor creates up front, and
 * every put, range, add and remove method edits one of them by key. A filter's value can be a
 * plain object, a list, a from/to range map or a wrapper map keyed by NON_OR_KEY or
 * NON_OR_MULTIPLE_KEY, and paramsCopy and its helpers rewrite each form into its request shape.
 * Setting a Sort clears all order-by entries, and toRequestParams then sends sort_by in their
 * place. The builder can travel as a Parcel, and its constructor reads fields in the same order
 * that writeToParcel writes them.
 */
package kz.albevo.sdk.api.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kz.albevo.sdk.api.Storage;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

@SuppressWarnings({"WeakerAccess"})
public class SearchQueryBuilder implements Parcelable, Serializable {
    private static final String TAG = Logger.makeLogTag("SearchQueryBuilder", "kt-sdk_");

    // Marker keys inside a parameter's wrapper map: the NON_OR_KEY list is sent as-is, and the
    // NON_OR_MULTIPLE_KEY value is rewritten by putDataForMultipleChoice; neither marker appears
    // in the request.
    public static final String NON_OR_KEY = "nonOrKey";
    public static final String NON_OR_MULTIPLE_KEY = "nonOrMultipleKey";
    public static final String SECTION_ID_KEY = "sectionId";
    // Section names for mQuery and mOrderBy; they also become the key names of the nested query
    // and orderBy maps in toRequestParams.
    public static final String DATA_KEY = "data";
    public static final String SYSTEM_DATA_KEY = "system_data";
    public static final String EXCLUDED_DATA_KEY = "excluded_data";
    // Used only as a third order-by bucket; mQuery has no relevance section.
    private static final String RELEVANCE_KEY = "relevance";
    public static final String CAT_ID_KEY = "catId";
    public static final String TEXT_KEY = "text";
    public static final String QUERY_KEY = "query";
    public static final String FROM_KEY = "from";
    public static final String TO_KEY = "to";
    public static final String OR_KEY = "or";

    // Each selected child becomes "key=value," and an empty child list becomes "key=*,", so that
    // one pair is always written for it.
    private static final String MULTIPLE_SELECTION_QUERY_STRING_EMPTY_CHILD = "*";
    private static final String MULTIPLE_SELECTION_QUERY_STRING_FORMAT = "%s=%s,";

    private static final long NO_SECTION_ID = 0L;
    // Encodes the withAdverts flag as 1 or 0, both in the request map and in the parcel byte.
    private static final int RESULT_WITH_ADVERTS = 1;
    private static final int RESULT_WITHOUT_ADVERTS = 0;

    private Long mSectionId;
    private List<Integer> mCatIds;
    // Section name to a map from parameter key to its filter value; the data, system data and
    // excluded data sections must exist, because every editing method calls get(type) on them
    // without a null check.
    private final Map<String, Map<String, Object>> mQuery;
    // Order-by entries per bucket (data, system data, relevance), kept in insertion order and
    // ignored on the request while a Sort is set.
    private final Map<String, List<OrderBy>> mOrderBy;

    private Storage storageId;
    private String text;
    private int limit;
    private int offset;
    private boolean withAdverts;

    private Sort mSort;
    // Free-form entries copied to the top level of the request last. They take no part in equals,
    // hashCode or toString.
    private final Map<String, Object> mExtra;

    // Creates all three query sections and all three order-by buckets empty, so that later
    // get(section) calls always find a map or list; the storage starts as UNKNOWN, which
    // toRequestParams leaves out.
    public SearchQueryBuilder() {
        mCatIds = new ArrayList<>();

        mQuery = new HashMap<>();
        mQuery.put(DATA_KEY, new HashMap<String, Object>());
        mQuery.put(SYSTEM_DATA_KEY, new HashMap<String, Object>());
        mQuery.put(EXCLUDED_DATA_KEY, new HashMap<String, Object>());

        mOrderBy = new HashMap<>();
        mOrderBy.put(DATA_KEY, new ArrayList<OrderBy>());
        mOrderBy.put(SYSTEM_DATA_KEY, new ArrayList<OrderBy>());
        mOrderBy.put(RELEVANCE_KEY, new ArrayList<OrderBy>());

        mExtra = new HashMap<>();
        storageId = Storage.UNKNOWN;
    }

    // Reads in the exact order writeToParcel writes, so the long, the four generic values, the
    // strings, the ints, the byte and the Sort must stay in step with it.
    public SearchQueryBuilder(Parcel in) {
        long tmpMSectionId = in.readLong();
        // A written id of 0 comes back as null, matching the null-to-0 mapping on the write side.
        mSectionId = tmpMSectionId == NO_SECTION_ID ? null : tmpMSectionId;
        //noinspection unchecked
        mCatIds = (List) in.readValue(getClass().getClassLoader());
        //noinspection unchecked
        mQuery = (Map) in.readValue(getClass().getClassLoader());
        //noinspection unchecked
        mOrderBy = (Map) in.readValue(getClass().getClassLoader());
        //noinspection unchecked
        mExtra = (Map) in.readValue(getClass().getClassLoader());

        // The enum constant's name() is stored in the parcel, so valueOf restores the same
        // constant.
        storageId = Storage.valueOf(in.readString());
        text = in.readString();
        limit = in.readInt();
        offset = in.readInt();
        withAdverts = in.readByte() != 0;
        mSort = in.readParcelable(Sort.class.getClassLoader());
    }

    public Sort getSort() {
        return mSort;
    }

    // A sort and order-by entries do not coexist here: setting a sort, even null, empties all
    // three order-by buckets.
    public SearchQueryBuilder setSort(Sort sort) {
        mSort = sort;
        removeAllOrderBy();
        return this;
    }

    public boolean hasSort() {
        return mSort != null;
    }

    public Long getSectionId() {
        return mSectionId;
    }

    public SearchQueryBuilder setSectionId(Long sectionId) {
        mSectionId = sectionId;
        return this;
    }

    // When the list exists, the caller gets a fresh ArrayList, so editing it leaves the builder
    // unchanged; a null list, possible only after a parcel read, is replaced by an empty internal
    // list.
    public List<Integer> getCatIds() {
        if (mCatIds == null) {
            mCatIds = new ArrayList<>();
        } else {
            return new ArrayList<>(mCatIds);
        }
        return mCatIds;
    }

    // Keeps the caller's list object itself, so later edits to that list show up in this builder;
    // null instead empties the current list.
    public SearchQueryBuilder setCatIds(List<Integer> catIds) {
        if (catIds == null) {
            mCatIds.clear();
        } else {
            mCatIds = catIds;
        }

        return this;
    }

    // Replaces all category ids with the given varargs, in order.
    public SearchQueryBuilder setCadIds(Integer... catIds) {
        mCatIds.clear();
        Collections.addAll(mCatIds, catIds);
        return this;
    }

    public SearchQueryBuilder setCatId(Integer catId) {
        mCatIds.clear();
        mCatIds.add(catId);
        return this;
    }

    public SearchQueryBuilder addCatId(Integer catId) {
        mCatIds.add(catId);
        return this;
    }

    public SearchQueryBuilder addCatIds(Integer... catId) {
        Collections.addAll(mCatIds, catId);
        return this;
    }

    // Only the outer map is new; the section maps inside are shared, so writing to them changes
    // this builder.
    public Map<String, Map<String, Object>> getQuery() {
        return new HashMap<>(mQuery);
    }

    public Map<String, Object> getExtra() {
        return new HashMap<>(mExtra);
    }

    public void removeFromExtra(Object key) {
        mExtra.remove(key);
    }

    public void putToExtra(String key, Object value) {
        mExtra.put(key, value);
    }

    // Overwrites any earlier value for the key, whether it was a plain value, a list, a range or a
    // non-or wrapper.
    public SearchQueryBuilder putToData(String key, Object value) {
        mQuery.get(DATA_KEY).put(key, value);
        return this;
    }

    // A list stored here is later sent as an "or" group by paramsCopy.
    public SearchQueryBuilder putToData(String key, List<Object> value) {
        mQuery.get(DATA_KEY).put(key, value);
        return this;
    }

    public SearchQueryBuilder putToSystemData(String key, Object value) {
        mQuery.get(SYSTEM_DATA_KEY).put(key, value);
        return this;
    }

    public SearchQueryBuilder putToExcludedData(String key, Object value) {
        mQuery.get(EXCLUDED_DATA_KEY).put(key, value);
        return this;
    }

    public SearchQueryBuilder setRangeToData(String key, Object from, Object to) {
        return setRangeTo(DATA_KEY, key, from, to);
    }

    // Stores a fresh {from, to} map. For example, ("price", 100, 500) gives price -> {from=100,
    // to=500}, which is sent unchanged.
    private SearchQueryBuilder setRangeTo(String type, String key, Object from, Object to) {
        mQuery.get(type).remove(key);
        final HashMap<String, Object> requestValue = new HashMap<>(2);
        requestValue.put(FROM_KEY, from);
        requestValue.put(TO_KEY, to);
        mQuery.get(type).put(key, requestValue);
        return this;
    }

    public SearchQueryBuilder setFromRangeToData(String key, Object from) {
        return setFromRangeTo(DATA_KEY, key, from);
    }

    public SearchQueryBuilder setFromRangeToSystemData(String key, Object from) {
        return setFromRangeTo(SYSTEM_DATA_KEY, key, from);
    }

    // Replaces the value with a map holding only "from", which drops any earlier "to" bound.
    private SearchQueryBuilder setFromRangeTo(String type, String key, Object from) {
        mQuery.get(type).remove(key);
        final HashMap<String, Object> requestValue = new HashMap<>(1);
        requestValue.put(FROM_KEY, from);
        mQuery.get(type).put(key, requestValue);
        return this;
    }

    public SearchQueryBuilder addFromRangeToData(String key, Object from) {
        return addFromRangeTo(DATA_KEY, key, from);
    }

    public SearchQueryBuilder addFromRangeToSystemData(String key, Object from) {
        return addFromRangeTo(SYSTEM_DATA_KEY, key, from);
    }

    // Merges into an existing map, so setToRangeToData("price", 500) and then
    // addFromRangeToData("price", 100) gives {to=500, from=100}; any other existing value is
    // replaced by a from-only map.
    private SearchQueryBuilder addFromRangeTo(String type, String key, Object from) {
        final Object oldValue = mQuery.get(type).get(key);
        if (oldValue instanceof Map<?, ?>) {
            //noinspection unchecked
            final Map<String, Object> map = (Map) oldValue;
            map.put(FROM_KEY, from);
        } else {
            setFromRangeTo(type, key, from);
        }
        return this;
    }

    public SearchQueryBuilder setToRangeToData(String key, Object to) {
        return setToRangeTo(DATA_KEY, key, to);
    }

    public SearchQueryBuilder setToRangeToSystemData(String key, Object to) {
        return setToRangeTo(SYSTEM_DATA_KEY, key, to);
    }

    private SearchQueryBuilder setToRangeTo(String type, String key, Object to) {
        mQuery.get(type).remove(key);
        final HashMap<String, Object> requestValue = new HashMap<>(1);
        requestValue.put(TO_KEY, to);
        mQuery.get(type).put(key, requestValue);
        return this;
    }

    // Mirrors addFromRangeTo for the "to" bound: it updates an existing map in place and otherwise
    // stores a to-only map.
    public SearchQueryBuilder addToRangeToData(String key, Object to) {
        final Object oldValue = mQuery.get(DATA_KEY).get(key);
        if (oldValue instanceof Map<?, ?>) {
            //noinspection unchecked
            final Map<String, Object> map = (Map) oldValue;
            map.put(TO_KEY, to);
        } else {
            setToRangeToData(key, to);
        }
        return this;
    }

    public SearchQueryBuilder addToRangeToSystemData(String key, Object to) {
        final Object oldValue = mQuery.get(SYSTEM_DATA_KEY).get(key);
        if (oldValue instanceof Map<?, ?>) {
            //noinspection unchecked
            final Map<String, Object> map = (Map) oldValue;
            map.put(TO_KEY, to);
        } else {
            setToRangeToSystemData(key, to);
        }
        return this;
    }

    public SearchQueryBuilder removeParameterFromData(String key) {
        mQuery.get(DATA_KEY).remove(key);
        return this;
    }

    // For a list value it removes the first element equal to value and keeps the key. For any
    // other value, or a missing key, it removes the whole key whatever value was passed.
    public SearchQueryBuilder removeParameterFromData(String key, Object value) {
        final Object oldValue = mQuery.get(DATA_KEY).get(key);
        if (oldValue instanceof List<?>) {
            //noinspection unchecked
            ((ArrayList) oldValue).remove(value);
        } else {
            removeParameterFromData(key);
        }
        return this;
    }

    public SearchQueryBuilder removeRangeFromParameterFromData(String key) {
        return removeRangeParameter(DATA_KEY, key, FROM_KEY);
    }

    public SearchQueryBuilder removeRangeToParameterFromData(String key) {
        return removeRangeParameter(DATA_KEY, key, TO_KEY);
    }

    public SearchQueryBuilder removeParameterFromSystemData(String key) {
        mQuery.get(SYSTEM_DATA_KEY).remove(key);
        return this;
    }

    public SearchQueryBuilder removeParameterFromSystemData(String key, Object value) {
        final Object oldValue = mQuery.get(SYSTEM_DATA_KEY).get(key);
        if (oldValue instanceof List<?>) {
            //noinspection unchecked
            ((ArrayList) oldValue).remove(value);
        } else {
            removeParameterFromSystemData(key);
        }
        return this;
    }

    public SearchQueryBuilder removeRangeFromParameterFromSystemData(String key) {
        return removeRangeParameter(SYSTEM_DATA_KEY, key, FROM_KEY);
    }

    public SearchQueryBuilder removeRangeToParameterFromSystemData(String key) {
        return removeRangeParameter(SYSTEM_DATA_KEY, key, TO_KEY);
    }

    // Drops one bound of a range map and deletes the key once neither bound is left. For example,
    // removing "from" from {from=100, to=500} leaves {to=500}, and then removing "to" deletes the
    // key; non-map values are not touched.
    private SearchQueryBuilder removeRangeParameter(String type, String key, String rangeKey) {
        final Object oldValue = mQuery.get(type).get(key);
        if (oldValue instanceof Map<?, ?>) {
            //noinspection unchecked
            Map<String, Object> map = (Map) oldValue;
            map.remove(rangeKey);
            if (map.size() == 0) {
                mQuery.get(type).remove(key);
            }
        }
        return this;
    }

    public SearchQueryBuilder setToDataNonOrArray(String key, Object value) {
        return setToNonOrArray(DATA_KEY, key, value);
    }

    public SearchQueryBuilder setToDataNonOrStringMultiple(String key, Object value) {
        return setToNonOrList(DATA_KEY, key, value);
    }

    public SearchQueryBuilder setToExcludedDataNonOrStringMultiple(String key, Object value) {
        return setToNonOrList(EXCLUDED_DATA_KEY, key, value);
    }

    public SearchQueryBuilder setSystemDataNonOrArray(String key, Object value) {
        return setToNonOrArray(SYSTEM_DATA_KEY, key, value);
    }

    // Wraps the single value as {nonOrKey: [value]}, replacing any earlier value, so that it is
    // sent as a plain list and not as an "or" group.
    private SearchQueryBuilder setToNonOrArray(String type, String key, Object value) {
        final List<Object> dataValue = new ArrayList<>(1);
        dataValue.add(value);
        final Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(NON_OR_KEY, dataValue);
        mQuery.get(type).put(key, valueMap);
        return this;
    }

    // Stores value as given under NON_OR_MULTIPLE_KEY; it must be a List or a Map to reach the
    // request, since putDataForMultipleChoice drops other types.
    private SearchQueryBuilder setToNonOrList(String type, String key, Object value) {
        final Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(NON_OR_MULTIPLE_KEY, value);
        mQuery.get(type).put(key, valueMap);
        return this;
    }

    public SearchQueryBuilder addToDataNonOrArray(String key, Object value) {
        return addToNonOrArray(DATA_KEY, key, value);
    }

    public SearchQueryBuilder addToSystemDataNonOrArray(String key, Object value) {
        return addToNonOrArray(SYSTEM_DATA_KEY, key, value);
    }

    // An absent key starts a new non-or list. Otherwise the value is appended only when the
    // existing value is a map holding NON_OR_KEY; any other existing value is left as it was.
    private SearchQueryBuilder addToNonOrArray(String queryType, String key, Object value) {
        if (!mQuery.get(queryType).containsKey(key)) {
            return setToNonOrArray(queryType, key, value);
        }
        final Object oldValue = mQuery.get(queryType).get(key);
        if (oldValue instanceof Map) {
            //noinspection unchecked
            final Map<String, Object> map = (Map<String, Object>) oldValue;
            if (map.containsKey(NON_OR_KEY)) {
                //noinspection unchecked
                ((List<Object>) map.get(NON_OR_KEY)).add(value);
            } else {
                Logger.w(TAG, "Cannot addDataToNonOrArray "
                        + "query contains unexpectedValue: " + oldValue);
            }
        } else {
            Logger.w(TAG, "Cannot addDataToNonOrArray "
                    + "query contains unexpectedValue: " + oldValue
                    + " which have to be an Map<String, List>");
        }
        return this;
    }

    public SearchQueryBuilder addToData(String key, Object value) {
        return addTo(DATA_KEY, key, value);
    }

    public SearchQueryBuilder addToSystemData(String key, Object value) {
        return addTo(SYSTEM_DATA_KEY, key, value);
    }

    // The first value is stored as-is, and later values turn it into a list that paramsCopy sends
    // as {or: [...]}. For example, adding "a" and then "b" gives ["a", "b"], and adding "c" gives
    // ["a", "b", "c"].
    private SearchQueryBuilder addTo(String type, String key, Object value) {
        if (!mQuery.get(type).containsKey(key)) {
            mQuery.get(type).put(key, value);
        } else {

            Object oldValue = mQuery.get(type).get(key);
            // A non-or wrapper is left alone here, because turning it into a list would lose the
            // no-or meaning.
            if (oldValue instanceof Map<?, ?>
                    && ((Map<String, Object>) oldValue).containsKey(NON_OR_KEY)) {
                Logger.w(TAG, "You are trying to add value to a parameter:" + key + " which contains"
                        + " NON_OR_KEY, try to use addToDataNonOrArray. Nothing happend");
                return this;
            }

            final ArrayList<Object> dataValue;
            // The list is copied before appending, and the copy replaces the old entry, so any
            // list a caller passed earlier is not changed.
            if (oldValue instanceof List<?>) {
                //noinspection unchecked
                dataValue = new ArrayList<>((List<Object>) oldValue);
            } else {
                dataValue = new ArrayList<>();
                dataValue.add(oldValue);
            }
            dataValue.add(value);
            mQuery.get(type).put(key, dataValue);
        }
        return this;
    }

    public Map<String, List<OrderBy>> getOrderBy() {
        return new HashMap<>(mOrderBy);
    }

    // Replaces only the bucket chosen by isSystem(); the other buckets, including relevance, are
    // kept.
    public SearchQueryBuilder setOrderBy(OrderBy orderBy) {
        final String type = orderBy.isSystem() ? SYSTEM_DATA_KEY : DATA_KEY;
        mOrderBy.get(type).clear();
        mOrderBy.get(type).add(orderBy);
        return this;
    }

    // Relevance entries go to their own bucket before the system check is made, and all other
    // entries are added after those already in the data or system bucket.
    public SearchQueryBuilder addOrderBy(OrderBy orderBy) {
        if (orderBy.isRelevance()) {
            mOrderBy.get(RELEVANCE_KEY).add(orderBy);
            return this;
        }
        final String type = orderBy.isSystem() ? SYSTEM_DATA_KEY : DATA_KEY;
        mOrderBy.get(type).add(orderBy);
        return this;
    }

    // Entries are added one by one in list order through the single-entry overload; a null list
    // changes nothing.
    public SearchQueryBuilder addOrderBy(List<? extends OrderBy> orderByList) {
        if (orderByList == null) {
            Logger.w(TAG, "Method addOrderBy() called with null "
                    + "orderByList argument, nothing happened");
            return this;
        }

        for (OrderBy orderBy : orderByList) {
            addOrderBy(orderBy);
        }
        return this;
    }

    // Picks the bucket only from isSystem(), like setOrderBy.
    public SearchQueryBuilder removeOrderBy(OrderBy orderBy) {
        final String type = orderBy.isSystem() ? SYSTEM_DATA_KEY : DATA_KEY;
        mOrderBy.get(type).remove(orderBy);
        return this;
    }

    public SearchQueryBuilder removeAllOrderBy() {
        mOrderBy.get(DATA_KEY).clear();
        mOrderBy.get(SYSTEM_DATA_KEY).clear();
        mOrderBy.get(RELEVANCE_KEY).clear();
        return this;
    }

    public Storage getStorageId() {
        return storageId;
    }

    public SearchQueryBuilder setStorageId(Storage storageId) {
        this.storageId = storageId;
        return this;
    }

    // The string is converted by Storage.getStorageType before it is stored.
    public SearchQueryBuilder setStorageId(String storageId) {
        this.storageId = Storage.getStorageType(storageId);
        return this;
    }

    public String getText() {
        return text;
    }

    public SearchQueryBuilder setText(String txt) {
        text = txt;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public SearchQueryBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public SearchQueryBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public SearchQueryBuilder setWithAdverts(boolean withAdverts) {
        this.withAdverts = withAdverts;
        return this;
    }

    // Compares section id, paging, the adverts flag, category ids, order-by, sort, query, storage
    // and text; the extras map is not compared.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof SearchQueryBuilder)) {
            return false;
        }

        SearchQueryBuilder that = (SearchQueryBuilder) o;

        if (!Objects.equals(mSectionId, that.mSectionId)) {
            return false;
        }
        if (limit != that.limit) {
            return false;
        }
        if (offset != that.offset) {
            return false;
        }
        if (withAdverts != that.withAdverts) {
            return false;
        }
        if (mCatIds != null ? !mCatIds.equals(that.mCatIds) : that.mCatIds != null) {
            return false;
        }
        if (mOrderBy != null ? !mOrderBy.equals(that.mOrderBy) : that.mOrderBy != null) {
            return false;
        }
        if (mSort != null ? !mSort.equals(that.mSort) : that.mSort != null) {
            return false;
        }
        if (mQuery != null ? !mQuery.equals(that.mQuery) : that.mQuery != null) {
            return false;
        }
        if (storageId != that.storageId) {
            return false;
        }
        return text != null ? text.equals(that.text) : that.text == null;
    }

    // Combines the same fields that equals compares, using the usual 31 multiplier, so builders
    // that are equal give equal hashes while extras do not count.
    @Override
    public int hashCode() {
        int result = mSectionId != null ? mSectionId.hashCode() : 0;
        result = 31 * result + (mCatIds != null ? mCatIds.hashCode() : 0);
        result = 31 * result + (mQuery != null ? mQuery.hashCode() : 0);
        result = 31 * result + (mOrderBy != null ? mOrderBy.hashCode() : 0);
        result = 31 * result + (storageId != null ? storageId.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + limit;
        result = 31 * result + offset;
        result = 31 * result + (withAdverts ? 1 : 0);
        result = 31 * result + (mSort != null ? mSort.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchQueryBuilder{" +
                "sectionId=" + mSectionId +
                ", catIds=" + mCatIds +
                ", query=" + mQuery +
                ", orderBy=" + mOrderBy +
                ", storageId=" + storageId +
                ", text='" + text + '\'' +
                ", limit=" + limit +
                ", offset=" + offset +
                ", withAdverts=" + withAdverts +
                ", sort=" + mSort +
                '}';
    }

    // Flattens the builder into the request map, adding only keys that carry a value: a null
    // section id, an empty category list, UNKNOWN storage, empty text, zero limit or offset and
    // empty sections are all left out.
    @Deprecated
    public Map<String, Object> toRequestParams() {
        final Map<String, Object> request = new HashMap<>();

        if (mSectionId != null) {
            request.put(SECTION_ID_KEY, mSectionId);
        }

        if (mCatIds != null && mCatIds.size() > 0) {
            request.put(CAT_ID_KEY, mCatIds);
        }

        // Storage goes out as its lower-cased name, using Storage.nameLowerCased().
        if (!storageId.equals(Storage.UNKNOWN)) {
            request.put("storageId", storageId.nameLowerCased());
        }

        if (!Utils.isEmpty(text)) {
            request.put(TEXT_KEY, text);
        }

        // Zero is treated as unset, so a limit or offset of 0 is never sent.
        if (limit != 0) {
            request.put("limit", limit);
        }

        if (offset != 0) {
            request.put("offset", offset);
        }

        // Unlike the other fields, withAdverts is always sent, as 1 or 0.
        request.put("withAdverts", withAdverts ? RESULT_WITH_ADVERTS : RESULT_WITHOUT_ADVERTS);

        final Map<String, Object> queryMain = new HashMap<>();

        // Each section is rewritten by paramsCopy into its request form. For example, data
        // {color=[red, blue]} becomes {color={or=[red, blue]}}.
        final Map<String, Object> dataQuery = paramsCopy(mQuery.get(DATA_KEY));
        final Map<String, Object> systemDataQuery = paramsCopy(mQuery.get(SYSTEM_DATA_KEY));
        final Map<String, Object> excludedQuery = paramsCopy(mQuery.get(EXCLUDED_DATA_KEY));

        if (!dataQuery.isEmpty()) {
            queryMain.put(DATA_KEY, dataQuery);
        }
        if (!systemDataQuery.isEmpty()) {
            queryMain.put(SYSTEM_DATA_KEY, systemDataQuery);
        }
        if (!excludedQuery.isEmpty()) {
            queryMain.put(EXCLUDED_DATA_KEY, excludedQuery);
        }

        if (!queryMain.isEmpty()) {
            request.put(QUERY_KEY, queryMain);
        }

        // While a Sort is set, order-by entries are skipped completely and sort_by is sent in
        // their place.
        if (mOrderBy != null && !hasSort()) {
            final Map<String, List<Map<String, String>>> orderProxy = new HashMap<>();

            final List<Map<String, String>> dataQueryOrders =
                    copyOrderList(mOrderBy.get(DATA_KEY));
            final List<Map<String, String>> systemDataQueryOrders =
                    copyOrderList(mOrderBy.get(SYSTEM_DATA_KEY));

            if (!dataQueryOrders.isEmpty()) {
                orderProxy.put(DATA_KEY, dataQueryOrders);
            }
            if (!systemDataQueryOrders.isEmpty()) {
                orderProxy.put(SYSTEM_DATA_KEY, systemDataQueryOrders);
            }

            final List<OrderBy> relevanceOrderBy = mOrderBy.get(RELEVANCE_KEY);

            if (!relevanceOrderBy.isEmpty()) {
                final List<Map<String, String>> copyOrderBy =
                        copyOrderList(relevanceOrderBy);
                orderProxy.put(RELEVANCE_KEY, copyOrderBy);
            }

            if (!orderProxy.isEmpty()) {
                request.put("orderBy", orderProxy);
            }
        }

        if (hasSort()) {
            request.put("sort_by", mSort.getKey());
        }

        // Extras go in last, so an extra key such as "limit" overwrites the value set above.
        final Map<String, Object> extraCopy = new HashMap<>(mExtra);
        for (Map.Entry<String, Object> entry : extraCopy.entrySet()) {
            request.put(entry.getKey(), entry.getValue());
        }

        return request;
    }

    // Turns each OrderBy into its toMap() form, keeping list order; an empty list gives an empty
    // result, which the caller then leaves out.
    private synchronized List<Map<String, String>> copyOrderList(List<OrderBy> dataQueryOrders) {
        final List<Map<String, String>> orderCopy = new ArrayList<>();
        for (OrderBy order : dataQueryOrders) {
            orderCopy.add(order.toMap());
        }
        return orderCopy;
    }

    // A missing section gives an empty map. Lists become "or" groups, maps go through
    // putDataForMap, and any other value is copied as-is.
    private Map<String, Object> paramsCopy(Map<String, Object> sourceQueryMap) {

        if (sourceQueryMap == null) {
            return new HashMap<>();
        }

        final Map<String, Object> query = new HashMap<>();
        Map.Entry<String, Object> entry;
        for (Map.Entry<String, Object> rawEntry : sourceQueryMap.entrySet()) {
            if (rawEntry == null) {
                continue;
            }
            entry = rawEntry;
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List) {
                final List<Object> sourceList = (List<Object>) value;
                putDataForListWithOrKey(key, sourceList, query);

            } else if (value instanceof Map<?, ?>) {
                final Map<String, Object> sourceMap = (Map<String, Object>) value;
                putDataForMap(key, sourceMap, query);

            } else {
                query.put(entry.getKey(), entry.getValue());
            }
        }
        return query;
    }

    // The list is put under "or". The map clone is shallow, so the request holds the builder's own
    // list object.
    private void putDataForListWithOrKey(String key, List<Object> sourceList,
                                         Map<String, Object> query) {
        final HashMap<String, Object> orProxy = new HashMap<>();
        orProxy.put(OR_KEY, sourceList);
        query.put(key, orProxy.clone());
    }

    // NON_OR_KEY is checked first, so its list replaces the wrapper directly. A
    // NON_OR_MULTIPLE_KEY value is rewritten, and any other map, such as a range, is sent
    // unchanged.
    private void putDataForMap(String key, Map<String, Object> sourceMap,
                               Map<String, Object> query) {
        if (sourceMap.containsKey(NON_OR_KEY)) {
            final Object value = sourceMap.get(NON_OR_KEY);
            query.put(key, value);
        } else if (sourceMap.containsKey(NON_OR_MULTIPLE_KEY)) {
            final Object value = sourceMap.get(NON_OR_MULTIPLE_KEY);
            putDataForMultipleChoice(key, value, query);
        } else {
            query.put(key, sourceMap);
        }
    }

    // A list becomes an index-keyed map, so ["x", "y"] becomes {0=x, 1=y}. A map becomes one
    // joined string, and a value of any other type leaves the key out of the request.
    private void putDataForMultipleChoice(String key, Object value, Map<String, Object> query) {
        if (value instanceof List) {
            final List<String> stringList = (List<String>) value;
            final Map<String, Object> newMap = new HashMap<>();
            for (int i = 0; i < stringList.size(); i++) {
                newMap.put(String.valueOf(i), stringList.get(i));
            }
            query.put(key, newMap);
        } else if (value instanceof Map) {
            final Map<String, Object> mapFromNonOrMultipleValue =
                    (Map<String, Object>) value;
            final String nonOrMultipleKeyString = toMultipleChoiceString(mapFromNonOrMultipleValue);
            query.put(key, nonOrMultipleKeyString);
        }
    }

    // Only list-valued entries add pairs. For example, {color=[red, blue], size=[]} gives
    // "color=red,color=blue,size=*"; the order of the groups follows the map's key iteration.
    private String toMultipleChoiceString(Map<String, Object> value) {
        final Set<String> keys = value.keySet();
        final StringBuilder queryStringBuilder = new StringBuilder();
        for (String key : keys) {
            final Object object = value.get(key);
            if (object instanceof List) {
                final List<String> list = (List<String>) object;
                queryStringBuilder.append(convertListToQueryString(key, list));
            }
        }
        final String queryString = queryStringBuilder.toString();
        // drop the trailing separator
        return queryString.isEmpty() ? queryString : queryString.substring(0, queryString.length() - 1);
    }

    // An empty list still writes one "key=*," pair; otherwise there is one "key=item," pair per
    // element, each ending in the comma that the caller trims at the very end.
    private String convertListToQueryString(String key, List<String> list) {
        if (list.isEmpty()) {
            return String.format(MULTIPLE_SELECTION_QUERY_STRING_FORMAT, key,
                    MULTIPLE_SELECTION_QUERY_STRING_EMPTY_CHILD);
        }

        final StringBuilder queryString = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            queryString.append(String.format(MULTIPLE_SELECTION_QUERY_STRING_FORMAT, key,
                    list.get(i)));
        }
        return queryString.toString();
    }

    // Factory that Android uses to rebuild builders from a Parcel through the Parcel constructor.
    public static final Creator<SearchQueryBuilder> CREATOR = new Creator<SearchQueryBuilder>() {
        @Override
        public SearchQueryBuilder createFromParcel(Parcel in) {
            return new SearchQueryBuilder(in);
        }

        @Override
        public SearchQueryBuilder[] newArray(int size) {
            return new SearchQueryBuilder[size];
        }
    };

    // Returns 0 because no file descriptors are written.
    @Override
    public int describeContents() {
        return 0;
    }

    // The write order here is the read order of the Parcel constructor; the collections go through
    // writeValue, the storage goes as its enum name, and withAdverts goes as a 1/0 byte.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSectionId != null ? mSectionId : NO_SECTION_ID);
        dest.writeValue(mCatIds);
        dest.writeValue(mQuery);
        dest.writeValue(mOrderBy);
        dest.writeValue(mExtra);
        dest.writeString(storageId.name());
        dest.writeString(text);
        dest.writeInt(limit);
        dest.writeInt(offset);
        dest.writeByte((byte) (withAdverts ? RESULT_WITH_ADVERTS : RESULT_WITHOUT_ADVERTS));
        dest.writeParcelable(mSort, flags);
    }

}
