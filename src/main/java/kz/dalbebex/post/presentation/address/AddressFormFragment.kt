/*
 * Shows the address step of advert posting as a RecyclerView of parameters rendered by
 * ParameterAdapter, with AddressFormViewModel holding the state. Adapter callbacks forward text
 * edits to the view model and route select clicks. City-like fields open the city selector
 * fragment, while the complex field asks the view model, which emits the data for launching the
 * complex selection activity; the result of that activity goes back to the view model. View model
 * LiveData drives the list contents, invalid-parameter updates and forward or back navigation. The
 * origin from the arguments is handed to the view model and to each fragment opened from here.
 */
package kz.dalbebex.post.presentation.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.dalbebex.R
import kz.dalbebex.complex.presentation.select.SelectComplexRouter
import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.PostAdvertScreen
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.recyclerview.ParameterAdapter
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

private const val SELECT_COMPLEX_REQUEST_CODE = 666

class AddressFormFragment : Fragment(R.layout.fragment_address_form), PostAdvertScreen {

    override val screenName: String
        get() = "address"

    /**
     * Assigned in initList; observers submit to it, so initList must run before observeViewModel.
     */
    private lateinit var parameterAdapter: ParameterAdapter

    /**
     * Held nullable so onDestroyView can drop the view reference while the fragment instance lives
     * on.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The origin, possibly null, becomes a constructor parameter of the view model through Koin's
     * parametersOf.
     */
    private val viewModel by stateViewModel<AddressFormViewModel> { parametersOf(getPostAdvertOrigin()) }
    private val selectCityRouter by inject<SelectCityRouter>()
    private val addressMapRouter by inject<AddressMapRouter>()
    private val selectComplexRouter by inject<SelectComplexRouter>()

    private val parametersCallback = object : ParameterAdapter.Callback {

        override fun onSelectItemClicked(item: Select) {
            handleSelectItemClick(item)
        }

        override fun onTextFieldChanged(textField: TextField) {
            viewModel.onTextFieldChanged(textField)
        }
    }

    /**
     * Reads the key written by AddressFormRouter; yields null when the key is missing or holds
     * another type.
     */
    private fun getPostAdvertOrigin(): PostAdvertOrigin? {
        return arguments?.getSerializable("post_advert_origin") as? PostAdvertOrigin
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList(view)

        view.findViewById<View>(R.id.fragment_address_form_button).setDebouncedOnClickListener {
            viewModel.onNextClicked()
        }

        observeViewModel()

        // Called on every view creation, including when the user comes back here from the back
        // stack.
        viewModel.loadParameters()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the adapter breaks the link between the destroyed view and the adapter, which
        // outlives it as a fragment field.
        recyclerView?.adapter = null
        recyclerView = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 666 is the request code used when opening the complex selection screen
        if (requestCode == SELECT_COMPLEX_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing extra is ignored; otherwise the chosen complex goes to the view model.
            data?.getParcelableExtra<ComplexResult>("complex_result")
                ?.let { viewModel.onComplexSelected(it) }
        }
    }

    private fun initList(view: View) {
        parameterAdapter = ParameterAdapter(layoutInflater, parametersCallback)
        recyclerView = view.findViewById<RecyclerView?>(R.id.fragment_address_form_list)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        recyclerView?.adapter = parameterAdapter
    }

    private fun observeViewModel() {
        viewModel.parameters.observe(viewLifecycleOwner) {
            parameterAdapter.submitItems(it)
        }
        viewModel.invalidParameters.observe(viewLifecycleOwner) {
            handleInvalidParameters(it)
        }
        viewModel.navigation.observeOnce(viewLifecycleOwner) { handleNavigation(it) }
        // Each event carries a (platform, language) pair that openComplexSelect consumes.
        viewModel.selectComplexLiveData.observe(viewLifecycleOwner, EventObserver { data ->
                openComplexSelect(data)
        })
    }

    private fun handleNavigation(navigation: Navigation) {
        when (navigation) {
            is Navigation.Forward -> {
                // Forward opens the map fragment in the activity container with slide animations
                // and a back stack entry, passing the same origin along.
                parentFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    .replace(R.id.activity_post_advert_container, addressMapRouter.createFragment(getPostAdvertOrigin()))
                    .addToBackStack(null)
                    .commit()
            }
            Navigation.Backward -> {
                parentFragmentManager.popBackStack()
            }
        }
    }

    private fun handleSelectItemClick(item: Select) {
        // City, district and microdistrict share one selector, which gets the item's parentId and
        // the flag true; any other name does nothing.
        val fragment = when (item.name) {
            "city", "district", "microdistrict" -> {
                selectCityRouter.createFragment(item.parentId, true, getPostAdvertOrigin())
            }
            "house.complex_name" -> {
                // A null parentId is sent as "-1". The return skips the transaction because the
                // complex screen opens later as an activity, driven by the view model's event.
                viewModel.onComplexSelectItemClicked(item.parentId ?: "-1")
                return
            }
            else -> return
        }

        // Unlike Forward navigation, this replacement has no custom animations.
        parentFragmentManager
            .beginTransaction()
            .replace(R.id.activity_post_advert_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun openComplexSelect(complexSelectData: Pair<String, String>) {

        val (platform, language) = complexSelectData
        val intent = selectComplexRouter.createIntent(
            requireContext(),
            platform,
            language
        )
        startActivityForResult(intent, SELECT_COMPLEX_REQUEST_CODE)
    }

    private fun handleInvalidParameters(invalidParameters: Map<Int, Parameter>) {
        // Empty input is ignored. Otherwise the list scrolls to the first key in the map's
        // iteration order, and each invalid parameter replaces the adapter item at its position.
        if (invalidParameters.isEmpty()) {
            return
        }
        recyclerView?.scrollToPosition(invalidParameters.keys.first())
        invalidParameters.forEach { (position, invalidParameter) ->
            parameterAdapter.submitItem(position, invalidParameter)
        }
    }
}
