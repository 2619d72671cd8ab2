/*
 * Binds a conversation's message input row to the presenter. bind() finds the send button, text
 * field and bottom loader in the given view, registers this object as click, focus and touch
 * listener, and reports every text change to the presenter. A send trims the text and hands it to
 * the presenter; the field is cleared only when that text is non-empty. An advert preview is
 * inflated on demand and filled with an image or placeholder, a price and a title. recycle() drops
 * the view references, after which the view-touching methods find null and do nothing.
 */
package kz.albevo.message.conversation.presentation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import kz.albevo.message.R;
import kz.albevo.message.common.domain.MessagePriceFormatter;
import kz.albevo.message.common.presentation.BitmapUtils;
import kz.albevo.message.common.presentation.callback.LoadableView;
import kz.albevo.message.conversation.presentation.model.SendMessageDelegateData;
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory;
import kz.albevo.message.extension.ViewExtensionKt;
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory;
import kz.albevo.sdk.util.Utils;

import org.koin.java.KoinJavaComponent;

public class SendMessageDelegate
    implements View.OnClickListener, LoadableView, View.OnFocusChangeListener,
    View.OnTouchListener {

  /**
   * The shared onClick also compares against this id, so only this button can trigger a send.
   */
  private static final int sendButtonId = R.id.layout_send_message_send_button;
  private static final int messageEditTextId = R.id.layout_send_message_input_edit_text;

  /**
   * Receives text changes, send clicks and preview close clicks; it is never replaced after
   * construction.
   */
  private final ConversationContract.Presenter mPresenter;

  private MessagePhotoPlaceHolderFactory photoPlaceHolderFactory;

  private final MessagePriceFormatter mPriceFormatter;

  /**
   * Null until setUiChangeListener is called, and cleared again by recycle.
   */
  private OnSendMessageUiChangeListener mUiChangeListener;

  private View mSendButton;
  private EditText mMessageEditText;

  /**
   * The view with this id must implement LoadableView, or the assignment in bind fails with a
   * ClassCastException; all loading state of this delegate lives in that view.
   */
  private LoadableView mBottomLoader;

  /**
   * Created lazily on first bind and reused on later binds.
   */
  private TextWatcher mMessageTextWatcher;

  /**
   * Root of the bound input row; null before bind and after recycle, which the show, hide and
   * preview methods check.
   */
  private View mItemView;

  /**
   * The placeholder factory and price formatter come from the Koin container, so both must be
   * registered before this delegate is created.
   */
  SendMessageDelegate(ConversationContract.Presenter presenter) {
    photoPlaceHolderFactory = KoinJavaComponent.get(MessagePhotoPlaceHolderFactory.class);
    mPriceFormatter = KoinJavaComponent.get(MessagePriceFormatter.class);
    mPresenter = presenter;
  }

  /**
   * The view must contain the send button and input field, otherwise the listener calls below
   * throw a NullPointerException.
   */
  public void bind(@NonNull View view) {
    mItemView = view;
    mSendButton = view.findViewById(sendButtonId);
    mMessageEditText = view.findViewById(messageEditTextId);
    mBottomLoader = view.findViewById(R.id.layout_progress_bar_bottom);
    mSendButton.setOnClickListener(this);
    mMessageEditText.setOnFocusChangeListener(this);
    mMessageEditText.setOnTouchListener(this);
    mMessageEditText.addTextChangedListener(getMessageTextWatcher());
    // Reports the text already in the field, for example text restored into it, so the presenter
    // starts in step without waiting for an edit.
    mPresenter.onMessageTextChanged(mMessageEditText.getText().toString());
  }

  public void recycle() {
    if (mSendButton != null) {
      mSendButton.setOnClickListener(null);
    }
    if (mMessageEditText != null) {
      mMessageEditText.setOnFocusChangeListener(null);
      mMessageEditText.setOnTouchListener(null);
    }
    mItemView = null;
    mSendButton = null;
    mMessageEditText = null;
    mBottomLoader = null;
    // The UI listener is dropped as well, so setUiChangeListener has to be called again after the
    // next bind.
    mUiChangeListener = null;
  }

  void hideTextInputView() {
    if (mItemView != null) {
      mItemView.setVisibility(View.GONE);
    }
  }

  void showTextInputView() {
    if (mItemView != null) {
      mItemView.setVisibility(View.VISIBLE);
    }
  }

  void clearInput() {
    if (mMessageEditText != null) {
      mMessageEditText.setText("");
    }
  }

  void setUiChangeListener(@Nullable OnSendMessageUiChangeListener listener) {
    mUiChangeListener = listener;
  }

  /**
   * Text that trims to empty, such as "   ", still reaches the presenter as "", but the field
   * keeps its content and focus is not requested.
   */
  void onSendMessageClicked() {
    if (mMessageEditText == null) {
      return;
    }
    String message = mMessageEditText.getText().toString().trim();
    mPresenter.onSendMessageClicked(message);
    if (message.isEmpty()) {
      return;
    }
    // clearInput fires the text watcher, so the presenter also receives "" before focus returns to
    // the field.
    clearInput();
    mMessageEditText.requestFocus();
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (mUiChangeListener != null) {
      mUiChangeListener.onKeyboardOrOfferChanged(hasFocus);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (mUiChangeListener != null) {
        mUiChangeListener.onKeyboardOrOfferChanged(true);
      }
    }
    return false;
  }

  private void onSendButtonClicked(View view) {
    // Taps are ignored while the bottom loader is running, after recycle, and for any view other
    // than the send button.
    if (isLoading() || mMessageEditText == null || view.getId() != sendButtonId) {
      return;
    }
    onSendMessageClicked();
  }

  @Override
  public void onClick(View view) {
    // One listener serves both the send button and the preview close button, so the action is
    // chosen by view id.
    if (view.getId() == R.id.layout_send_message_preview_close) {
      mPresenter.onAdvertPreviewCloseClicked();
    }
    else {
      onSendButtonClicked(view);
    }
  }

  /**
   * Does nothing before bind; the close button is wired to onClick again each time the preview is
   * shown.
   */
  void showPreview(SendMessageDelegateData delegateData,
                   ImageLoaderRequestFactory imageLoader) {
    if (mItemView == null) {
      return;
    }

    // Null here means no preview view could be obtained, and nothing is bound.
    final View layoutPreview = inflatePreview();
    if (layoutPreview == null) {
      return;
    }

    final View previewCloseView = layoutPreview.findViewById(R.id.layout_send_message_preview_close);
    previewCloseView.setOnClickListener(this);

    bindPreviewImage(layoutPreview, delegateData, imageLoader);

    bindPreviewPrice(layoutPreview, delegateData);

    bindPreviewModel(layoutPreview, delegateData);
  }

  void hidePreview() {
    final View previewView = getPreview();
    if (previewView != null) {
      previewView.setVisibility(View.GONE);
    }
  }

  /**
   * isShown also requires every ancestor to be visible, so after hideTextInputView this returns
   * false even if the container itself is visible.
   */
  boolean isPreviewShown() {
    final View previewView = getPreview();
    return previewView != null && previewView.isShown();
  }

  @Override
  public void startLoading() {
    if (mBottomLoader != null) {
      mBottomLoader.startLoading();
    }
  }

  @Override
  public void stopLoading() {
    if (mBottomLoader != null) {
      mBottomLoader.stopLoading();
    }
  }

  @Override
  public boolean isLoading() {
    // False whenever no loader view is bound.
    return mBottomLoader != null && mBottomLoader.isLoading();
  }

  private TextWatcher getMessageTextWatcher() {
    if (mMessageTextWatcher != null) {
      return mMessageTextWatcher;
    }
    mMessageTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Sends the whole untrimmed text after every change, including the setText("") from
        // clearInput.
        mPresenter.onMessageTextChanged(editable.toString());
      }
    };
    return mMessageTextWatcher;
  }

  private View getPreview() {
    if (mItemView == null) {
      return null;
    }
    return mItemView.findViewById(R.id.layout_send_message_preview_container);
  }

  @Nullable
  private View inflatePreview() {
    if (mItemView == null) {
      return null;
    }
    return ViewExtensionKt.getViewSafely(mItemView, R.id.layout_send_message_preview_container, R.id.layout_send_message_preview_stub);
  }

  private void bindPreviewImage(final View layoutPreview, SendMessageDelegateData delegateData,
                                ImageLoaderRequestFactory imageLoader) {
    final ImageView previewImageView = layoutPreview.findViewById(R.id.layout_send_message_preview_image);

    // A null path selects the category placeholder; an empty non-null path returns early and
    // leaves the image view unchanged.
    @Nullable String imagePath = delegateData.getFirstImagePath();
    if (imagePath == null) {
      bindPreviewNoImage(previewImageView, delegateData);
      return;
    }

    if (Utils.isEmpty(imagePath)) {
      return;
    }

    // If the error drawable cannot be loaded, the image request is skipped and the view keeps its
    // old content.
    final Drawable errorDrawable = ContextCompat.getDrawable(layoutPreview.getContext(), R.drawable.ic_photo_load_error);
    if (errorDrawable == null) {
      return;
    }

    final Resources resources = previewImageView.getResources();
    // getDimension returns the radius in pixels for the current screen density.
    final float roundRadius = resources.getDimension(R.dimen.any_corner_radius);
    imageLoader.load(imagePath)
               .scale(ImageView.ScaleType.CENTER_CROP)
               .roundCorners(roundRadius)
               .errorResource(errorDrawable)
               .into(previewImageView);
  }

  private void bindPreviewNoImage(ImageView previewImageView, SendMessageDelegateData delegateData) {
    // The placeholder is chosen from the advert's category id.
    @DrawableRes final int resId = photoPlaceHolderFactory
        .getConversationPlaceHolderResIdByCategory(delegateData.getCategoryId());

    @Nullable final Drawable drawable =
        BitmapUtils.getRoundedDrawable(previewImageView.getContext(), resId);
    // With no drawable the image view keeps whatever it showed before.
    if (drawable == null) {
      return;
    }

    previewImageView.setImageDrawable(drawable);
  }

  private void bindPreviewPrice(final View layoutPreview, SendMessageDelegateData delegateData) {
    final TextView previewPriceView = layoutPreview.findViewById(R.id.layout_send_message_preview_price);
    // getAdvertPrice must not be null. Only a positive value is formatted; for example, a value of
    // 0 hides the view and leaves its old text unchanged.
    final long price = delegateData.getAdvertPrice().getValue();
    if (price > 0) {
      final String priceWithSymbol = mPriceFormatter.getPriceWithSymbol(delegateData.getAdvertPrice());
      previewPriceView.setText(priceWithSymbol);
    }

    previewPriceView.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
  }

  private void bindPreviewModel(final View layoutPreview, SendMessageDelegateData delegateData) {
    final TextView previewModelView = layoutPreview.findViewById(R.id.layout_send_message_preview_model);
    // The title is shown exactly as given, with no empty check.
    previewModelView.setText(delegateData.getAdvertTitle());
  }

  /**
   * isShow is true on focus gain and on touch-down, and false on focus loss.
   */
  interface OnSendMessageUiChangeListener {
    void onKeyboardOrOfferChanged(boolean isShow);
  }
}
