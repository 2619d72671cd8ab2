/*
 * Assembles the conversation screen presenter for Koin. It reads the ConversationSource the caller
 * passed, builds a message list controller and a read-event factory for this presenter, and passes
 * them to ConversationPresenter together with many dependencies resolved from the scope. The audio
 * recording configuration comes from a constructor lambda that is evaluated against the current
 * scope on each call. The report provider comes from ReportSenderProvider, using the application
 * context.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.presentation.ConversationContract
import kz.albevo.message.conversation.presentation.ConversationMessageListController
import kz.albevo.message.conversation.presentation.ConversationPresenter
import kz.albevo.message.conversation.presentation.MessageReadEventFactory
import kz.albevo.message.conversation.presentation.model.ConversationSource
import kz.albevo.reportsender.di.ReportSenderProvider

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The audio configuration is held as a lambda, so it is resolved from whichever scope requests a
 * presenter rather than being fixed when the factory is created.
 */
internal class ConversationPresenterFactory(
    private val audioRecordConfiguration: (Scope) -> AudioRecordConfiguration,
) : (Scope, ParametersHolder) -> ConversationContract.Presenter {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConversationContract.Presenter {
        // Callers must pass a ConversationSource as the first injection parameter. It seeds the
        // list controller's initial conversation id and is also handed to the presenter as params.
        val conversationSource = parametersHolder.elementAt<ConversationSource>(0, ConversationSource::class)

        // The controller is constructed here instead of being resolved from the scope, so each
        // presenter built by this factory gets its own controller instance.
        val messageListController = ConversationMessageListController(
            initialConversationId = conversationSource.getInitialConversationId(),
            serverMessagesCacheRepository = scope.get(),
            localMessageFactory = scope.get(),
            localMessagesRepository = scope.get(),
            messageDataFactory = scope.get(),
            messageConfigProvider = scope.get()
        )
        val messageReadEventFactory = MessageReadEventFactory(
            contentTypeAnalyticsMapper = scope.get()
        )

        // Named arguments keep this mapping correct regardless of the order of the constructor's
        // parameters.
        return ConversationPresenter(
            params = conversationSource,
            subscriptionCallback = scope.get(),
            messagingController = scope.get(),
            notificationManager = scope.get(),
            resourceManager = scope.get(),
            connectionStatusProvider = scope.get(),
            conversationRepository = scope.get(),
            imageFileRepository = scope.get(),
            permissionRepository = scope.get(),
            messageConfigProvider = scope.get(),
            audioRecordConfiguration = audioRecordConfiguration(scope),
            auth = scope.get(),
            messagesCacheProvider = scope.get(),
            userRepository = scope.get(),
            simpleMediaPlayerProvider = scope.get(),
            fileDownloader = scope.get(),
            shortcutBadgeCallback = scope.get(),
            conversationCallback = scope.get(),
            conversationNavigationObservable = scope.get(),
            messageReadEventFactory = messageReadEventFactory,
            messageQueueFacade = scope.get(),
            fileValidationUseCase = scope.get(),
            getOnlineStatusesFlowUseCase = scope.get(),
            fileMessageUploadUseCase = scope.get(),
            fileMessageCopyUseCase = scope.get(),
            messageListController = messageListController,
            reportProvider = ReportSenderProvider.getReportProvider(scope.androidApplication()),
            reportFileController = scope.get()
        )
    }

}
