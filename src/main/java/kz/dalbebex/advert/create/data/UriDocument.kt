package kz.dalbebex.advert.create.data

/**
 * @param id идентификатор документа
 * @param type тип документа
 * @param path путь к документу
 */
internal data class UriDocument(
    val id: String,
    val type: String,
    val path: String
)
