/*
 * Loads the care-service conversation thread and returns its id, or the failure, to the calling
 * activity through the result intent. The view model decides each step and emits a navigation
 * command, which the activity carries out. When authentication is needed, the activity launches it
 * and feeds the result back through onAuthSuccess or onAuthFailed. A missing message source extra
 * stops creation with an exception, so the activity has to be started through
 * LoadCareServiceRouter.
 */
package kz.albevo.message.conversation.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.LoadCareServiceNavigation.Finish
import kz.albevo.message.conversation.presentation.LoadCareServiceNavigation.OpenAuth
import kz.albevo.message.conversation.presentation.LoadCareServiceNavigation.OpenConversations
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class LoadCareServiceActivity : AppCompatActivity(R.layout.activity_load_care_service) {

    private val authRouter: AuthRouter by inject()
    private val viewModel: LoadCareServiceViewModel by viewModel()

    /**
     * Registered in a field initializer so the launcher exists before the activity is started,
     * which result registration requires.
     */
    private val authActivityLauncher: ActivityResultLauncher<Intent> = registerStartActivityForResult(::handleAuthResult)
    private lateinit var messageSource: MessageSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The router stores the source as its ordinal, and -1 marks the extra as absent; for
        // example, ordinal 2 maps back to MessageSource.values()[2].
        messageSource = intent.getIntExtra(MESSAGE_SOURCE_KEY, -1)
            .takeIf { it != -1 }
            ?.let { MessageSource.values()[it] }
            ?: throw IllegalArgumentException("MessageSource does not exist, use LoadCareServiceRouter")

        // Observers are attached before the view model starts the flow, and that flow starts again
        // on every onCreate, including after recreation.
        observeViewModel()
        viewModel.onCreate()
    }

    private fun observeViewModel() {
        // Both streams are observed with observeOnce: every value is handled, and one already
        // handled is not replayed when the activity is recreated.
        viewModel.navigationLiveData.observeOnce(this, ::handleNavigation)
        viewModel.errorLiveData.observeOnce(this, ::handleException)
    }

    private fun handleNavigation(navigation: LoadCareServiceNavigation) {
        when (navigation) {
            is OpenAuth -> {
                val authIntent = authRouter.createIntent(
                    this,
                    messageSource.value,
                    navigation.shouldSkipSetupPasswordScreen
                )
                authActivityLauncher.launch(authIntent)
            }
            is OpenConversations -> setResultThreadId(navigation.threadId)
            is Finish -> finish()
        }
    }

    /**
     * Any result code other than RESULT_OK, including a cancelled auth screen, ends the flow
     * through onAuthFailed.
     */
    private fun handleAuthResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            viewModel.onAuthSuccess()
        } else {
            viewModel.onAuthFailed()
        }
    }

    private fun setResultThreadId(threadId: Long) {
        val bundle = Bundle().apply {
            putLong(KEY_CARE_SERVICE_THREAD_ID, threadId)
        }
        val resultIntent = Intent().putExtras(bundle)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The exception is also returned with RESULT_OK, so the caller tells the outcomes apart by
     * which extra is present.
     */
    private fun handleException(exception: Exception) {
        val bundle = Bundle().apply {
            putSerializable(KEY_CARE_SERVICE_EXCEPTION, exception)
        }
        val resultIntent = Intent().putExtras(bundle)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
