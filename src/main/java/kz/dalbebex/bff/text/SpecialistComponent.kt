/*
 * Builds a specialist card from a server-driven model by filling one inflated layout from the
 * model's attribute map. loadView inflates the layout and caches its child views in lateinit
 * fields, so it must run before configureViewWithModel. configureViewWithModel then runs one step
 * per part of the card, and most steps change a view only when their key is present. Keys specific
 * to the name and status label are renamed to generic styling keys before they go to
 * configureAttributes. Optional blocks sit in ViewStubs and are inflated only when their flags ask
 * for them. The name can become a link that opens complex details and reports a click event
 * through the injected handler.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentImageLoader
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.loadImage
import kz.albevo.bff.utilities.toSafeBoolean
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.albevo.sdk.util.extension.view.setUrlSpannable
import kz.dalbebex.R
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.results.presentation.ComplexListEventHandler

/**
 * Each of these keys is looked up in the model's attributes, except for the generic styling keys
 * below.
 */
private const val TEXT_KEY = "text"

private const val STATUS_TITLE_KEY = "status_title"

private const val DEVELOPER_TITLE_KEY = "developer_title"

/**
 * TEXT_COLOR_KEY, TEXT_SIZE_KEY, FONT_FAMILY_KEY, BACKGROUND_COLOR_KEY, CORNER_RADIUS_KEY and the
 * two padding keys are never read from the model here; they name the targets that prefixed values
 * are copied to before configureAttributes is called on a child view.
 */
private const val TEXT_COLOR_KEY = "text_color"

private const val TEXT_SIZE_KEY = "text_size"

private const val FONT_FAMILY_KEY = "font_family"

private const val VERIFIED_TITLE_KEY = "verified_title"

private const val BACKGROUND_COLOR_KEY = "background_color"

private const val CORNER_RADIUS_KEY = "corner_radius"

private const val WORK_PLACE_TEXT = "work_place_text"

private const val STATUS_TITLE_COLOR_KEY = "status_title_color"

private const val STATUS_TITLE_PADDING_LEFT = "status_title_padding_left"

private const val STATUS_TITLE_PADDING_RIGHT = "status_title_padding_right"

private const val STATUS_TITLE_BACKGROUND_COLOR = "status_title_background_color"

private const val STATUS_TITLE_BACKGROUND_RADIUS = "status_title_background_radius"

private const val NAME_TEXT_SIZE = "name_text_size"

private const val NAME_TEXT_FONT_FAMILY = "name_text_font_family"

private const val STATUS_TITLE_ICON_VISIBILITY = "status_title_icon_visibility"

private const val PROFILE_ICON_VISIBILITY = "profile_icon_visibility"

private const val VERIFIED_VIEW_VISIBILITY = "verified_view_visibility"

private const val IS_NOT_OWNER_VIEW_VISIBILITY = "is_not_owner_view_visibility"

private const val PADDING_LEFT_KEY = "padding_left"

private const val PADDING_RIGHT_KEY = "padding_right"

private const val WORK_COMPANY_IMAGE_URL = "work_company_image_url"

private const val DIVIDER_VISIBILITY = "divider_visibility"

private const val AUTHOR_TEXT_VISIBILITY_KEY = "author_text_visibility"

private const val COMPLEX_URL_KEY = "complex_url"

private const val ANALYTICS_PARAMETERS_KEY = "analytics_parameters"

class SpecialistComponent(private val complexListEventHandler: ComplexListEventHandler) : BffComponent,
    BffComponentActionPerformer, BffComponentImageLoader {

    /**
     * These four overrides are not set in this class, so they must be assigned before
     * configureViewWithModel runs; the image steps read imageLoadManager and
     * imageLoadStatusListener, and claim clicks read actionPerformerRef.
     */
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>
    override lateinit var imageLoadManager: ImageLoaderRequestFactory
    override lateinit var imageLoadStatusListener: ImageLoadStatusListener
    override lateinit var view: View
    /**
     * Set once by loadView and then reused by every configure step.
     */
    private lateinit var avatarImageView: ImageView
    private lateinit var authorTitle: TextView
    private lateinit var nameTextView: TextView
    private lateinit var statusTextView: TextView
    private lateinit var isNotOwnerViewStub: ViewStub
    private lateinit var verifiedViewStub: ViewStub
    private lateinit var developerTitleTextView: TextView
    private lateinit var specialistDividerView: View
    private lateinit var workPlaceViewStub: ViewStub

    override fun loadView(context: Context, parentView: ViewGroup) {
        // The parent is passed only for layout params; attachToRoot is false, so the caller adds
        // view itself.
        view = LayoutInflater.from(context).inflate(R.layout.component_specialist, parentView, false)
        avatarImageView = view.findViewById(R.id.component_specialist_avatar)
        authorTitle = view.findViewById(R.id.component_specialist_author_text)
        nameTextView = view.findViewById(R.id.component_specialist_name)
        statusTextView = view.findViewById(R.id.component_specialist_status_label)
        isNotOwnerViewStub = view.findViewById(R.id.component_specialist_is_not_owner_view_stub)
        verifiedViewStub = view.findViewById(R.id.component_specialist_verified_view_stub)
        developerTitleTextView = view.findViewById(R.id.component_specialist_developer_title)
        specialistDividerView = view.findViewById(R.id.component_specialist_divider)
        workPlaceViewStub = view.findViewById(R.id.component_specialist_verified_company_view_stub)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // configureNameTextView must run before configureComplexShowScreen, because that step
        // builds its link from the name text already set.
        configureImageView(model)
        configureAuthorTitleVisibility(model.attributes)
        configureNameTextView(model.attributes)
        configureStatusView(model.attributes)
        configureVerifiedView(model.attributes)
        setupIsNotOwnerView(model)
        configureDeveloperTitle(model.attributes)
        configureWorkPlaceView(model.attributes)
        configureComplexShowScreen(model.attributes)
        // The full attribute map is applied to the root last, after each child has received its
        // own remapped subset.
        view.configureAttributes(model.attributes)
    }

    private fun configureImageView(model: BffComponentModel) {
        // The main image loads only when the model has one; otherwise the avatar keeps whatever
        // the layout shows.
        model.mainImage?.let {
            avatarImageView.loadImage(it, imageLoadManager, imageLoadStatusListener)
        }
        // With no visibility key the avatar keeps its layout visibility; with one, it is shown or
        // removed from layout.
        model.attributes.get(PROFILE_ICON_VISIBILITY)?.let {
            if (it.toSafeBoolean()) {
                avatarImageView.visibility = View.VISIBLE
            } else {
                avatarImageView.visibility = View.GONE
            }
        }
    }

    private fun configureNameTextView(customData: Map<String, Any>) {
        customData.get(TEXT_KEY)?.let {
            nameTextView.text = it.toString()
        }

        // Prefixed name keys are copied under generic names so configureAttributes styles only the
        // name, e.g. name_text_size 18 becomes text_size 18 on nameTextView.
        val nameTextAttributes = mutableMapOf<String, Any>()
        customData.get(NAME_TEXT_SIZE)?.let {
            nameTextAttributes.put(TEXT_SIZE_KEY, it)
        }
        customData.get(NAME_TEXT_FONT_FAMILY)?.let {
            nameTextAttributes.put(FONT_FAMILY_KEY, it)
        }
        nameTextView.configureAttributes(nameTextAttributes)
    }

    // Turns the name into a link that opens the complex details screen
    private fun configureComplexShowScreen(customData: Map<String, Any>) {
        // The link text and the linked span are both the whole current name, so a name "Alatau"
        // becomes one link to complexUrl.
        customData.get(COMPLEX_URL_KEY)?.let { complexUrlAny ->
            val complexUrl = complexUrlAny.toString()
            nameTextView.setUrlSpannable(
                nameTextView.text.toString(),
                nameTextView.text.toString(),
                complexUrl
            ) {
                // The router's intent is started from the name view's context, so no extra
                // activity is needed.
                nameTextView.context.startActivity(
                    ComplexDetailsRouter().createIntent(nameTextView.context, complexUrl)
                )
                // A non-map analytics value is cast to null by as?, so the event is still sent,
                // only without parameters.
                customData[ANALYTICS_PARAMETERS_KEY]?.let { analyticsParams ->
                    complexListEventHandler.sendComplexLinkClickEvent(analyticsParams as? Map<*, *>)
                }
            }
        }
    }

    private fun configureAuthorTitleVisibility(customData: Map<String, Any>) {
        (customData.get(AUTHOR_TEXT_VISIBILITY_KEY) as? Boolean)?.let {
            if (it)
                authorTitle.visibility = View.VISIBLE
            else
                authorTitle.visibility = View.GONE
        }
    }

    private fun configureDeveloperTitle(customData: Map<String, Any>) {
        customData.get(DEVELOPER_TITLE_KEY)?.let {
            val developerTitle = it.toString()
            // The raw title is inserted into a format resource, so the shown text always carries
            // that resource's wording.
            developerTitleTextView.text = view.context.getString(
                R.string.new_building_developer_title_fmt,
                developerTitle
            )
            // An empty title hides the line, yet the divider below is still shown whenever the key
            // is present at all.
            developerTitleTextView.isVisible = developerTitle.isNotEmpty()
            specialistDividerView.isVisible = true
        }
    }

    private fun setupIsNotOwnerView(model: BffComponentModel) {
        model.attributes[IS_NOT_OWNER_VIEW_VISIBILITY]?.let {
            // The stub inflates only when the flag is true; a ViewStub replaces itself on inflate,
            // so this path runs once per loaded view.
            if (it.toSafeBoolean()) {
                val isNotOwnerView = isNotOwnerViewStub.inflate()
                val isNotOwnerViewMainView =
                    isNotOwnerView.findViewById<View>(R.id.layout_is_not_owner_view)
                val isNotOwnerSendClaimButton =
                    isNotOwnerViewMainView.findViewById<TextView>(R.id.layout_is_not_owner_send_claim)

                // Every action identifier of the model's target is performed in order with the
                // whole model; a null target or a released performer makes the click do nothing.
                isNotOwnerSendClaimButton.setOnClickListener {
                    model.target?.actionIdentifiers?.forEach {
                        actionPerformerRef.get()?.performAction(it, model)
                    }
                }
            }
        }
    }

    private fun configureVerifiedView(customData: Map<String, Any>) {
        // Visibility requires a real Boolean true; missing or non-Boolean values leave the stub
        // uninflated, and then the verified title is ignored too.
        if (customData.get(VERIFIED_VIEW_VISIBILITY) as? Boolean == true) {
            val verifiedView = verifiedViewStub.inflate()
            val verifiedViewMainView =
                verifiedView.findViewById<View>(R.id.layout_verified_specialist_view)
            val verifiedViewMainViewTextView =
                verifiedViewMainView.findViewById<TextView>(R.id.layout_verified_specialist_text)
            // Without a verified title the inflated block keeps its layout text.
            customData.get(VERIFIED_TITLE_KEY)?.let {
                verifiedViewMainViewTextView.text = it.toString()
            }
        }
    }

    private fun configureWorkPlaceView(customData: Map<String, Any>) {
        customData.get(WORK_PLACE_TEXT)?.let {
            val workPlaceText = it.toString()
            // The whole company block, including divider and logo, exists only when a work place
            // text is given.
            val workPlaceView = workPlaceViewStub.inflate()
            val verifiedViewMainView =
                workPlaceView.findViewById<View>(R.id.layout_verified_company_view)
            val workCompanyName =
                verifiedViewMainView.findViewById<TextView>(R.id.layout_verified_company_name_text)
            val workCompanyImage =
                verifiedViewMainView.findViewById<ImageView>(R.id.layout_verified_company_image)
            val workCompanyDivider =
                verifiedViewMainView.findViewById<View>(R.id.layout_verified_company_divider)

            // The company name is wrapped in guillemets, so "Acme" is shown as «Acme».
            workCompanyName.text = "«" + workPlaceText + "»"
            // Only a Boolean true shows the divider; a missing key or any other value hides it.
            val isDividerVisible = customData.get(DIVIDER_VISIBILITY) as? Boolean
            if (isDividerVisible == true) {
                workCompanyDivider.isVisible = true
            } else {
                workCompanyDivider.isVisible = false
            }

            // The logo uses the placeholder while loading, and its corners are rounded by the
            // radius_3x dimension read from the root view's resources.
            customData.get(WORK_COMPANY_IMAGE_URL)?.let {
                val imageUrl = it.toString()
                imageLoadManager
                    .load(imageUrl)
                    .progressListener(
                        getDefaultImageLoadProgressListener(imageUrl, imageLoadStatusListener)
                    )
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .roundCorners(
                        view.resources.getDimension(R.dimen.radius_3x)
                    )
                    .into(workCompanyImage)
            }
        }
    }

    private fun configureStatusView(customData: Map<String, Any>) {
        // The status label is made visible only when a title is given; otherwise it keeps its
        // layout visibility.
        customData[STATUS_TITLE_KEY]?.let {
            statusTextView.text = it.toString()
            statusTextView.visibility = View.VISIBLE
        }
        // Status-prefixed keys are copied to generic names, e.g. status_title_padding_left 8
        // becomes padding_left 8 for the label only.
        val titleAttributes = mutableMapOf<String, Any>()
        customData[STATUS_TITLE_BACKGROUND_COLOR]?.let {
            titleAttributes[BACKGROUND_COLOR_KEY] = it
        }
        customData[STATUS_TITLE_BACKGROUND_RADIUS]?.let {
            titleAttributes[CORNER_RADIUS_KEY] = it
        }
        customData[STATUS_TITLE_COLOR_KEY]?.let {
            titleAttributes[TEXT_COLOR_KEY] = it
        }
        customData[STATUS_TITLE_PADDING_LEFT]?.let {
            titleAttributes[PADDING_LEFT_KEY] = it
        }
        customData[STATUS_TITLE_PADDING_RIGHT]?.let {
            titleAttributes[PADDING_RIGHT_KEY] = it
        }
        statusTextView.configureAttributes(titleAttributes)
        // An absent key leaves the label's drawables as they are; a present key that is not a
        // Boolean true clears all four compound drawables.
        if (customData.containsKey(STATUS_TITLE_ICON_VISIBILITY)) {
            if (customData[STATUS_TITLE_ICON_VISIBILITY] as? Boolean == true) {
                // The identification icon goes on the start side only, with its intrinsic size.
                statusTextView
                    .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_identification,
                        0,
                        0,
                        0
                    )
            } else {
                statusTextView
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }
}
