/*
 * Pages through an advert's photos, one page per path in getPhotoPaths. instantiateItem inflates a
 * page, fills its image through setImageView, adds it to the container and returns the page itself
 * as the key. That is why isViewFromObject compares by identity and destroyItem removes the object
 * as a view. The image loader factory and status listener come from the constructor, and the click
 * listener can be set at any time through the setter.
 */
package kz.dalbebex.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import kz.albevo.sdk.imageload.ImageLoadManager;
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory;
import kz.albevo.sdk.imageload.listeners.DefaultImageLoadProgressListenerKt;
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener;
import kz.dalbebex.R;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.utils.PreferenceUtils;

public class GalleryPagerAdapter extends PagerAdapter {

    /*
     * Fields
     */
    private Advert mAdvert;
    private ImageLoaderRequestFactory mImageLoadManager;
    private ImageLoadStatusListener mImageLoadStatusListener;
    /**
     * Optional; it is read at click time, so setting it after pages exist still takes effect.
     */
    private OnPhotoAdapterClickedListener mListener;

    /*
     * Constructors
     */
    public GalleryPagerAdapter(final Advert advert, final ImageLoaderRequestFactory imageLoaderRequestFactory,
                               final ImageLoadStatusListener imageLoadStatusListener) {
        mAdvert = advert;
        mImageLoadManager = imageLoaderRequestFactory;
        mImageLoadStatusListener = imageLoadStatusListener;
    }

    /*
     * Inner classes
     */
    public interface OnPhotoAdapterClickedListener {
        void onPhotoAdapterClicked(View v);
    }

    /*
     * Class implementation
     */
    @Override
    public int getCount() {
        // One page per stored path; a null path still gets a page, which shows a placeholder.
        return mAdvert.getPhotoPaths().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as the key, so identity is the match.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // attachToRoot is false because the page is added to the container explicitly below.
        View gallery = inflater.inflate(R.layout.view_item_advert_sheet_preview, container, false);

        ImageView imageView = gallery.findViewById(R.id.view_item_advert_sheet_preview_image_view);
        ProgressBar progressBar = gallery.findViewById(R.id.view_item_advert_sheet_preview_progress_bar);

        setImageView(imageView, progressBar, mAdvert.getPhotoPaths().get(position));

        container.addView(gallery);

        return gallery;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnPhotoAdapterClickedListener(final OnPhotoAdapterClickedListener listener) {
        mListener = listener;
    }

    private void setImageView(final ImageView imageView, final ProgressBar progressBar, final String photoPath) {
        // A null path gets the placeholder with no load request and no progress bar.
        if (photoPath == null) {
            imageView.setImageResource(R.drawable.ic_no_photo_small);
        } else {
            Context context = imageView.getContext();

            // photos of someone else's advert that are still being checked
            if (!PreferenceUtils.isMyAdvert(context, mAdvert.ownerEmail)
                    && mAdvert.photosChecked == -1) {
                imageView.setImageResource(R.drawable.ic_on_moderation);
            } else {
                // The progress bar is shown only on this loading path, and each callback below
                // hides it again.
                progressBar.setVisibility(View.VISIBLE);

                mImageLoadManager.load(photoPath)
                    .progressListener(DefaultImageLoadProgressListenerKt.getDefaultImageLoadProgressListener(
                            photoPath, mImageLoadStatusListener))
                    .into(imageView, new ImageLoadManager.ImageLoaderCallback() {
                        @Override
                        public void onSuccess(final Bitmap bitmap, final long loadTime, final boolean isCacheBitmap) {
                            progressBar.setVisibility(View.GONE);
                            // Both success and failure are reported to the status listener with
                            // the path and load time.
                            mImageLoadStatusListener.onImageDownloaded(photoPath, loadTime, false);
                        }

                        @Override
                        public void onError(final Exception e, final long loadTime, final boolean isCacheBitmap) {
                            progressBar.setVisibility(View.GONE);
                            imageView.setBackgroundResource(R.drawable.ic_no_photo_small);
                            mImageLoadStatusListener.onImageDownloadFailed(photoPath, loadTime, false);
                        }
                    });
            }
        }

        // The click listener is set on every path, placeholders included, so any page forwards
        // taps to the listener current at that moment.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mListener != null) {
                    mListener.onPhotoAdapterClicked(v);
                }
            }
        });
    }
}
