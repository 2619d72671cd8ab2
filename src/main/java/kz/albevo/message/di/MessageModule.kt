package kz.albevo.message.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import kz.albevo.domain.UserCredentials
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetCallback
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.common.domain.MessagePriceFormatter
import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.presentation.ConversationContract
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchView
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.conversations.presentation.callback.ConversationListLifecycleCallbacks
import kz.albevo.message.conversations.presentation.callback.ConversationsListCallback
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.message.navigation.domain.ConversationNavigationObservable
import kz.albevo.message.navigation.presentation.MessageNavigationCallback
import kz.albevo.network.NetworkManager
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.searchquery.data.SearchQueryMapper
import kz.albevo.websocket.domain.DalbebexMessageCallback
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Public keys used for named definitions or properties; renaming breaks lookups that use the same
 * string elsewhere.
 */
const val ACTION_BUTTON_KEY = "action_button"
const val FILE_PROVIDER_AUTHORITIES_KEY = "file_provider_authorities"
const val SAVED_SEARCH_KEY = "saved_search"
const val WEB_SOCKET_ENDPOINT_PROPERTY = "web_socket_endpoint_property"
const val WEB_SOCKET_ENDPOINT_V2_PROPERTY = "web_socket_endpoint_v2_property"

private const val LOCALE_REPOSITORY_KEY = "locale_repository"

private const val AUDIO_FILES_CACHE = "audio_files_cache"
private const val AUDIO_CACHE_DIR = "audio"

/**
 * MIME types accepted as message attachments; matching is by exact string.
 */
val MESSAGE_VALID_TYPES_OF_FILE = arrayOf(
    "video/quicktime",
    "application/msword",
    "application/vnd.ms-excel",
    "application/pdf",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    "video/mp4"
)

/**
 * Builds the Koin module for the messaging feature. The host supplies each app-specific dependency
 * as a lambda that receives the resolving Scope, so it can pull its own bindings at lookup time.
 */
object MessageModule {

    /**
     * Every lambda runs only when Koin resolves the matching type, never when this module is
     * built. Building the module therefore does no work and needs no host objects yet.
     */
    fun createMessageModule(
        webSocketUrl: (Scope) -> String,
        userCredentials: (Scope) -> UserCredentials,
        retrofit: (Scope) -> Retrofit,
        apiNetworkManager: (Scope) -> NetworkManager,
        messagePhotoPlaceHolderFactory: (Scope) -> MessagePhotoPlaceHolderFactory,
        messagePriceFormatter: (Scope) -> MessagePriceFormatter<*>,
        shortcutBadgeCallback: (Scope) -> ShortcutBadgeCallback,
        conversationsListCallback: (Scope) -> ConversationsListCallback,
        conversationCallback: (Scope) -> ConversationCallback,
        fraudMessageBottomSheetCallback: (Scope) -> FraudMessageBottomSheetCallback,
        messageNavigationCallback: (Scope) -> MessageNavigationCallback,
        conversationNavigationObservable: (Scope) -> ConversationNavigationObservable,
        conversationListLifecycleCallbacks: (Scope, FragmentManager) -> ConversationListLifecycleCallbacks,
        actionButtonCallback: (Scope, AppCompatActivity, ConversationContract.View) -> ActionButtonCallback,
        messageConfigProvider: (Scope) -> MessageConfigProvider,
        dalbebexMessageCallback: (Scope) -> DalbebexMessageCallback,
        savedSearchCallbacks: (Scope, Context, SavedSearchView) -> SavedSearchCallbacks,
        audioRecordConfiguration: (Scope) -> AudioRecordConfiguration,
        fileProviderAuthorities: (Scope) -> String,
        localeRepository: (Scope) -> LocaleRepository,
        searchQueryMapper: (Scope) -> SearchQueryMapper
    ): Module {
        // Koin looks up definitions by type when get is called, so the order of the lines below
        // does not affect resolution. Each type should be declared once here.
        return module {
            // single caches the first result for the module's lifetime, so the host lambda runs at
            // most once. Every consumer shares that one placeholder factory.
            single(definition = MessagePhotoPlaceHolderFactoryDefinition(messagePhotoPlaceHolderFactory))
            // factory calls the host lambda on every get, so later changes in the host's config
            // are picked up by the next resolution.
            factory(definition = MessageConfigProviderDefinition(messageConfigProvider))
            // This is bound under the bare String type with no qualifier. Another unqualified
            // String definition in the same graph would clash with it.
            factory(definition = FileProviderAuthoritiesDefinition(fileProviderAuthorities))
            factory(definition = LocaleRepositoryDefinition(localeRepository))
            // This needs no dependencies, but it is still a factory, so each get creates a new
            // resolver.
            factory(definition = PermissionFactoryResolverDefinition)
            factory(definition = ImageSourceSelectionRouterDefinition)
            factory(definition = AudioMessagePresenterDefinition)
            factory(definition = ImageViewerRouterDefinition)
            factory(definition = ConversationAlertDialogRouterDefinition)
            factory(definition = ConversationPermissionRouterDefinition)
            factory(definition = ConversationTooltipHelperDefinition)
            // The routers, helpers and launchers above are all factories, so each consumer gets
            // its own instance with no shared state.
            factory(definition = ConversationImplicitIntentLauncherDefinition)
            // The chat host's REST client and the conversation list read through it.
            factory(definition = MessageJsonParserDefinition)
            factory(definition = ApiConversationsResponseMapperDefinition)
            factory(definition = ApiConversationMapperDefinition)
            factory(definition = ApiConversationPermissionMapperDefinition)
            factory(definition = ApiChatMemberMapperDefinition)
            factory(definition = ConversationStyleMapperFactory)
            factory(definition = ApiServerMessageMapperDefinition)
            factory(definition = ApiMessageComponentMapperDefinition(searchQueryMapper))
            factory(definition = ApiServerMessageStyleMapperDefinition)
            factory(definition = MessageApiClientDefinition(apiNetworkManager))
            factory(definition = ConversationListRepositoryDefinition)
        }
    }
}
