package kz.dalbebex.searchcomplex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Сущность фильтры поиска ЖК.
 *
 * @property key название фильтра
 * @property value значение фильтра
 * @property id идентификатор зоны (если есть)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AppComplexData(
    @JsonProperty("key")
    var key: String? = null,
    @JsonProperty("value")
    var value: String? = null,
    @JsonProperty("id")
    var id: String? = null
)
