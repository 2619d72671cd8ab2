/*
 * Supplies one label per language; LocaleHelper.getLabel picks one by the current locale.
 */
package kz.albevo.sdk.util;

public interface Translatable {
    String getLabelEng();

    String getLabelKaz();

    String getLabelRus();
}
