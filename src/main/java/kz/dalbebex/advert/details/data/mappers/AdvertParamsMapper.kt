/*
 * Builds the domain AdvertParams from two response shapes: flat key/text lists, which become
 * string maps, and titled parameter blocks, which become typed AdvertParameterBlock lists plus a
 * building map. Both public methods return AdvertParams but fill different fields, so the shape of
 * the model depends on which response was mapped.
 */
package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.AdvertParamData
import kz.dalbebex.advert.details.data.model.AdvertParameterApiData
import kz.dalbebex.advert.details.data.model.AdvertParameterBlockApiData
import kz.dalbebex.advert.details.data.model.AdvertParametersResponse
import kz.dalbebex.advert.details.data.model.AdvertParamsData
import kz.dalbebex.advert.details.domain.model.AdvertParameter
import kz.dalbebex.advert.details.domain.model.AdvertParameterBlock
import kz.dalbebex.advert.details.domain.model.AdvertParameterBlockType
import kz.dalbebex.advert.details.domain.model.AdvertParams

class AdvertParamsMapper {

    /**
     * Field names cross over: allParams feeds additionalParams and additionalParams feeds
     * hiddenParams.
     */
    fun map(response: AdvertParamsData?): AdvertParams {
        return AdvertParams(
            mainParams = response?.mainParams.toParam(),
            additionalParams = response?.allParams.toParam(),
            buildingParams = response?.buildingParams.toParam(),
            hiddenParams = response?.additionalParams.toParam()
        )
    }

    /**
     * Builds only advertParameters and buildingParams; the other AdvertParams fields are left at whatever
     * the constructor gives them.
     */
    fun mapAdvertParameterBlock(response: AdvertParametersResponse?): AdvertParams = AdvertParams(
        advertParameters = response?.parameters?.map { param ->
            AdvertParameterBlock(
                title = param.title.orEmpty(),
                type = mapParameterBlockType(param.type),
                advertParameters = mapAdvertParameters(param.parameters)
            )
        }.orEmpty(),
        buildingParams = mapBuildingParameters(response?.building)
    )

    private fun mapAdvertParameters(parameters: List<AdvertParameterApiData>?): List<AdvertParameter> {
        return parameters?.map { param ->
            AdvertParameter(
                text = param.text.orEmpty(),
                iconUrl = param.icon.orEmpty()
            )
        } ?: emptyList()
    }

    private fun mapBuildingParameters(buildingParameters: List<AdvertParameterBlockApiData>?): Map<String, String> {
        // Only the first building block is read, and any later blocks are ignored. Entries become
        // label-to-text pairs. Because associate keeps the last value for a repeated key, two
        // entries with missing labels collapse into a single empty-string key.
        return buildingParameters?.firstOrNull()?.parameters.orEmpty().associate {
            it.label.orEmpty() to it.text.orEmpty()
        }
    }

    private fun mapParameterBlockType(type: String?): AdvertParameterBlockType {
        // Matching is exact and case-sensitive, so "Table" does not match "table". Null or any
        // other string maps to UnknownParameter.
        return when (type) {
            ICON_PARAMETER -> AdvertParameterBlockType.IconParameter
            TAG_PARAMETER -> AdvertParameterBlockType.TagParameter
            TABLE_PARAMETER -> AdvertParameterBlockType.TableParameter
            else -> AdvertParameterBlockType.UnknownParameter
        }
    }

    private fun List<AdvertParamData?>?.toParam(): Map<String, String> {
        // Null entries are kept and map to an empty key with empty text. Because associate keeps
        // the last value per key, entries with duplicate keys (including null or missing keys)
        // leave only the last one.
        return this?.associate {
            it?.key.orEmpty() to it?.text.orEmpty()
        } ?: emptyMap()
    }
}

private const val ICON_PARAMETER = "iconList"

private const val TABLE_PARAMETER = "table"

private const val TAG_PARAMETER = "tag"
