/*
 * Shows an advert's location as an address and city header and, when map content is supplied, a
 * JavaScript-enabled WebView loaded from an HTML string with a round advert marker placed over it.
 * setData is the only entry point: it inflates the map stub, loads the content, installs a
 * page-finished client, fills the titles and stores the controller. The marker comes from a
 * placeholder resource when one is given, otherwise from the main image URL, with a fixed drawable
 * if that load fails. Detaching clears the controller and destroys the WebView.
 */
package kz.dalbebex.advert.details.presentation.component.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.advert.map.presentation.AdvertImageMarkerBitmapProvider
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.R
import kz.albevo.kolesadesign.R as RUiKit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MapComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Koin's inject is lazy, so the provider is resolved only when a marker is first built.
     */
    private val advertImageMarkerBitmapProvider by inject<AdvertImageMarkerBitmapProvider>()
    /**
     * Stays null until setData and is cleared again on detach, so clicks then do nothing.
     */
    private var callback: MapComponentController? = null
    /**
     * Stays null when setData takes the no-map branch, so every later null-safe call on it is
     * skipped.
     */
    private var mapView: WebView? = null

    init {
        inflate(context, R.layout.component_map, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            start = resources.getDimensionPixelSize(R.dimen.margin_16x),
            top = resources.getDimensionPixelSize(RUiKit.dimen.margin_20x),
            end = resources.getDimensionPixelSize(R.dimen.margin_16x),
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
        // Releases the WebView's resources once the view leaves the window.
        mapView?.destroy()
    }

    fun setData(viewData: MapComponentViewData, callback: MapComponentController) {
        val addressTextView = findViewById<TextView>(R.id.component_map_address)
        // Both conditions are needed: content of only spaces counts as blank and takes the else
        // branch even when the flag is true.
        if (viewData.isWebViewAvailable && viewData.webViewContent.isNotBlank()) {
            bindMapViews()
            loadMap(viewData)
            listenPageLoading(viewData)
        } else {
            // With no map above it, the address text loses its top margin.
            addressTextView.setMargin(top = 0)
        }
        bindAddressTitle(viewData, addressTextView)
        // Click listeners read this field when clicked, so assigning it after bindMapViews still
        // reaches them.
        this.callback = callback
    }

    private fun listenPageLoading(viewData: MapComponentViewData) {
        // Replaces any earlier client, and the marker is rebound on each finished page load, not
        // only the first.
        mapView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                bindAdvertMarkerImageView(viewData)
            }
        }
    }

    private fun bindAddressTitle(viewData: MapComponentViewData, addressTextView: TextView) {
        val cityTextView = findViewById<TextView>(R.id.component_map_city)
        // For example, an empty address with city "Almaty" puts "Almaty" in the address view in
        // the secondary colour and hides the city view.
        if (viewData.addressTitle.isBlank()) {
            addressTextView.text = viewData.cityTitle
            addressTextView.setTextColorRes(R.color.dalbebex_yellow_text_secondary)
            cityTextView.setGone()
        } else {
            addressTextView.text = viewData.addressTitle
            cityTextView.text = viewData.cityTitle
        }
    }

    private fun loadMap(viewData: MapComponentViewData) {
        // An exception thrown by the load is caught and discarded by runCatching.
        runCatching {
            mapView?.loadDataWithBaseURL(
                viewData.baseUrl, viewData.webViewContent, viewData.mimeType, viewData.encoding, null
            )
        }
    }

    /**
     * Both the scale icon and the overlay view open the map location through the current
     * controller.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun bindMapViews() {
        // A ViewStub can be inflated only once, so later calls keep the views bound the first time.
        val inflatedStub = findViewById<ViewStub>(R.id.component_map_web_view_view_stub)?.inflate() ?: return
        mapView = inflatedStub.findViewById(R.id.component_map_webview)
        mapView?.settings?.javaScriptEnabled = true
        val openMapLocationIcon = inflatedStub.findViewById<View>(R.id.component_map_scale_icon)
        openMapLocationIcon.setDebouncedOnClickListener { callback?.onOpenMapLocation() }
        val openMapLocationView = inflatedStub.findViewById<View>(R.id.component_map_clickable_view)
        openMapLocationView.setDebouncedOnClickListener { callback?.onOpenMapLocation() }
    }

    /**
     * Если у нас уже предзагружено изображение в тч. обрезанное,
     * сразу загружаем его в качестве маркера
     */
    private fun bindAdvertMarkerImageView(viewData: MapComponentViewData) {
        val advertMarkerImageView = findViewById<ImageView>(R.id.component_map_advert_icon)
        // A placeholder resource takes priority, and the URL is loaded only when it is null.
        viewData.photoPlaceHolderResId?.let { croppedResId ->
            val bitmap = advertImageMarkerBitmapProvider.getMarkerBitmapFromCroppedResId(context, croppedResId)
            advertMarkerImageView.setImageBitmap(bitmap)
            advertMarkerImageView.setVisible()
        } ?: run {
            loadAdvertMainImage(viewData, advertMarkerImageView)
        }
    }

    /**
     * Если мы получаем основное изображение, то сначала загружаем его, а потом, когда оно загружено,
     * уже обрезаем под маркер и устанавливаем
     */
    private fun loadAdvertMainImage(viewData: MapComponentViewData, advertMarkerImageView: ImageView) {
        // The load is bound to this view, circle-cropped, and its processed result is cached on
        // disk.
        ImageLoadManager.with(this)
            .load(viewData.advertMainImageUrl)
            .circleCrop()
            //уже готовое изображение будем просто грузить с диска
            .applyResultDiskCacheStrategy()
            .scale(ImageView.ScaleType.CENTER_CROP)
            .into(advertMarkerImageView, object : ImageLoadManager.ImageLoaderCallback {
                override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
                    val actualBitmap = bitmap ?: return
                    // When the provider returns null, the marker view is left unchanged.
                    advertImageMarkerBitmapProvider.getMarkerBitmapFromCroppedImage(context, actualBitmap)?.also {
                        advertMarkerImageView.setImageBitmap(it)
                        advertMarkerImageView.setVisible()
                    }
                }

                override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
                    // If the load fails, a fixed drawable is turned into the marker.
                    advertImageMarkerBitmapProvider.getMarkerBitmapFromCroppedResId(
                        context, R.drawable.ic_no_complex_photo
                    )?.also {
                        advertMarkerImageView.setImageBitmap(it)
                        advertMarkerImageView.setVisible()
                    }
                }
            })
    }

}
