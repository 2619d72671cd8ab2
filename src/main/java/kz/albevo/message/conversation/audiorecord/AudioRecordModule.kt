/*
 * Builds a Koin module that wires the audio-record feature: recorder, file storage, a shared state
 * holder, six use cases, five controllers and a presenter. The recorder, file repository, state
 * data source and all use cases are singletons, so every controller and presenter works on the
 * same recording state. The file data source, vibrator, controllers and presenter are factories,
 * so each request builds a fresh object on top of those shared singletons. Several dependencies,
 * such as the audio focus manager, the uuid and date factories, the message queue facade, the
 * audio player, the media player provider, the permission pieces, the resolver and the editor, are
 * not defined here and must come from another loaded module, or get() throws when that definition
 * is resolved.
 */
package kz.albevo.message.conversation.audiorecord

import kz.albevo.message.conversation.audiorecord.data.DefaultAudioRecordFileDataSource
import kz.albevo.message.conversation.audiorecord.data.DefaultAudioRecorder
import kz.albevo.message.conversation.audiorecord.data.DefaultAudioRecordVibrator
import kz.albevo.message.conversation.audiorecord.domain.AudioRecordVibrator
import kz.albevo.message.conversation.audiorecord.domain.AudioRecorder
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordFileDataSource
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.datasource.DefaultAudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.play.DefaultPlayableUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.play.PlayableUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.record.DefaultAudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.send.DefaultSendAudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.send.SendAudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.showhint.DefaultShowHintUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.showhint.ShowHintUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.swipe.DefaultSwipeUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.swipe.SwipeUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.timer.DefaultTimerUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.timer.TimerUseCase
import kz.albevo.message.conversation.audiorecord.domain.repository.AudioRecordFileRepository
import kz.albevo.message.conversation.audiorecord.domain.repository.DefaultAudioRecordFileRepository
import kz.albevo.message.conversation.audiorecord.presentation.AudioRecordAnimation
import kz.albevo.message.conversation.audiorecord.presentation.AudioRecordPresenter
import kz.albevo.message.conversation.audiorecord.presentation.DefaultAudioRecordDelegate
import kz.albevo.message.conversation.audiorecord.presentation.controller.async.AudioRecordAsyncController
import kz.albevo.message.conversation.audiorecord.presentation.controller.async.DefaultAudioRecordAsyncController
import kz.albevo.message.conversation.audiorecord.presentation.controller.click.AudioRecordClickController
import kz.albevo.message.conversation.audiorecord.presentation.controller.click.DefaultAudioRecordClickController
import kz.albevo.message.conversation.audiorecord.presentation.controller.lifecycle.AudioRecordLifecycleController
import kz.albevo.message.conversation.audiorecord.presentation.controller.lifecycle.DefaultAudioRecordLifecycleController
import kz.albevo.message.conversation.audiorecord.presentation.controller.playable.AudioRecordPlayableController
import kz.albevo.message.conversation.audiorecord.presentation.controller.playable.DefaultAudioRecordPlayableController
import kz.albevo.message.conversation.audiorecord.presentation.controller.touch.AudioRecordTouchController
import kz.albevo.message.conversation.audiorecord.presentation.controller.touch.DefaultAudioRecordTouchController
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AudioRecordModule {

    /**
     * The configuration builder has Scope as its receiver, so it can call get() itself. It is not
     * run when the module is built, only inside the presenter factory, so each new presenter gets
     * a freshly built configuration.
     */
    fun createAudioRecordModule(audioRecordConfiguration: Scope.() -> AudioRecordConfiguration): Module {
        return module {
            // A single recorder instance means only one recording device object exists for every
            // use case that asks for it.
            single<AudioRecorder> { DefaultAudioRecorder(audioFocusManager = get()) }
            // Because the repository is a singleton, the factory-made file data source it receives
            // is created once and kept for the repository's whole life.
            single<AudioRecordFileRepository> {
                DefaultAudioRecordFileRepository(
                    fileDataSource = get(),
                    uuidFactory = get(),
                    dateFactory = get()
                )
            }
            // Recordings live under the application cache directory, which Android may clear when
            // storage runs low. A factory definition builds a new data source for every get().
            factory<AudioRecordFileDataSource> {
                DefaultAudioRecordFileDataSource(cacheDir = androidApplication().cacheDir)
            }
            // Built with the application context rather than an activity, so the vibrator never
            // holds a screen alive.
            factory<AudioRecordVibrator> {
                DefaultAudioRecordVibrator(
                    androidApplication()
                )
            }
            // This singleton is the state shared by the record and swipe use cases, the click,
            // async and lifecycle controllers and the presenter. Turning it into a factory would
            // give each of them a separate, unsynchronised state.
            single<AudioRecordStateDataSource> { DefaultAudioRecordStateDataSource() }
            // Koin resolves get() when the definition is first requested, not in declaration
            // order. The show-hint use case declared below is therefore found without trouble.
            single<AudioRecordUseCase> {
                DefaultAudioRecordUseCase(
                    vibrator = get(),
                    audioRecordStateDataSource = get(),
                    showHintUseCase = get(),
                    fileRepository = get(),
                    audioRecorder = get(),
                    simpleMediaPlayerProvider = get()
                )
            }
            single<ShowHintUseCase> { DefaultShowHintUseCase() }
            // Receives the same AudioRecordUseCase singleton as every other consumer, so swipe
            // actions act on the recording already in progress.
            single<SwipeUseCase> {
                DefaultSwipeUseCase(
                    vibrator = get(),
                    audioRecordUseCase = get(),
                    audioRecordStateDataSource = get()
                )
            }
            // Sending combines the file repository, the current recording and playback, plus a
            // message queue facade from outside this module.
            single<SendAudioRecordUseCase> {
                DefaultSendAudioRecordUseCase(
                    fileRepository = get(),
                    audioRecordUseCase = get(),
                    playableUseCase = get(),
                    messageQueueFacade = get()
                )
            }
            single<PlayableUseCase> {
                DefaultPlayableUseCase(
                    audioPlayer = get(),
                    fileRepository = get(),
                    simpleMediaPlayerProvider = get()
                )
            }
            // The timer reads from the same repository and record use case instances, so elapsed
            // time matches the active recording.
            single<TimerUseCase> {
                DefaultTimerUseCase(fileRepository = get(), audioRecordUseCase = get())
            }
            // Controllers are factories. Each presenter gets its own controllers, while their use
            // cases stay shared singletons.
            factory<AudioRecordTouchController> {
                DefaultAudioRecordTouchController(
                    swipeUseCase = get()
                )
            }
            factory<AudioRecordClickController> {
                DefaultAudioRecordClickController(
                    audioRecordUseCase = get(),
                    showHintUseCase = get(),
                    sendAudioRecordUseCase = get(),
                    audioRecordStateDataSource = get(),
                    playableUseCase = get()
                )
            }
            factory<AudioRecordPlayableController> {
                DefaultAudioRecordPlayableController(
                    playableUseCase = get()
                )
            }
            factory<AudioRecordAsyncController> {
                DefaultAudioRecordAsyncController(
                    timerUseCase = get(),
                    showHintUseCase = get(),
                    audioRecordStateDataSource = get(),
                    sendAudioRecordUseCase = get(),
                    audioRecordUseCase = get()
                )
            }
            // The lifecycle controller gets the shared record use case and state, so it sees a
            // recording that other controllers started.
            factory<AudioRecordLifecycleController> {
                DefaultAudioRecordLifecycleController(
                    audioRecordUseCase = get(),
                    audioRecordStateDataSource = get()
                )
            }
            // The presenter interface is bound to DefaultAudioRecordDelegate. The animation is
            // passed as the AudioRecordAnimation object itself, and the configuration lambda is
            // invoked here with the current Scope as receiver.
            factory<AudioRecordPresenter> {
                DefaultAudioRecordDelegate(
                    context = androidApplication(),
                    audioRecordConfiguration = audioRecordConfiguration(),
                    audioRecordAnimation = AudioRecordAnimation,
                    touchController = get(),
                    clickController = get(),
                    playableController = get(),
                    audioRecordUseCase = get(),
                    showHintUseCase = get(),
                    swipeUseCase = get(),
                    playableUseCase = get(),
                    permissionRequester = get(),
                    permissionRepository = get(),
                    resolver = get(),
                    timerUseCase = get(),
                    lifecycleController = get(),
                    asyncController = get(),
                    sendAudioRecordUseCase = get(),
                    audioRecordStateDataSource = get(),
                    simpleMediaPlayerProvider = get(),
                    editor = get()
                )
            }
        }
    }
}
