/*
 * Koin factory that builds a DefaultConversationRepository from an image compressor made from the
 * Android application and from clients and auth resolved from the scope. A Retrofit instance from
 * a constructor lambda creates the ReportUserDataSource service. The rotator and compressor are
 * created inside invoke, so each call produces fresh instances.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultConversationImageCompressor
import kz.albevo.message.data.DefaultConversationRepository
import kz.albevo.message.data.ImageRotator
import kz.albevo.message.data.api.ReportUserDataSource
import kz.albevo.message.data.mapper.ApiSendMessageResponseMapper
import kz.albevo.message.domain.ConversationRepository

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal class ConversationRepositoryDefinition(
    private val retrofit: Scope.() -> Retrofit
) : Function2<Scope, ParametersHolder, ConversationRepository> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ConversationRepository {
        // The rotator must be built first, because the compressor takes it as a dependency.
        val imageRotator = ImageRotator(scope.androidApplication())
        val conversationImageCompressor = DefaultConversationImageCompressor(
            contentResolver = scope.androidApplication().contentResolver,
            imageRotator = imageRotator,
            cacheDir = scope.androidApplication().cacheDir
        )
        // ApiSendMessageResponseMapper is constructed directly here instead of being looked up in
        // the scope.
        return DefaultConversationRepository(
            messageApiClient = scope.get(),
            conversationApiNetworkDataSource = scope.get(),
            reportUserDataSource = retrofit.invoke(scope).create(ReportUserDataSource::class.java),
            apiSendMessageResponseMapper = ApiSendMessageResponseMapper(),
            imageCompressor = conversationImageCompressor,
            auth = scope.get(),
            apiErrorExceptionFactory = scope.get(),
        )
    }
}
