package kz.albevo.sdk.imageload.glide

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.FutureTarget
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

/**
 * Every public constructor sets the request manager before any load method can run, so the
 * lateinit property is always initialized on use.
 */
class GlideImageLoaderRequestFactory private constructor() : ImageLoaderRequestFactory {
    override fun loadCachedOnly(path: String): ImageLoadManager.ImageLoaderRequest {
        val validPath = getValidPath(path)

        val builder = glideRequestManager
            .load(validPath)
            .onlyRetrieveFromCache(true)

        // The cache-only builder is wrapped and restricted to the original size, so a missing
        // cache entry fails instead of hitting the network.
        return GlideImageLoaderRequest(builder, validPath).getOriginalOnly()
    }

    /**
     * create the new request factory object based on context
     * @param context
     */
    constructor(context: Context) : this() {
        // Requests made here follow the lifecycle Glide derives from this context.
        glideRequestManager = Glide.with(context)
    }

    /**
     * create the new request factory object based on fragment.
     * Loading tied to fragment's lifecycle.
     * You must use  specific fragment class, that extends {@link Fragment}
     * @param fragment
     */
    constructor(fragment: Fragment) : this() {
        // Requests made here are paused and cleared together with this fragment's lifecycle.
        glideRequestManager = Glide.with(fragment)
    }

    private lateinit var glideRequestManager: RequestManager


    /**
     * Creates create new request with url path.
     * If path, related to server, than path will be prefixed with the HTTPS protocol
     * @param path
     * @return
     */
    override fun load(path: String): ImageLoadManager.ImageLoaderRequest {
        val validPath = getValidPath(path)
        val builder = glideRequestManager.load(validPath)
        return GlideImageLoaderRequest(builder, validPath)
    }

    /**
     * Creates create new request with url path.
     * If path, related to server, than path will be prefixed with the HTTPS protocol
     * This variant of load request allows to pass headers to a request
     * @param path
     * @param headers
     * @return
     */
    override fun load(path: String, headers: Map<String, String>): ImageLoadManager.ImageLoaderRequest {
        val validPath = getValidPath(path)
        // The header map is captured as given and returned for every header lookup, so later
        // changes to the map show up in the request.
        val url = GlideUrl(validPath) { headers }

        val builder = glideRequestManager.load(url)
        return GlideImageLoaderRequest(builder, validPath, headers)
    }

    /**
     * Creates create new request with drawable resource id.
     *
     * @param drawableResId
     * @return
     */
    override fun load(drawableResId: Int): ImageLoadManager.ImageLoaderRequest {
        // Resource drawables are already local, so disk caching is skipped for them.
        val builder = glideRequestManager
            .load(drawableResId)
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        return GlideImageLoaderRequest(builder)
    }

    /**
     * Simple delegate to {@link RequestManager#load(String)}.<br>
     *
     * @param uriPath
     * @return
     */
    override fun loadViaUri(uriPath: String): ImageLoadManager.ImageLoaderRequest {
        // The path is passed unchanged, so content, file and other URI schemes keep their own
        // prefix.
        val builder = glideRequestManager.load(uriPath)
        return GlideImageLoaderRequest(builder, uriPath)
    }

    /**
     * This method allows synchronously loading a bitmap on a background thread. <br/>
     * It is lower level method and we should run it in an asynchronously running service or thread.
     * Do not forget to use {@link java.util.concurrent.Executors#newSingleThreadExecutor()}
     *
     * @param urlPath
     * @return
     * @throws InterruptedException
     * @throws ExecutionException
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadBitmap(urlPath: String): Bitmap {
        val target: FutureTarget<Bitmap> = glideRequestManager
            .asBitmap()
            .load(urlPath)
            .submit()

        // Blocks until Glide finishes; calling this on the main thread would stall the UI.
        return target.get()
    }

    /**
     * Preloads image to the cache. <br/> </p>
     * The best way to call this method - from background thread.
     */
    override fun preloadImageInBackground(url: String) {
        // The returned future is not kept, so the caller learns nothing about success or failure.
        glideRequestManager.download(url).submit()
    }


    private fun getValidPath(path: String): String {
        val matcher = PROTOCOL_PATTERN.matcher(path)
        return if (matcher.find().not())
            PROTOCOL_HTTPS + path
        else
            path
    }
}

/**
 * Holds no slashes, so it suits paths that already start with "//".
 */
private const val PROTOCOL_HTTPS = "https:"
private val PROTOCOL_PATTERN = Pattern.compile("^(http|https)")
