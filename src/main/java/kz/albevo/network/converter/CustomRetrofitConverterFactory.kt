package kz.albevo.network.converter

import com.fasterxml.jackson.databind.ObjectMapper

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit converters that read and write bodies with the given Jackson mapper, logging the body
 * when it cannot be converted.
 */
class CustomRetrofitConverterFactory(
    private val objectMapper: ObjectMapper
) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> =
        CustomRetrofitResponseBodyConverter<Any>(
            objectMapper.readerFor(objectMapper.typeFactory.constructType(type))
        )

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> =
        CustomRetrofitRequestBodyConverter<Any>(
            objectMapper.writerFor(objectMapper.typeFactory.constructType(type))
        )
}
