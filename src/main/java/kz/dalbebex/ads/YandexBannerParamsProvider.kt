package kz.dalbebex.ads

class YandexBannerParamsProvider {
    /**
     * Returns query parameters needed for Yandex Banner Ad request.
     *
     * @param regionId - Region ID
     * @param categoryId - Category ID
     * @param commercialUseCase - Commercial use case, added only when not null
     */
    fun getRequestParams(regionId: String, categoryId: String, commercialUseCase: String? = null) = mutableMapOf(
        "adf_ownerid" to "YOUR_ADFOX_OWNER_ID",
        "adf_p1" to "cbwze",
        "adf_p2" to "fhme",
        "adf_pt" to "b",
        "adf_pd" to "",
        "adf_pw" to "",
        "adf_pv" to "",
        "adf_prr" to "",
        "adf_pdw" to "",
        "adf_pdh" to "",
        "adf_puid1" to "",
        "adf_puid2" to "",
        "adf_puid3" to "",
        YANDEX_PARAM_CATEGORY_ID to categoryId,
        YANDEX_PARAM_CITY_ID to regionId,
    ).apply {
        // The key is left out entirely when commercialUseCase is null, rather than sent empty.
        commercialUseCase?.let { setting ->
            this[YANDEX_PARAM_COMMERCIAL_USE_CASE] = setting
        }
    }
}
