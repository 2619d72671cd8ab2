/*
 * Shows the description step of the advert posting flow and sends the typed text back to its own
 * view model. The view model pushes a title, the input settings and any stored value, which are
 * applied to the views. On continue, valid text goes to the controller, the shared flow view model
 * is told to advance, and the photo flow is stacked on top. On stop, the current text is saved so
 * coming back restores it. Controller and liveDataProvider are the same view model seen through
 * the two contract interfaces.
 */
package kz.dalbebex.post.presentation.description

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import kz.dalbebex.R
import kz.dalbebex.post.presentation.PostAdvertScreen
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.description.model.PostAdvertDescriptionViewData
import kz.dalbebex.post.presentation.photo.PostAdvertPhotoFlowRouter
import kz.dalbebex.ui.widget.forms.TextInputView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class PostAdvertDescriptionFragment :
    Fragment(R.layout.fragment_post_advert_description),
    PostAdvertScreen {

    /**
     * Assigned in bindViews, so any use before onViewCreated throws.
     */
    private lateinit var screenTitleTextView: TextView
    private lateinit var inputView: TextInputView

    private val viewModel: PostAdvertDescriptionViewModel by stateViewModel()
    private val postAdvertPhotoFlowRouter: PostAdvertPhotoFlowRouter by inject()
    /**
     * Scoped to the activity, so every step of the flow shares this instance.
     */
    private val postAdvertViewModel: PostAdvertViewModel by sharedViewModel()
    private val controller: PostAdvertDescriptionContract.Controller by lazy { viewModel }
    private val liveDataProvider: PostAdvertDescriptionContract.LiveDataProvider by lazy { viewModel }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        // orEmpty turns a null field value into an empty string, so the saved value is never null.
        controller.saveDescriptionValue(inputView.getValue().orEmpty())
    }

    private fun bindViews(view: View) {
        screenTitleTextView = view.findViewById(R.id.fragment_post_advert_description_title)
        inputView = view.findViewById(R.id.fragment_post_advert_description_input_view)

        view.findViewById<View>(R.id.fragment_post_advert_description_continue_button)
            .setOnClickListener {
                // If validation fails, nothing is saved and the user stays on this screen.
                if (inputView.validate()) {
                    controller.onNextButtonClicked(inputView.getValue().orEmpty())
                    postAdvertViewModel.onNextClicked()
                    navigateFurther()
                }
            }
    }

    private fun navigateFurther() {
        // add keeps this fragment underneath, and addToBackStack lets Back remove the photo flow
        // and show it again, using the last two animations.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .add(
                R.id.activity_post_advert_container,
                postAdvertPhotoFlowRouter.createFragment(),
                PHOTO_FLOW_TAG
            )
            .addToBackStack(null)
            .commit()
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so updates stop once the views are destroyed.
        liveDataProvider.textInputViewDataLiveData
            .observe(viewLifecycleOwner, ::handleGetTextInputViewData)
    }

    private fun handleGetTextInputViewData(postAdvertDescriptionViewData: PostAdvertDescriptionViewData) = with(postAdvertDescriptionViewData) {
        screenTitleTextView.text = title
        inputView.setData(textInputViewData)
        inputView.setSingleLine(false)

        // A null value leaves the current field text as it is.
        value?.let {
            inputView.setValue(it)
        }
    }

    override val screenName: String = SCREEN_NAME

    companion object {

        private const val PHOTO_FLOW_TAG = "photo_flow_fragment"
        private const val SCREEN_NAME = "description"
    }
}
