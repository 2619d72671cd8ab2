/*
 * Supplies the audio message presenter to Koin as a singleton function object with the (Scope,
 * ParametersHolder) shape of a definition. Every collaborator is looked up in the scope passed to
 * each call, so they must all be registered there first.
 */
package kz.albevo.message.di

import kz.albevo.cache.domain.DiskCache
import kz.albevo.filedownloader.domain.FileDownloader
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordFileDataSource
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.play.PlayableUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.messages_list.presentation.audio.AudioMessageContract
import kz.albevo.message.conversation.messages_list.presentation.audio.AudioMessagePresenter
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Создает [AudioMessagePresenter] при получении зависимости
 */
internal object AudioMessagePresenterDefinition : (Scope, ParametersHolder) -> AudioMessageContract.Presenter {

    /**
     * The parameters holder is ignored, so values passed at injection time change nothing. Whether
     * the looked-up collaborators are shared or new depends on how each one is declared in the
     * scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AudioMessageContract.Presenter {
        // The disk cache is resolved by the qualifier audio_files_cache. A DiskCache registered
        // without that name does not satisfy the lookup, and the presenter cannot be built.
        return AudioMessagePresenter(
            simpleMediaPlayerProvider = scope.get<SimpleMediaPlayerProvider>(),
            fileDownloader = scope.get<FileDownloader>(),
            audioRecordUseCase = scope.get<AudioRecordUseCase>(),
            playableUseCase = scope.get<PlayableUseCase>(),
            audioRecordStateDataSource = scope.get<AudioRecordStateDataSource>(),
            diskCache = scope.get<DiskCache>(named("audio_files_cache")),
            audioRecordFileDataSource = scope.get<AudioRecordFileDataSource>()
        )
    }
}
