package kz.albevo.audioplayer.di

import android.content.Context
import android.media.AudioManager
import kz.albevo.audioplayer.data.DefaultAudioPlayer
import kz.albevo.audioplayer.domain.AudioFocusManager
import kz.albevo.audioplayer.domain.AudioPlayer
import kz.albevo.audioplayer.presentation.DefaultAudioFocusManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * One audio focus manager and one player for the app, so playbacks of a file are shared.
 */
val audioPlayerModule = module {
    single<AudioFocusManager> {
        DefaultAudioFocusManager(androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
    }
    single<AudioPlayer> { DefaultAudioPlayer(androidContext(), get()) }
}
