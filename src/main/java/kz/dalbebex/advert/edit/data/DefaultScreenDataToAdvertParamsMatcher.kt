/*
 * Builds the starting form values for editing an advert. It walks the screen's parameters,
 * including each one's nested elements, and takes each value from the advert's stored
 * edit-parameter data. Map coordinates and complex-select parameters are filled from advert fields
 * instead. JSON objects become key sets and booleans become ints. Any exception aborts the whole
 * pass as an error response, and a JSON parse failure is rewrapped as an IllegalArgumentException.
 */
package kz.dalbebex.advert.edit.data

import com.fasterxml.jackson.core.JsonParseException

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.edit.domain.ScreenDataToAdvertParamsMatcher
import kz.dalbebex.extensions.toInt
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.objects.Advert
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.parameters.Parameter
import kz.dalbebex.post.domain.parameters.ParameterType
import kz.dalbebex.ui.widget.forms.SelectedComplexData
import kz.dalbebex.utils.toSafeDouble
import kz.dalbebex.utils.toStringOrEmpty

import org.json.JSONObject

class DefaultScreenDataToAdvertParamsMatcher : ScreenDataToAdvertParamsMatcher {

    override fun match(advert: Advert, screenData: ScreenData): Response<Map<String, Any?>, Exception> {
        return try {
            val paramsMap = mutableMapOf<String, Any?>()
            val responseJson = advert.advertParamsForEdit

            for (parameter in screenData.params.getLinearParamsList()) {
                // A lookup that throws is treated as no value, so one absent key does not fail the
                // whole match.
                val responseJsonValue: Any? = try {
                    responseJson.get(parameter.name) as? Any
                } catch (e: Exception) {
                    null
                }

                val parameterType = parameter.type
                when {
                    // This case is checked before the null case, so coordinates come from the
                    // advert's lat, lon and zoom even when the stored data has no entry for them.
                    parameter.name == "coordinates" && parameterType == ParameterType.MAP -> {
                        paramsMap[parameter.name] = GeoPoint(
                            advert.lat.toSafeDouble(),
                            advert.lon.toSafeDouble(),
                            advert.zoom.toFloat()
                        )
                    }
                    // This case is also filled when the stored value is missing; the id then comes
                    // from toStringOrEmpty of null.
                    parameterType == ParameterType.SELECT_COMPLEX -> {
                        paramsMap[parameter.name] = SelectedComplexData(
                            responseJsonValue.toStringOrEmpty(),
                            advert.complexTitle,
                            advert.geoId
                        )
                    }
                    // Any other parameter with no stored value is left out of the map rather than
                    // mapped to null.
                    responseJsonValue == null -> continue
                    // Only the keys survive: an object {"a":1,"b":2} becomes the set {"a","b"}.
                    responseJsonValue is JSONObject -> paramsMap[parameter.name] =
                        responseJsonValue.keys().asSequence().toSet()
                    responseJsonValue is Boolean -> paramsMap[parameter.name] = responseJsonValue.toInt()
                    else -> paramsMap[parameter.name] = responseJsonValue
                }
            }

            Response.Success(paramsMap)
        } catch (e: Exception) {
            when (e) {
                is JsonParseException -> {
                    val message = "Unable to parse response ${e.message}"
                    Response.Error(IllegalArgumentException(message))
                }
                else -> Response.Error(e)
            }
        }
    }

    /**
     * Flattens one level only: [A(elements a1, a2), B] becomes [a1, a2, A, B], and elements of a1
     * are not visited. If a name repeats, the later write in match wins.
     */
    private fun List<Parameter>.getLinearParamsList(): List<Parameter> {
        return this.flatMap { parameter -> parameter.elements + parameter }
    }
}
