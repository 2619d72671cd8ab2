/*
 * Collects the photos for an advert: it loads existing ones from the host activity's AdvertDetail,
 * adds new ones from the camera or gallery, shows them in a reorderable grid and deletes them
 * after a confirmation dialog. Each new photo goes through addImageToView, which runs
 * getOptimizedImage off the main thread to downsample and rotate it, rejects results under
 * 400x300, and writes a JPEG temp file whose Uri is appended to mImages. mImages, the grid's child
 * views and removedImages are the shared state that the host reads back through getValues,
 * getAllImages and getRemovedImages. A synchronized flag allows only one camera or gallery request
 * at a time; onActivityResult clears it.
 */
package kz.dalbebex.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.animoto.android.views.DraggableGridView;
import com.animoto.android.views.OnRearrangeListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.api.response.PhotoStoreResponse;
import kz.dalbebex.objects.AdvertDetail;
import kz.dalbebex.objects.exceptions.IllegalPhotoSizeException;
import kz.dalbebex.ui.ActivityNewAdv;
import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;
import kz.dalbebex.utils.FileUtils;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.Util;

/**
 * Retained across configuration changes by setRetainInstance in onCreate, so its fields outlive
 * the view; onCreateView rebuilds the grid from mImages each time.
 */
public final class FragmentNewAdvPagePhoto extends BaseDalbebexFragment {

    private static final String KEY_CURRENT_PATH_TO_MAKE_PHOTO = "KEY_CURRENT_PATH_TO_MAKE_PHOTO";
    private static final String KEY_IMAGES = "KEY_IMAGES";

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    /**
     * Passed to getOptimizedImage as maxWidth and maxHeight; their product, 786432 pixels, is the
     * target area for the resize step.
     */
    private static final int MAX_IMAGE_WIDTH = 1024;
    private static final int MAX_IMAGE_HEIGHT = 768;

    /**
     * Lower limit on the final bitmap; a smaller width or height produces an
     * IllegalPhotoSizeException response instead of a file.
     */
    private static final int MIN_IMAGE_WIDTH = 400;
    private static final int MIN_IMAGE_HEIGHT = 300;

    /**
     * Maps EXIF orientation values to the degrees that getOptimizedImage rotates by to make the
     * picture upright; any other orientation value, flips included, leaves the bitmap unrotated.
     */
    private static final SparseIntArray WRONG_ORIENTATION_DEGREE_TO_NORMALIZE_MAP = new SparseIntArray(3);

    static {
        WRONG_ORIENTATION_DEGREE_TO_NORMALIZE_MAP.put(ExifInterface.ORIENTATION_ROTATE_90, 90);
        WRONG_ORIENTATION_DEGREE_TO_NORMALIZE_MAP.put(ExifInterface.ORIENTATION_ROTATE_180, 180);
        WRONG_ORIENTATION_DEGREE_TO_NORMALIZE_MAP.put(ExifInterface.ORIENTATION_ROTATE_270, 270);
    }

    /**
     * Absolute path of the temp file the camera app writes into; set before the capture starts and
     * read in onActivityResult, and kept in the saved-state bundle in case the fragment is
     * recreated while the camera is open.
     */
    private String mCurrentPhotoPath;

    private DraggableGridView mGridView;

    /**
     * Server ids of photos the user deleted, for the host to read through getRemovedImages; only
     * non-empty ids are added.
     */
    private ArrayList<String> removedImages = new ArrayList<>();

    /**
     * Photos in display order; onRearrange and the add and delete paths keep it in step with the
     * grid's children.
     */
    private ArrayList<PhotoInfo> mImages = new ArrayList<>();

    /**
     * True while a camera or gallery request is pending; changed only through the synchronized
     * acquire and release methods.
     */
    private volatile boolean mAddPhotoState = false;

    private LinearLayout layoutPhotoEmpty;
    private LinearLayout layoutPhotoAdded;

    public FragmentNewAdvPagePhoto() {
        // Required empty public constructor
    }

    public static FragmentNewAdvPagePhoto newInstance() {
        FragmentNewAdvPagePhoto fragment = new FragmentNewAdvPagePhoto();

        return fragment;
    }

    /**
     * Pairs a photo Uri with its server id; for existing photos the Uri is parsed from
     * AdvertDetail.photoFull, for new ones it points to the resized temp file. It is Parcelable so
     * the list can be stored in the saved-state bundle.
     */
    public static class PhotoInfo implements Parcelable {

        /**
         * Server id given to each photo added through addImageToView, which has none yet.
         */
        public static String INVALID_ID = "";

        public Uri uri;
        public String imageId;

        public PhotoInfo(Uri uri, String imageId) {
            this.uri = uri;
            this.imageId = imageId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order uri then imageId, and the Parcel constructor must
            // read them back in that same order.
            dest.writeParcelable(uri, 0);
            dest.writeString(imageId);
        }

        private PhotoInfo(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            imageId = in.readString();
        }

        public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {

            @Override
            public PhotoInfo createFromParcel(Parcel source) {
                return new PhotoInfo(source);
            }

            @Override
            public PhotoInfo[] newArray(int size) {
                return new PhotoInfo[size];
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // After recreation the bundle takes precedence, so photos the user already added or
        // removed are not reloaded from the advert.
        if (savedInstanceState != null) {
            mImages = savedInstanceState.getParcelableArrayList(KEY_IMAGES);
            mCurrentPhotoPath = savedInstanceState.getString(KEY_CURRENT_PATH_TO_MAKE_PHOTO);

        } else {
            // The host must be an ActivityNewAdv; any other activity fails with a
            // ClassCastException.
            final AdvertDetail advertDetail = ((ActivityNewAdv) getActivity()).getAdvertDetail();

            if (advertDetail != null) {
                // photoFull and photoIds are read with the same index, so they must match in
                // length and order; a null advertDetail leaves the list empty.
                for (int i = 0; i < advertDetail.photoFull.length; i++) {
                    mImages.add(new PhotoInfo(Uri.parse(advertDetail.photoFull[i]), advertDetail.photoIds[i]));
                }

            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_new_adv_page_photo, container, false);
        mGridView = (DraggableGridView) rootView.findViewById(R.id.draggableGridView);

        layoutPhotoEmpty = (LinearLayout) rootView.findViewById(R.id.layout_photo_empty);
        layoutPhotoAdded = (LinearLayout) rootView.findViewById(R.id.layout_photo_added);

        final ImageButton btnCamera = (ImageButton) rootView.findViewById(R.id.btn_photo_camera);
        final ImageButton btnCameraMini = (ImageButton) rootView.findViewById(R.id.btn_photo_camera_mini);

        final ImageButton btnGallery = (ImageButton) rootView.findViewById(R.id.btn_photo_gallery);
        final ImageButton btnGalleryMini = (ImageButton) rootView.findViewById(R.id.btn_photo_gallery_mini);

        final View.OnClickListener cameraClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against starting a second camera or gallery request from repeated taps;
                // the flag stays set until onActivityResult or until no activity can be started.
                if (acquireAddPhotoState()) {
                    // The camera writes to a temp file on external storage; when that storage is
                    // not mounted the flag is released at once so the user can tap again.
                    if (isExternalStorageWritable()) {
                        getCameraPhoto();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getString(R.string.sd_card_not_available),
                                Toast.LENGTH_LONG
                        ).show();
                        releaseAddPhotoState();
                    }
                }
            }
        };

        final View.OnClickListener galleryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getGalleryPhoto starts its activity without releasing the flag; onActivityResult
                // releases it.
                if (acquireAddPhotoState()) {
                    getGalleryPhoto();
                }
            }
        };

        btnCamera.setOnClickListener(cameraClickListener);
        btnCameraMini.setOnClickListener(cameraClickListener);

        btnGallery.setOnClickListener(galleryClickListener);
        btnGalleryMini.setOnClickListener(galleryClickListener);

        // The previous grid was dropped with the old view, so every stored photo gets a fresh
        // PhotoView here.
        for (PhotoInfo photoInfo : mImages) {
            final PhotoView imageView = createImageView(photoInfo, mOnDeletePhotoListener);
            mGridView.addView(imageView);
        }

        if (mImages.isEmpty()) {
            setUiStateEmpty();
        } else {
            setUiStateShowPhoto();
        }

        mGridView.setOnRearrangeListener(new OnRearrangeListener() {
            // Moves the entry so mImages mirrors the order of views in the grid after a
            // drag.
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                final PhotoInfo fromInfo = mImages.remove(oldIndex);
                // After the removal the list is one shorter, so an index at or past its end
                // appends; e.g. moving index 0 to 3 in four items leaves three, 3 >= 3, and the
                // entry goes last.
                if (newIndex >= mImages.size()) {
                    mImages.add(fromInfo);
                } else {
                    mImages.add(newIndex, fromInfo);
                }
            }
        });

        return rootView;
    }

    /**
     * Test-and-set: only the caller that flips the flag from false to true gets true, and
     * synchronized keeps two callers from both seeing false.
     */
    private synchronized boolean acquireAddPhotoState() {
        boolean acquired = true;
        if (!mAddPhotoState) {
            mAddPhotoState = true;
        } else {
            acquired = false;
        }
        return acquired;
    }

    private synchronized void releaseAddPhotoState() {
        mAddPhotoState = false;
    }

    /**
     * Sets the layout state and adds one grid view per photo, keeping any existing children, so
     * passing photos already in the grid would show them twice.
     */
    private void restoreImages(List<PhotoInfo> images) {
        if (images.isEmpty()) {
            setUiStateEmpty();
        } else {
            setUiStateShowPhoto();
            for (PhotoInfo photoInfo : images) {
                final PhotoView mImageView = createImageView(photoInfo, mOnDeletePhotoListener);
                mGridView.addView(mImageView);
            }
        }
    }

    private void setUiStateEmpty() {
        layoutPhotoAdded.setVisibility(View.GONE);
        layoutPhotoEmpty.setVisibility(View.VISIBLE);
    }

    private void setUiStateShowPhoto() {
        layoutPhotoAdded.setVisibility(View.VISIBLE);
        layoutPhotoEmpty.setVisibility(View.GONE);
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY and every other state return false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Releases the flag on each path that starts no activity: when no camera app resolves the
     * intent, or when the temp file cannot be created.
     */
    protected void getCameraPhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = Util.createTempImageFile();
                // Stored before the capture because the camera result does not return this path.
                mCurrentPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                Loggi.e("getCameraPhoto", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // With EXTRA_OUTPUT the camera writes the full-size picture to this file instead
                // of returning a thumbnail in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            } else {
                releaseAddPhotoState();
            }
        } else {
            releaseAddPhotoState();
        }
    }

    protected void getGalleryPhoto() {
        // Picks from the shared image collection; the chosen item's Uri arrives in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putParcelableArrayList needs an ArrayList, which is why mImages is declared with that
        // type.
        outState.putParcelableArrayList(KEY_IMAGES, mImages);
        outState.putString(KEY_CURRENT_PATH_TO_MAKE_PHOTO, mCurrentPhotoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Released before the result is checked, so cancelled or failed requests also unlock the
        // buttons.
        releaseAddPhotoState();

        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // The camera result's intent data is not read; the picture is already in the file at
            // mCurrentPhotoPath.
            addImageToView(mCurrentPhotoPath);

        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                final Uri uri = data.getData();
                String imageFilePath = null;

                // Content Uris are copied to local storage and other Uris are resolved to a file
                // path; either way null means the photo could not be read and a toast is shown.
                if (FileUtils.isContentType(uri)) {
                    try {
                        imageFilePath = FileUtils.copyUriStorage(getActivity(), uri);
                    } catch (IOException e) {
                        Loggi.e("Error: ", e.getLocalizedMessage(), e);
                    }
                } else {
                    imageFilePath = FileUtils.getPath(getActivity(), uri);
                }

                if (imageFilePath == null) {
                    Toast.makeText(getActivity(), "Не удалось добавить фотографию", Toast.LENGTH_SHORT).show();

                } else {
                    addImageToView(imageFilePath);
                }
            }
        }
    }

    private void addImageToView(final String imageFilePath) {
        // Shows the refresh indicator, then decodes and stores the image in an AsyncTask and
        // updates the grid in onPostExecute.
        final PullToRefreshAttacher pullToRefreshAttacher = ((ActivityNewAdv) getActivity()).getPullToRefreshAttacher();
        final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        // Without a window token the indicator cannot be shown yet, so the runnable posts itself
        // again on each pass of the UI queue until the token exists.
        if (decorView.getWindowToken() == null) {
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (decorView.getWindowToken() != null) {
                        pullToRefreshAttacher.setRefreshing(true);

                    } else {
                        decorView.post(this);
                    }
                }
            });

        } else {
            pullToRefreshAttacher.setRefreshing(true);
        }

        new AsyncTask<Void, Void, PhotoStoreResponse>() {
            @Override
            protected PhotoStoreResponse doInBackground(Void... p) {
                PhotoStoreResponse photoStoreResponse = null;
                final Bitmap bitmap;
                FileOutputStream out = null;
                try {
                    // getOptimizedImage returns null on an IOException; getWidth then throws, and
                    // the Throwable handler turns that into a failed response like any other
                    // error, out-of-memory errors included.
                    bitmap = getOptimizedImage(imageFilePath, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    // Checked after rotation; e.g. a 300x400 portrait fails because its width 300
                    // is below 400.
                    if (bitmapWidth < MIN_IMAGE_WIDTH || bitmapHeight < MIN_IMAGE_HEIGHT) {
                        photoStoreResponse = new PhotoStoreResponse(
                                new IllegalPhotoSizeException(bitmapWidth, bitmapHeight)
                        );

                    } else {
                        final File file = Util.createTempImageFile();
                        out = new FileOutputStream(file);
                        // JPEG at quality 90, written to a new temp file whose Uri becomes the
                        // result.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        photoStoreResponse = new PhotoStoreResponse(Uri.fromFile(file));
                    }

                } catch (Throwable e) {
                    photoStoreResponse = new PhotoStoreResponse(e);
                    Loggi.e("FragmentNewAdvPagePhoto", "Can't create temp file for resized image", e);
                    System.gc();

                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Throwable e) {
                            // A failed close replaces an earlier success, so the photo is reported
                            // as failed even if the file was written.
                            photoStoreResponse = new PhotoStoreResponse(e);
                            Loggi.e("FragmentNewAdvPagePhoto", "Can't close FileOutputStream", e);
                        }
                    }
                }
                return photoStoreResponse;
            }

            @Override
            protected void onPostExecute(PhotoStoreResponse photoStoreResponse) {
                super.onPostExecute(photoStoreResponse);
                // If the fragment was detached while the task ran, the result is dropped and
                // nothing touches the UI.
                if (isAdded()) {
                    pullToRefreshAttacher.setRefreshing(false);

                    if (photoStoreResponse.isSuccess()) {
                        // New photos carry INVALID_ID; deleting them does not add to
                        // removedImages.
                        final PhotoInfo photoInfo = new PhotoInfo(photoStoreResponse.getResult(), PhotoInfo.INVALID_ID);
                        mImages.add(photoInfo);
                        final PhotoView imageView = createImageView(photoInfo, mOnDeletePhotoListener);
                        // createImageView returns null when there is no activity, so the view is
                        // only added when one was built.
                        if (imageView != null) {
                            mGridView.addView(imageView);
                        }
                        setUiStateShowPhoto();

                    } else {
                        final Throwable throwable = photoStoreResponse.getException();
                        // Size failures get their own message; every other failure shows the
                        // generic choose-error toast.
                        if (throwable instanceof IllegalPhotoSizeException) {
                            Toast.makeText(getActivity(), R.string.activity_new_adv_message_photo_size_error, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.activity_new_adv_message_photo_choose_error, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Decodes only the bounds first, finds the smallest integer scale that fits both limits, steps
     * back one, decodes at that sample size and resizes to the target area. E.g. 4000x3000: scale
     * 4 fits (1000x750), step back to 3, which BitmapFactory rounds down to a power of two, 2,
     * giving 2000x1500; y = sqrt(786432 / 1.333) = 768, x = 1024. A 3000x4000 portrait becomes
     * 768x1024, so only the area is bounded, not each side.
     */
    private static Bitmap getOptimizedImage(String path, int maxWidth, int maxHeight) {
        InputStream in = null;
        Bitmap bm = null;
        try {
            in = new FileInputStream(path);
            int scale = 1;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeStream(in, null, opts);
            // Decoding the bounds consumes the stream, so a fresh stream is opened for the real
            // decode.
            in.close();

            while ((opts.outWidth / scale > maxWidth || opts.outHeight / scale > maxHeight)) {
                scale++;
            }

            in = new FileInputStream(path);
            if (scale > 1) {
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                opts = new BitmapFactory.Options();
                opts.inSampleSize = scale;
                bm = BitmapFactory.decodeStream(in, null, opts);

                // resize to desired dimensions
                int height = bm.getHeight();
                int width = bm.getWidth();

                // Chooses y so that x * y equals maxWidth * maxHeight while x / y keeps the
                // bitmap's width / height ratio.
                double y = Math.sqrt(maxWidth * maxHeight / ((double) width / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bm, (int) x, (int) y, true
                );

                // createScaledBitmap can return the same bitmap when the size does not change;
                // only a different source is recycled.
                if (bm != scaledBitmap) {
                    bm.recycle();
                    bm = scaledBitmap;
                }

                System.gc();
            } else {
                bm = BitmapFactory.decodeStream(in);
            }
            in.close();

            final Matrix matrix = new Matrix();
            boolean needToNormalize = false;

            // Orientation is read from the file's EXIF data because the decoded bitmap carries
            // none.
            final ExifInterface ei = new ExifInterface(path);
            final int orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );

            // Linear scan of the three entries; the first match sets the rotation and stops the
            // loop.
            for (int i = 0; i < WRONG_ORIENTATION_DEGREE_TO_NORMALIZE_MAP.size(); i++) {
                final Integer k = WRONG_ORIENTATION_DEGREE_TO_NORMALIZE_MAP.keyAt(i);
                final Integer v = WRONG_ORIENTATION_DEGREE_TO_NORMALIZE_MAP.get(k);

                if (k.equals(orientation)) {
                    matrix.postRotate(v);
                    needToNormalize = true;
                    break;
                }
            }

            if (needToNormalize) {
                // A 90 or 270 degree rotation swaps width and height, and the minimum-size check
                // in addImageToView sees the rotated dimensions.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            bm = null;
        }
        return bm;
    }

    /**
     * Returns null when the fragment has no activity; otherwise a PhotoView showing the photo and
     * wired to the given delete listener.
     */
    private PhotoView createImageView(PhotoInfo photoInfo, OnDeletePhotoListener onDeletePhotoListener) {

        final Activity ac = getActivity();
        Loggi.d("PhotoView", "context = " + ac);
        PhotoView photoView = null;
        if (ac != null) {
            photoView = new PhotoView(ac);
            photoView.showImage(photoInfo);
            photoView.setOnDeletePhotoListener(onDeletePhotoListener);
        }
        return photoView;
    }

    /**
     * Returns the path component of each Uri in mImages order.
     */
    public ArrayList<String> getValues() {
        ArrayList<String> imagesPaths = new ArrayList<>();

        for (PhotoInfo photoInfo : mImages) {
            imagesPaths.add(photoInfo.uri.getPath());
        }

        return imagesPaths;
    }

    /**
     * Reads from the grid's children in their on-screen order rather than from mImages, and
     * returns an empty list before the view is created.
     */
    public ArrayList<PhotoInfo> getAllImages() {
        ArrayList<PhotoInfo> images = new ArrayList<>();

        if (mGridView != null) {
            for (int i = 0; i < mGridView.getChildCount(); i++) {
                final PhotoView photoView = (PhotoView) mGridView.getChildAt(i);
                images.add(photoView.photoInfo);
            }
        }
        return images;
    }

    /**
     * Returns the field itself, not a copy, so callers see later deletions.
     */
    public ArrayList<String> getRemovedImages() {
        return removedImages;
    }

    interface OnDeletePhotoListener {
        public void onDelete(PhotoView photoView);
    }

    /**
     * Asks for confirmation; on yes it removes the view, switches to the empty layout when none
     * remain, records a non-empty server id and removes the entry from mImages. PhotoInfo does not
     * override equals, so the removal relies on the view and the list holding the same instance,
     * as onCreateView and onPostExecute arrange.
     */
    private final OnDeletePhotoListener mOnDeletePhotoListener = new OnDeletePhotoListener() {
        @Override
        public void onDelete(PhotoView photoView) {
            final Context context = getActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.delete_photo_warning);
            builder.setPositiveButton(R.string.yes, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mGridView.removeView(photoView);
                    if (mGridView.getChildCount() == 0) {
                        setUiStateEmpty();
                    }
                    final String imageId = photoView.getPhotoInfo().imageId;
                    if (!imageId.isEmpty()) {
                        removedImages.add(imageId);
                    }
                    mImages.remove(photoView.getPhotoInfo());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.no, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            final Activity activity = getActivity();
            // The dialog is only shown while an activity is present and not finishing.
            if (activity != null && !activity.isFinishing()) {
                builder.create().show();
            }
        }
    };

    /**
     * Grid cell holding one photo's image and a delete button; only the delete button forwards
     * clicks to the listener.
     */
    static class PhotoView extends FrameLayout implements View.OnClickListener {
        private ImageView mImageView;

        private OnDeletePhotoListener mOnDeletePhotoListener;

        private PhotoInfo photoInfo;

        public PhotoView(Context context) {
            this(context, null);
        }

        public PhotoView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Each constructor funnels into this one, so init runs exactly once per view.
         */
        public PhotoView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        private void init(Context context) {
            View.inflate(context, R.layout.photo_view, this);
            mImageView = (ImageView) findViewById(R.id.photo_view_image);
            findViewById(R.id.photo_view_delete).setOnClickListener(this);
        }

        /**
         * Stores the info first so the delete path can read it back, then loads the Uri with
         * Picasso into a square of added_photo_size, centered inside, with a placeholder while
         * loading.
         */
        public void showImage(PhotoInfo photoInfo) {
            setPhotoInfo(photoInfo);
            Picasso.with(getContext())
                    .load(photoInfo.uri)
                    .placeholder(R.drawable.img_placeholder_no_photo_small)
                    .resizeDimen(R.dimen.added_photo_size, R.dimen.added_photo_size)
                    .centerInside()
                    .into(mImageView);

        }

        public void setOnDeletePhotoListener(OnDeletePhotoListener onDeletePhotoListener) {
            mOnDeletePhotoListener = onDeletePhotoListener;
        }

        @Override
        public void onClick(View v) {
            if (mOnDeletePhotoListener != null) {
                mOnDeletePhotoListener.onDelete(this);
            }
        }

        public PhotoInfo getPhotoInfo() {
            return photoInfo;
        }

        public void setPhotoInfo(PhotoInfo photoInfo) {
            this.photoInfo = photoInfo;
        }
    }
}
