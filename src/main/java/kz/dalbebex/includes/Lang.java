/*
 * Maps code values from listing data to Russian display words. Codes arrive either as strings or
 * as ints. Every lookup returns "" for an unknown code, so callers can concatenate the result
 * without a null check. Title builds its headline text from these lookups.
 */
package kz.dalbebex.includes;

public class Lang {

    /**
     * Each display name pairs with the CURRENCY_KEY constant below that has the same suffix.
     */
    public static final String CURRENCY_NAME_UNDEFINED = "не важно";
    public static final String CURRENCY_NAME_USD = "$";
    public static final String CURRENCY_NAME_EUR = "€";
    public static final String CURRENCY_NAME_KZT = "〒";
    public static final String CURRENCY_NAME_RUB = "руб.";

    /**
     * The numeric order of these keys differs from the order of the names above: KZT is "2" and
     * EUR is "3".
     */
    public static final String CURRENCY_KEY_UNDEFINED = "0";
    public static final String CURRENCY_KEY_USD = "1";
    public static final String CURRENCY_KEY_KZT = "2";
    public static final String CURRENCY_KEY_EUR = "3";
    public static final String CURRENCY_KEY_RUB = "4";

    /**
     * A switch on a String throws NullPointerException for null. For example, "2" returns "〒" and
     * "9" returns "".
     */
    public static String getCurrencyByKey(String currency) {
        switch (currency) {
            case CURRENCY_KEY_USD: {
                return CURRENCY_NAME_USD;
            }

            case CURRENCY_KEY_EUR: {
                return CURRENCY_NAME_EUR;
            }

            case CURRENCY_KEY_KZT: {
                return CURRENCY_NAME_KZT;
            }

            case CURRENCY_KEY_RUB: {
                return CURRENCY_NAME_RUB;
            }

            case CURRENCY_KEY_UNDEFINED: {
                return CURRENCY_NAME_UNDEFINED;
            }

            default: {
                return "";
            }
        }
    }

    /**
     * Matching is exact, so " 2" or "2.0" returns "". Both "2" and "2.2" give the same word. A
     * null type throws.
     */
    public static String owner(String type) {
        if (type.equals("1")) return "хозяин или его представитель";
        else if (type.equals("2")) return "риэлтор";
        else if (type.equals("2.1")) return "агентство";
        else if (type.equals("2.2")) return "риэлтор";
        else return "";
    }

    /**
     * Title prefixes this result with "Возьму " for type 43. Codes 14 to 19 have no entry and
     * return "".
     */
    public static String rentTakeTypes(int type) {
        switch (type) {
            case 1:
                return "квартиру";
            case 2:
                return "дом";
            case 3:
                return "офис";
            case 4:
                return "помещение";
            case 5:
                return "участок";
            case 6:
                return "дачу";
            case 7:
                return "магазин";
            case 8:
                return "бутик";
            case 9:
                return "кафе";
            case 10:
                return "автомойку";
            case 11:
                return "АЗС";
            case 12:
                return "пекарню";
            case 13:
                return "бильярдную";
            case 20:
                return "прочее";
            default:
                return "";
        }
    }

    /**
     * Picks a plural form by count: 1 gives the first form, 2 to 4 the second, and everything else
     * the third, including 0, negatives, 5 and 21.
     */
    public static String roomPlurals(int rooms) {
        if (rooms == 1) return "комната";
        else if (rooms > 1 && rooms < 5) return "комнаты";
        else return "комнат";
    }

    /**
     * Title.getOthers passes the key names of the "estate.type" object here. Codes outside 1 to 7
     * return "".
     */
    public static String estateType(int type) {
        switch (type) {
            case 1:
                return "производство";
            case 2:
                return "торговля";
            case 3:
                return "общепит";
            case 4:
                return "услуги";
            case 5:
                return "развлечения";
            case 6:
                return "сельское хозяйство";
            case 7:
                return "иное";
            default:
                return "";
        }
    }

    /**
     * Title.getPeriod reads a missing "rent.period" as 0, which maps to "".
     */
    public static String rentPeriod(int period) {
        switch (period) {
            case 1:
                return "посуточно";
            case 2:
                return "помесячно";
            case 3:
                return "поквартально";
            default:
                return "";
        }
    }

    /**
     * Title uses this for listing types 15 and 16. Any code outside 1 to 5 gives "".
     */
    public static String buildingType(int type) {
        switch (type) {
            case 1:
                return "Промбаза";
            case 2:
                return "Склад бытовой";
            case 3:
                return "Склад продовольственный";
            case 4:
                return "Склад химпродукции";
            case 5:
                return "Завод";
            default:
                return "";
        }
    }
}
