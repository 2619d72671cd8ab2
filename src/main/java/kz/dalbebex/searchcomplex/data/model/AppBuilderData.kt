package kz.dalbebex.searchcomplex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Сущность данных фильтры поиска ЖК Застройщика.
 *
 * @property key название фильтра
 * @property value значение фильтра
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AppBuilderData(
    @JsonProperty("key")
    var key: String? = null,
    @JsonProperty("value")
    var value: String? = null
)
