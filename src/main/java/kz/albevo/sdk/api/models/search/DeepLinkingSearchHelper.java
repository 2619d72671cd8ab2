package kz.albevo.sdk.api.models.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.albevo.sdk.api.APIClient;
import kz.albevo.sdk.api.models.Category;
import kz.albevo.sdk.api.models.Parameter;
import kz.albevo.sdk.api.models.Section;
import kz.albevo.sdk.util.Logger;

/**
 * Преобразует параметры из deep link в поисковый запрос.
 */
public class DeepLinkingSearchHelper {
    private static final String TAG = Logger.makeLogTag("DeepLinkingSearchHelper");
    private static final String EQUAL_KEY = "=";
    private static final String AMPERSAND_KEY = "&";

    /**
     * Group 1 takes everything after the last '=' because the leading ".+" is greedy; "a=b=c"
     * yields "c", and "key=" yields no match, so value-less segments are dropped.
     */
    private static final Pattern EQUALITY_SIGN_PATTERN = Pattern.compile(".+=(.+)");
    /**
     * Reluctant match so "a[b][c]" yields the two names "b" and "c", not one span "b][c".
     */
    private static final Pattern QUERY_PARAM_DATA_PATTERN = Pattern.compile("\\[(.*?)\\]");

    private final APIClient mAPIClient;
    private SearchQueryBuilder mSearchQueryBuilder;

    public DeepLinkingSearchHelper(SearchQueryBuilder searchQueryBuilder, APIClient apiClient) {
        // A null builder is replaced by a fresh one, so getSearchQueryBuilder never returns null.
        mSearchQueryBuilder = searchQueryBuilder == null ? new SearchQueryBuilder() : searchQueryBuilder;
        mAPIClient = apiClient;
    }

    public SearchQueryBuilder getSearchQueryBuilder() {
        return mSearchQueryBuilder;
    }

    /**
     * <p>
     * Добавляет в запрос параметры, значения которых заданы через valueEn.
     * </p>
     * <p>
     * Значение valueEn переводится в html-значение параметра. Если перевести не удалось,
     * параметр пропускается, а ошибка пишется в лог.
     * </p>
     * @param parametersMap Map, в котором ключ — параметр, а значение — его valueEn.
     * @return Запрос с добавленными параметрами.
     * @see #addParams(Map)
     */
    public SearchQueryBuilder addParamsFromSEO(Map<Parameter, Object> parametersMap) {
        // A null map throws NullPointerException here. Values are stringified with String.valueOf,
        // so a null value becomes "null" before lookup.
        for (Map.Entry<Parameter, Object> entry : parametersMap.entrySet()) {
            Parameter parameter = entry.getKey();
            String valueString = String.valueOf(entry.getValue());
            String modelData = parameter.getHtmlValuesDescriptor().getHtmlValueByEnValue(valueString);
            // Untranslatable values are logged and skipped; the remaining entries are still added.
            if (modelData == null) {
                Logger.e(TAG, "Error parsing parameter", new IllegalArgumentException("ValueEn cant't be parsed " + valueString + " in parameter " + parameter.toString()));
            } else {
                mSearchQueryBuilder.addToData(parameter.getName(), modelData);
            }
        }
        return mSearchQueryBuilder;
    }

    /**
     * <p>
     * Добавляет в запрос параметры, заданные путями имён.
     * </p>
     *
     * @param pathParameterMap Map, в котором ключ — список имён параметра, а значение — его valueEn.
     * @return Запрос с добавленными параметрами.
     * @see #getParamsNamesMap(String)
     */
    public SearchQueryBuilder addParams(Map<List<String>, Object> pathParameterMap) {
        for (Map.Entry<List<String>, Object> entry : pathParameterMap.entrySet()) {
            addParamFromEntry(entry);
        }
        return mSearchQueryBuilder;
    }

    /**
     * @param category Category of selected offer
     * @return Сделан запрос с идентификатором category добавлен.
     * @see SearchQueryBuilder#addCatId(int)
     * @see SearchQueryBuilder#addCatIds(List)
     */
    public SearchQueryBuilder addCategory(Category category) {
        if (category == null) {
            return mSearchQueryBuilder;
        }

        // A section stands for several categories, so its ids come from the API client; a plain
        // category adds only its own id, narrowed from long to int.
        if (category instanceof Section) { // У секции несколько категорий, добавляем все
            List<Integer> ids = mAPIClient.getCategoryIdsBySectionId(category.getId());
            mSearchQueryBuilder.addCatIds(ids);
        } else { // Добавляем единичную категорию
            mSearchQueryBuilder.addCatId((int) category.getId());
        }
        return mSearchQueryBuilder;
    }

    /**
     * <p>
     * Разбирает строку параметров вида “key[subKey]=value”, разделённых '&amp;', в Map, в котором ключ — список имён
     * параметра, а значение — его valueEn.
     * </p>
     *
     * @param pathParams Строка параметров.
     * @return Map, в котором ключ — список имён параметра, а значение — valueEn.
     */
    public Map<List<String>, Object> getParamsNamesMap(String pathParams) {
        Map<List<String>, Object> pathParamsMap = new HashMap<List<String>, Object>();

        // Splitting on '&' leaves empty segments from "a=1&&b=2"; they fail the value match below
        // and are skipped.
        String[] sepPathParams = pathParams.split(AMPERSAND_KEY);
        for (String pathParameter : sepPathParams) {
            // сегменты без значения после '=' пропускаем
            String pathParamsValue = parseValue(pathParameter);
            if (pathParamsValue == null) {
                continue;
            }

            List<String> paramNamesList = getParamNamesList(pathParameter);

            // A name list can be empty only when getSingleParam finds nothing; such segments are
            // logged and not added.
            if (paramNamesList.isEmpty()) {
                Logger.e(TAG, "Error parsing segment", new IllegalStateException("Error parsing segment " + pathParameter + " from path " + pathParams));
            } else {
                // Keys are lists compared by content, so a repeated path keeps the last value
                // seen.
                pathParamsMap.put(paramNamesList, pathParamsValue);
            }
        }

        return pathParamsMap;
    }

    /**
     * Hook for one-name parameters; this default adds nothing and returns the builder unchanged,
     * so subclasses decide how such keys are applied.
     */
    protected SearchQueryBuilder addOneStringParam(String key, Object value, SearchQueryBuilder searchQueryBuilder) {
        return searchQueryBuilder;
    }

    /**
     * Hook for mapping a raw name; returning null makes addParamFromEntry skip the entry.
     */
    protected String getParameterName(String paramString) {
        return paramString;
    }

    private String parseValue(String pathParamsValue) {
        Matcher equalMatcher = EQUALITY_SIGN_PATTERN.matcher(pathParamsValue);
        String parsedValue = null;
        try {
            if (equalMatcher.find()) {
                parsedValue = equalMatcher.group(1);
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return parsedValue;
    }

    private List<String> getParamNamesList(String pathParameter) {
        List<String> paramNamesList = new ArrayList<>();
        Matcher dataParamMatcher = QUERY_PARAM_DATA_PATTERN.matcher(pathParameter);
        // Bracketed names are collected in order: "price[from][x]=5" gives ["from", "x"].
        while (dataParamMatcher.find()) {
            paramNamesList.add(dataParamMatcher.group(1));
        }

        // Without brackets the whole text before the first '=' is the single name.
        if (paramNamesList.size() == 0) {
            paramNamesList = getSingleParam(pathParameter);
        }
        return paramNamesList;
    }

    private SearchQueryBuilder addParamFromEntry(Map.Entry<List<String>, Object> entry) {
        List<String> paramNamesList = entry.getKey();
        int paramNamesSize = paramNamesList.size();

        Object objectValue = entry.getValue();

        // The name is resolved before the size switch, so a null from the hook skips every case.
        String parameterName = getParameterName(paramNamesList);
        if (parameterName == null) {
            return mSearchQueryBuilder;
        }

        // One name is a plain value, two a map entry keyed by the first name, three a range whose
        // third name is the bound; other sizes add nothing.
        switch (paramNamesSize) {
            case 1:
                final String dataItem = parameterName;
                addOneStringParam(dataItem, objectValue, getSearchQueryBuilder());
                break;
            case 2:
                final String paramName = paramNamesList.get(0);
                mSearchQueryBuilder.addParameterToMap(paramName, parameterName, objectValue);
                break;
            case 3:
                final String paramRange = paramNamesList.get(0);
                final String rangeValue = paramNamesList.get(2);
                mSearchQueryBuilder.addToRange(paramRange, parameterName, rangeValue, objectValue);
        }

        return mSearchQueryBuilder;
    }

    private List<String> getSingleParam(String pathParameter) {
        // String.split drops trailing empty strings but still returns at least one element for a
        // non-empty input, so the else branch is reached only for inputs made of '=' signs.
        String[] paramValues = pathParameter.split(EQUAL_KEY);
        List<String> paramNamesList = new ArrayList<>();
        if (paramValues.length > 0) {
            // получаем имя параметра или пустое значение
            String paramName = getParameterName(paramValues[0]);
            paramNamesList.add(paramName);
        } else {
            Logger.e(TAG, "Error parsing segment" + pathParameter, new IllegalStateException("Error parsing segment " + pathParameter));
        }
        return paramNamesList;
    }

    private String getParameterName(List<String> paramNames) {
        String parameterName = null;
        // With two or three names the second one is the parameter name, e.g. ["a","b","c"]
        // resolves "b".
        switch (paramNames.size()) {
            case 1:
                parameterName = getParameterName(paramNames.get(0));
                break;
            case 2:
            case 3:
                parameterName = getParameterName(paramNames.get(1));
                break;
        }

        return parameterName;
    }
}
