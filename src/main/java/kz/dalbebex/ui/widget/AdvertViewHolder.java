/*
 * Binds one Advert to a list row: its text, its price, its background color, its badge visibility,
 * the photo area and an owner name and status pair. The views and the owner-status colors are
 * looked up once in the constructor and reused on every bind. onBind fills the common fields
 * first. showImages then picks between a placeholder, the moderation drawable or a network load
 * through the injected request factory. Last, the new-building branch, the plain-user early return
 * or setOwnerInfo sets the owner block. Favorite mode and the optional OwnerInfo given at
 * construction apply to every advert this holder binds.
 */
package kz.dalbebex.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kz.albevo.sdk.imageload.ImageLoadManager;
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory;
import kz.albevo.sdk.imageload.listeners.DefaultImageLoadProgressListenerKt;
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener;
import kz.albevo.sdk.util.Logger;
import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.objects.OwnerInfo;
import kz.dalbebex.objects.StorageId;
import kz.dalbebex.utils.PreferenceUtils;
import kz.dalbebex.utils.Util;

public class AdvertViewHolder extends ViewHolder<Advert> {

    private final String TAG = Logger.makeLogTag(AdvertViewHolder.class.getSimpleName());

    /**
     * Passed to Helper.getColor in place of the advert's own color while the row is focused (see
     * setViewColor).
     */
    private static final int FOCUSED_STATE_COLOR = 1000;

    private ImageLoadStatusListener mImageLoadStatusListener;

    private LinearLayout mLayout;
    private ImageView mImage;
    private ImageView mImageModeratedMark;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mOwnerName;
    private TextView mOwnerStatus;
    private TextView mBaspanaLabel;
    private TextView mPrice;
    private TextView mTorg;
    private TextView mPhotoNum;
    private ImageView mFav;
    private ImageView mUp;
    private View mArchive;
    private final int mColorRed;
    private final int mColorYellow;
    private final int mColorGreen;
    private final int mColorNewBuilding;
    private final int mColorGray;
    private final Drawable mModerImage;

    /**
     * When true, showImages loads the photo whatever its moderation state, skipping the own-advert
     * and checked tests.
     */
    private final boolean mIsFavorite;
    /**
     * Optional. When set, its type overrides each advert's ownerType in onBind, and its type 1
     * forces the plain-user label.
     */
    private final OwnerInfo mOwnerInfo;
    private ImageLoaderRequestFactory mImageLoadManager;

    public AdvertViewHolder(View itemView, final boolean isFavorite, final OwnerInfo ownerInfo, ImageLoaderRequestFactory imageLoadManager, ImageLoadStatusListener imageLoadStatusListener) {
        super(itemView);

        mLayout = (LinearLayout) itemView.findViewById(R.id.listitem_advert_layout);
        mImage = (ImageView) itemView.findViewById(R.id.listitem_imageview);
        mImageModeratedMark = (ImageView) itemView.findViewById(R.id.listitem_photo_moderated);
        mTitle = (TextView) itemView.findViewById(R.id.listitem_title);
        mSubtitle = (TextView) itemView.findViewById(R.id.listitem_subtitle);
        mOwnerName = (TextView) itemView.findViewById(R.id.listitem_adv_owner_name);
        mOwnerStatus = (TextView) itemView.findViewById(R.id.listitem_adv_owner_status);
        mBaspanaLabel = (TextView) itemView.findViewById(R.id.listitem_adv_baspana_label);
        mPrice = (TextView) itemView.findViewById(R.id.listitem_price);
        mTorg = (TextView) itemView.findViewById(R.id.listitem_torg);
        mPhotoNum = (TextView) itemView.findViewById(R.id.listitem_photos);
        mFav = (ImageView) itemView.findViewById(R.id.listitem_iv_fav);
        mUp = (ImageView) itemView.findViewById(R.id.listitem_iv_up);
        mArchive = itemView.findViewById(R.id.list_item_advert_archive);

        // The status badge colors are resolved from resources once here, so setOwnerInfo only
        // reuses these ints on each bind.
        mColorRed = itemView.getContext().getResources().getColor(R.color.owner_status_color_red);
        mColorYellow = itemView.getContext().getResources().getColor(R.color.owner_status_color_yellow);
        mColorGreen = itemView.getContext().getResources().getColor(R.color.owner_status_color_green);
        mColorNewBuilding = itemView.getContext().getResources().getColor(R.color.owner_status_color_new_building);
        mColorGray = itemView.getContext().getResources().getColor(R.color.owner_status_color_gray);

        // Shown instead of the photo for other users' adverts whose photos are still unchecked.
        mModerImage = itemView.getContext().getResources().getDrawable(R.drawable.ic_on_moderation);
        mIsFavorite = isFavorite;
        mOwnerInfo = ownerInfo;
        mImageLoadManager = imageLoadManager;
        mImageLoadStatusListener = imageLoadStatusListener;
    }

    @Override
    public void onBind(Advert advert) {
        Context context = mItemView.getContext();

        mTitle.setText(Html.fromHtml(advert.title));
        mSubtitle.setText(Html.fromHtml(advert.subTitle));
        // The price text is built in three steps: the amount for currency code "2", a space, then
        // the currency appended to the same TextView. The new-building branch below reads this
        // finished text, so these lines must run before it.
        mPrice.setText(advert.getPriceInCurrency("2"));
        mPrice.append(" ");
        Util.appendCurrency(mPrice, "2");
        mLayout.setBackgroundColor(Helper.getColor(context, advert.color));

        // Each flag sets both VISIBLE and GONE, so nothing from an earlier bind of this holder
        // stays visible. For example, isTorg 0 hides mTorg even if the previous advert showed it.
        mArchive.setVisibility(StorageId.ARCHIVE.toString().equals(advert.getStorageId()) ? View.VISIBLE : View.GONE);
        mTorg.setVisibility(advert.isTorg == 1 ? View.VISIBLE : View.GONE);
        mUp.setVisibility(advert.isTop == 1 ? View.VISIBLE : View.GONE);
        mFav.setVisibility(advert.isFavorite() ? View.VISIBLE : View.GONE);
        mBaspanaLabel.setVisibility(advert.isBaspana() ? View.VISIBLE : View.GONE);

        // Runs before the owner block because the plain-user branch below can return early.
        showImages(advert);

        // категория новостроек
        if (advert.categoryId == 52) {
            String newBuildingLabel = context.getString(R.string.new_buildings_new_building_label);
            // Wraps the price already shown, currency included, in the new-building format; the
            // result replaces the price text below.
            String newBuildingPrice = context.getString(R.string.new_buildings_new_building_price_format, mPrice.getText());

            mOwnerStatus.setText(newBuildingLabel);
            mOwnerStatus.setBackgroundColor(mColorNewBuilding);
            mOwnerStatus.setVisibility(View.VISIBLE);
            mOwnerName.setVisibility(View.GONE);

            mPrice.setText(newBuildingPrice);
        } else {
            // объявление пользователя (а не специалиста или компании)
            if (advert.ownerType == 1) {
                // The plain-user label applies only when no OwnerInfo was given or the OwnerInfo
                // is itself type 1; otherwise the OwnerInfo type decides via setOwnerInfo. The
                // return skips that call, so the status badge, name and icon are reset here by
                // hand.
                if (mOwnerInfo == null || mOwnerInfo.type == 1) {
                    mOwnerStatus.setText("");
                    mOwnerStatus.setVisibility(View.GONE);
                    mOwnerName.setText(R.string.layout_item_advert_owner);
                    mOwnerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOwnerName.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // Example: an advert with ownerType 1 and an OwnerInfo of type 3 falls through to here
            // and is shown as a company.
            int ownerType = mOwnerInfo != null ? mOwnerInfo.type : advert.ownerType;
            int ownerStatus = advert.ownerStatus;

            setOwnerInfo(ownerType, ownerStatus);
        }
    }

    /**
     * Switches the row background between the focus color and advert.color. It touches only the
     * background, so the rest of the row stays as onBind left it.
     */
    public void setViewColor(Advert advert, boolean isFocused) {
        mLayout.setBackgroundColor(Helper.getColor(mItemView.getContext(), isFocused ? FOCUSED_STATE_COLOR : advert.color));
    }

    /**
     * Sets the owner name line and the status badge from an owner type and a status code. Type 2
     * gives the specialist name, type 3 the company name, and any other type an empty name. The
     * name is first reset to visible with no icon, so each case only hides or decorates what
     * differs. The name text is written after the switch, which lets case 3 replace it.
     */
    private void setOwnerInfo(int ownerType, int status) {
        String ownerName = "";

        if (ownerType == 2)
            ownerName = mItemView.getContext().getString(R.string.layout_item_advert_specialist);
        else if (ownerType == 3)
            ownerName = mItemView.getContext().getString(R.string.layout_item_advert_company);

        mOwnerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mOwnerName.setVisibility(View.VISIBLE);

        // Examples: type 3 with status 2 shows the company label on a green badge and hides the
        // name line. Type 2 with status 0 shows a red fined badge with the specialist name beside
        // it.
        switch (status) {
            case 0:
                mOwnerStatus.setText(R.string.layout_item_advert_fined);
                mOwnerStatus.setBackgroundColor(mColorRed);
                mOwnerStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mOwnerStatus.setText(R.string.layout_item_advert_novice);
                mOwnerStatus.setBackgroundColor(mColorYellow);
                mOwnerStatus.setVisibility(View.VISIBLE);
                break;
            case 2:
                mOwnerStatus.setText(ownerName);
                mOwnerStatus.setBackgroundColor(mColorGreen);
                mOwnerStatus.setVisibility(View.VISIBLE);
                mOwnerName.setVisibility(View.GONE);
                break;
            case 3:
                mOwnerStatus.setVisibility(View.GONE);
                // Any type other than 2, including 3 and unexpected values, gets the agency label.
                int labelResId = ownerType == 2 ?
                        R.string.layout_item_advert_checked_specialist
                        : R.string.layout_item_advert_checked_agency;
                String checkedLabel = mItemView.getContext().getString(labelResId);
                ownerName = checkedLabel;//в данном случае имя не скрываем
                mOwnerName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                break;
            case -1:
                mOwnerStatus.setText(R.string.layout_item_advert_on_moderation);
                mOwnerStatus.setBackgroundColor(mColorGray);
                mOwnerStatus.setVisibility(View.VISIBLE);
                break;
            default:
                // Unknown status codes are logged together with the type, and the whole owner
                // block is hidden.
                Logger.e(TAG, "status = " + status + " type = " + ownerType);
                mOwnerStatus.setText("");
                mOwnerStatus.setVisibility(View.GONE);
                mOwnerName.setVisibility(View.GONE);
                break;
        }

        mOwnerName.setText(ownerName);
    }

    /**
     * Chooses what the photo area shows. Zero photos gives the small no-photo drawable and hides
     * the counter. Otherwise favorites always load. The current user's own adverts always load and
     * show the moderation mark while their photos are unchecked. Other adverts load only once
     * their photos are checked and show the moderation drawable until then.
     */
    private void showImages(Advert advert) {
        // Reset first, so a mark left from a previous bind is hidden in every branch that does not
        // set it.
        mImageModeratedMark.setVisibility(View.INVISIBLE);
        if (advert.photoNum == 0) {
            mPhotoNum.setVisibility(View.GONE);
            mImage.setImageResource(R.drawable.ic_no_photo_small);
        } else {
            mPhotoNum.setVisibility(View.VISIBLE);
            mPhotoNum.setText(String.valueOf(advert.photoNum));
            if (mIsFavorite) {
                loadImage(advert.imageUrl);
            } else if (PreferenceUtils.isMyAdvert(mItemView.getContext(), advert.ownerEmail)) {
                // -1: фотографии еще не проверены
                if (-1 == advert.photosChecked) {
                    mImageModeratedMark.setVisibility(View.VISIBLE);
                } else {
                    mImageModeratedMark.setVisibility(View.INVISIBLE);
                }
                loadImage(advert.imageUrl);
            } else {
                if (-1 != advert.photosChecked) {
                    loadImage(advert.imageUrl);
                } else {
                    mImage.setImageDrawable(mModerImage);
                }
            }
        }
    }

    /**
     * Starts an asynchronous load of url into mImage through the injected request factory. The
     * default progress listener and both callbacks report to the same status listener.
     */
    private void loadImage(final String url) {
        // плейсхолдер по умолчанию, чтобы заглушка подтягивалась при ошибках загрузки изображения;
        // resize - под размеры ImageView
        mImageLoadManager
                .load(url)
                .progressListener(DefaultImageLoadProgressListenerKt.getDefaultImageLoadProgressListener(url, mImageLoadStatusListener))
                .placeholder(R.drawable.ic_no_photo_small)
                .resize(mImage.getResources().getDimensionPixelSize(R.dimen.list_image_width),
                        mImage.getResources().getDimensionPixelSize(R.dimen.list_image_height))
                .scale(ImageView.ScaleType.CENTER_INSIDE)
                .into(mImage, new ImageLoadManager.ImageLoaderCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, long timeTookMillis, boolean isCached) {
                        // Forwards the url and the load time in milliseconds to the status
                        // listener.
                        mImageLoadStatusListener.onImageDownloaded(url, timeTookMillis, false);
                    }

                    @Override
                    public void onError(Exception exception, long timeTookMillis, boolean isRetry) {
                        // Forwards the url and the time until the error to the status listener.
                        mImageLoadStatusListener.onImageDownloadFailed(url, timeTookMillis, false);
                    }
                });
    }
}
