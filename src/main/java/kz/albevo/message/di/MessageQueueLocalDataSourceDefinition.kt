/*
 * Koin definition that builds MessageQueueLocalDataSource from the scope's Application plus a new
 * Jackson ObjectMapper and MessageQueueDataMapper.
 */
package kz.albevo.message.di

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.message.data.MessageQueueLocalDataSource
import kz.albevo.message.data.mapper.MessageQueueDataMapper

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageQueueLocalDataSourceDefinition : (Scope, ParametersHolder) -> MessageQueueLocalDataSource {
    /**
     * The ObjectMapper and data mapper are created on each call rather than resolved from Koin.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): MessageQueueLocalDataSource =
        MessageQueueLocalDataSource(scope.androidApplication(), ObjectMapper(), MessageQueueDataMapper())
}
