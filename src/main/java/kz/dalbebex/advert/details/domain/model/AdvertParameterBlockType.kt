/*
 * Lists the four kinds a parameter block can be tagged with.
 */
package kz.dalbebex.advert.details.domain.model

enum class AdvertParameterBlockType {

    IconParameter,
    TagParameter,
    TableParameter,
    UnknownParameter;
}
