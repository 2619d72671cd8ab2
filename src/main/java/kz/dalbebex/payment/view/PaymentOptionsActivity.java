/*
 * Screen for choosing how to pay for a paid service on an advert. The intent extras identify the
 * advert and the service, and a loader fetches the payment methods into a PaymentAdapter, with a
 * synthetic "cabinet" (account) entry placed first. Choosing a method either opens a web payment
 * screen or, for cabinet, asks for confirmation and then runs a second loader that assigns the
 * service. A successful payment or assignment closes the screen with RESULT_OK. Failures are shown
 * as toasts or message dialogs, and assignment failures are reported to analytics. The
 * confirmation dialog is shown again after recreation through saved state.
 */
package kz.dalbebex.payment.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.LazyKt;

import kz.albevo.analytics.core.AnalyticsFacade;
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen;
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder;
import kz.albevo.authentication.presentation.AuthRouter;
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData;
import kz.albevo.payments.presentation.paymentweb.PaymentWebRouter;
import kz.dalbebex.R;
import kz.dalbebex.analytics.domain.PaymentAnalyticsModel;
import kz.dalbebex.analytics.domain.PaymentErrorAnalyticsModel;
import kz.dalbebex.api.exception.ResponseException;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.payment.model.DalbebexService;
import kz.dalbebex.payment.model.PaymentMethod;
import kz.dalbebex.payment.model.PaymentMethodsLoader;
import kz.dalbebex.payment.model.ServiceHelper;
import kz.dalbebex.payment.model.ServiceLoader;
import kz.dalbebex.payment.viewmodel.PaymentOptionViewModel;
import kz.dalbebex.ui.BaseDalbebexFragmentActivity;
import kz.dalbebex.ui.base.BaseRecycleViewAdapter;
import kz.dalbebex.ui.widget.DefaultItemDecoration;
import kz.dalbebex.utils.PreferenceUtils;

import org.koin.android.compat.ViewModelCompat;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;

public class PaymentOptionsActivity extends BaseDalbebexFragmentActivity implements BaseRecycleViewAdapter.OnItemClickListener<PaymentMethod>, DialogInterface.OnClickListener {
    /**
     * API error code from the set-service request that opens the account recharge screen instead
     * of an error dialog.
     */
    private static final int NOT_ENOUGH_MONEY_ERROR_CODE = 101;

    /**
     * Loader id for fetching the list of payment methods.
     */
    private static final int L_PAYMENT_METHODS = 0;
    /**
     * Separate id from L_PAYMENT_METHODS, so each loader keeps its own callbacks in the
     * LoaderManager.
     */
    private static final int L_SET_SERVICE = 1;

    /**
     * Request code that onActivityResult checks to recognize the result of the web payment screen.
     */
    private static final int RC_PAYMENT_WEB = 0;
    private static final int RC_SIGN_IN = 1;

    /**
     * The service's analytics name is appended to this prefix to form the event name of a
     * successful payment.
     */
    private static final String PAYMENT_EVENT_NAME = "payment_";
    private static final String PAYMENT_ERROR_EVENT_NAME = "payment_error";

    /**
     * ADVERT_ID, SERVICE and ADVERT_STORAGE_ID must be present or validateActivity throws; PRICE
     * is optional and only overrides the service price.
     */
    private static final String ADVERT_STORAGE_ID = "advert_storage_id";
    private static final String ADVERT_ID = "advert_id";
    private static final String SERVICE = "service";
    private static final String PRICE = "price";
    private static final String CABINET_DIALOG = "cabinet_dialog";

    private RecyclerView mRecyclerView;
    // если в данный момент показывается диалог списания средств с аккаунта
    private boolean mIsShowPaymentDialog;

    private PaymentAdapter mPaymentAdapter;

    private TextView mAdvertTitle;
    private String mAdvertStorageId;
    private String mAdvertId;

    private String mAdvertCategoryNameForAnalytics;
    private String mAdvertRegion;

    private View mProgressBar;

    private PaymentOptionViewModel mViewModel;

    /**
     * Both objects are obtained from the Koin container when the activity instance is constructed,
     * before onCreate runs.
     */
    private ScreenRecorder<AnalyticsScreen> screenRecorder = KoinJavaComponent.get(ScreenRecorder.class);
    private AnalyticsFacade analyticsFacade = KoinJavaComponent.get(AnalyticsFacade.class);

    /**
     * Resolved from the SERVICE extra in onCreate. It provides the titles, icon, price and
     * analytics name, and it goes into the set-service loader bundle.
     */
    private DalbebexService mService;

    /**
     * @param advert     - объявление
     * @param service    - услуга
     * @return интент для запуска активити методов оплаты в зависимости от услуги
     */
    public static Intent createIntent(Context context, @NonNull Advert advert, @NonNull DalbebexService service) {
        // Copies the advert's ids and analytics fields and the service's key and price into the
        // extras.
        return createIntent(context, advert.id, advert.mStorageId, advert.getCategoryNameForAnalytics(), advert.getRegion(), service.mAccountKey, service.getPrice());
    }

    /**
     * @param storageId                 - storage id например AbPeR24Kc00030000
     * @param advertId                  - id объявления например 6666666
     * @param categoryNameForAnalytics  - название категории объявления для аналитики
     * @param region                    - название региона для аналитики
     * @param service                   - услуга
     * @return интент для запуска активити методов оплаты в зависимости от услуги
     */
    public static Intent createIntent(Context context, String advertId, String storageId, String categoryNameForAnalytics, String region, String service, int price) {
        Intent intent = new Intent(context, PaymentOptionsActivity.class);

        intent.putExtra(ADVERT_ID, advertId);
        intent.putExtra(ADVERT_STORAGE_ID, storageId);
        // The analytics extras use literal keys, and getAdvertCategoryNameForAnalytics and
        // getAdvertRegion read them back under the same keys.
        intent.putExtra("category_name_for_analytics", categoryNameForAnalytics);
        intent.putExtra("region_for_analytics", region);
        intent.putExtra(SERVICE, service);
        intent.putExtra(PRICE, price);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolbar(R.id.toolbar).setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Validation runs before any extra is read, so a launch without the required extras fails
        // here with IllegalArgumentException.
        validateActivity(intent);

        mAdvertId = getAdvertId(intent);
        mAdvertStorageId = getAdvertStorage(intent);
        mAdvertCategoryNameForAnalytics = getAdvertCategoryNameForAnalytics(intent);
        mAdvertRegion = getAdvertRegion(intent);
        // The parameter lambda reads mAdvertId and mAdvertStorageId, so both fields are assigned
        // before the view model is requested.
        mViewModel = ViewModelCompat.getViewModel(LazyKt.lazyOf(this), PaymentOptionViewModel.class,
                null, () -> ParametersHolderKt.parametersOf(mAdvertId, mAdvertStorageId));
        observeViewModel(mViewModel);

        // Must be resolved before the title, the description, the icon and the adapter price are
        // set from it.
        mService = getDalbebexService(intent);
        String title = getString(mService.getTitleRes());
        setActionBarTitle(title);

        mAdvertTitle = findViewById(R.id.layout_paid_services_advert_title);
        ImageView serviceIconImageView = findViewById(R.id.activity_payment_services_icon);

        TextView serviceDescriptionTextView = findViewById(R.id.activity_payment_services_description);
        serviceDescriptionTextView.setText(mService.getDescRes());
        serviceIconImageView.setImageResource(mService.getIconRes());

        mProgressBar = findViewById(R.id.activity_payment_recycler_view_prigress_bar_holder);
        mRecyclerView = findViewById(R.id.activity_payment_recycler_view);
        mPaymentAdapter = new PaymentAdapter();
        // Set before the adapter creates any holder, because each holder copies the price when it
        // is created.
        mPaymentAdapter.setPrice(mService.getPrice());
        mPaymentAdapter.setItemClickListener(this);

        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mPaymentAdapter);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration());

        // initLoader reuses an existing loader and its result after recreation, and starts a new
        // load only if none exists.
        getSupportLoaderManager().initLoader(L_PAYMENT_METHODS, null, mPaymentMethodLoader);
        // The set-service loader is reattached only if it already exists, for example when a
        // request was running during recreation. Otherwise it starts only from
        // onPerformSetService.
        if (getSupportLoaderManager().getLoader(L_SET_SERVICE) != null) {
            getSupportLoaderManager().initLoader(L_SET_SERVICE, null, mSetServiceLoader);
        }
    }

    private String getAdvertCategoryNameForAnalytics(Intent intent) {
        return intent.getStringExtra("category_name_for_analytics");
    }

    private String getAdvertRegion(Intent intent) {
        return intent.getStringExtra("region_for_analytics");
    }

    private String getAdvertStorage(Intent intent) {
        return intent.getStringExtra(ADVERT_STORAGE_ID);
    }

    private String getAdvertId(Intent intent) {
        return intent.getStringExtra(ADVERT_ID);
    }

    /**
     * Looks the service up by its key, then sets its price from the PRICE extra, using the
     * service's current price as the default. For example, PRICE 500 gives 500, and with no PRICE
     * extra the price stays as it was.
     */
    private DalbebexService getDalbebexService(Intent intent) {
        DalbebexService s = ServiceHelper.getInstance().getService(intent.getStringExtra(SERVICE));
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            s.setPrice(bundle.getInt(PRICE, s.getPrice()));
        }
        return s;

    }

    /**
     * @param intent - интент, на основании которого проверяется - можно ли создавать активити
     */
    private void validateActivity(Intent intent) {
        // Only these three keys are checked; the price and the analytics extras may be missing.
        boolean valid = intent.hasExtra(ADVERT_ID) && intent.hasExtra(SERVICE) && intent.hasExtra(ADVERT_STORAGE_ID);

        if (!valid) {
            throw new IllegalArgumentException("Call createIntent to pass valid arguments");
        }
    }

    @Override
    public void onItemClicked(RecyclerView.Adapter adapter, int position, PaymentMethod menthod, View view) {
        // "cabinet" matches the name of the synthetic method added after loading; every other
        // method is paid through the web screen.
        if ("cabinet".equals(menthod.getName())) {
            showPaymentDialog();
        } else {
            onPaymentWebClick(menthod);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home sets RESULT_CANCELED and closes the screen. Any other item also returns true, so it
        // counts as handled without doing anything.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;

            default:
                return true;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared for every button, so a dismissed dialog is not shown again after
        // recreation; only the positive button starts the request.
        mIsShowPaymentDialog = false;
        // если подтвердили покупку со счета
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onPerformSetService();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // если взаимодействуем с платежом при помощи WebView и оплата прошла успешно
        if (requestCode == RC_PAYMENT_WEB && resultCode == RESULT_OK) {
            // закрываем активити, вернув ок
            setResult(RESULT_OK);
            finish();
            // если активити по авторизации и авторизация успешно пройдена
        } else if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            // After a successful sign-in result the login state is checked again, and a message is
            // shown if the user is still not logged in.
            if (!PreferenceUtils.isLoggedIn(this)) {
                // авторизация не выполнена
                showMessage(R.string.error_authorization_required);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // если просим подтвердить оплату со счета
        if (mIsShowPaymentDialog) {
            // Only the presence of the key matters, because onRestoreInstanceState checks
            // containsKey and not the value.
            outState.putBoolean(CABINET_DIALOG, true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // showPaymentDialog sets mIsShowPaymentDialog again, so the dialog is saved again if the
        // activity is recreated once more.
        if (savedInstanceState.containsKey(CABINET_DIALOG)) {
            // снова показываем диалог, что бы пользователь выбрал покупать со счета или нет
            showPaymentDialog();
        }
    }

    /**
     * Sends the success event named PAYMENT_EVENT_NAME plus the service's analytics name, with the
     * price as a string. The only caller is the successful set-service result, with "account".
     */
    private void sendPaymentAnalytics(String paymentMethod) {
        PaymentAnalyticsModel analyticsModel = new PaymentAnalyticsModel(
                mAdvertCategoryNameForAnalytics,
                mAdvertRegion,
                String.valueOf(mService.getPrice()),
                paymentMethod,
                screenRecorder
        );

        analyticsFacade.sendEvent(
                PAYMENT_EVENT_NAME + mService.getServiceNameForAnalytics(),
                analyticsModel
        );
    }

    /**
     * Error events always name "account" as the payment method, since they are sent only from
     * set-service failures.
     */
    private void sendPaymentErrorAnalytics(String errorMessage) {
        PaymentErrorAnalyticsModel analyticsModel = new PaymentErrorAnalyticsModel(
                mService.getServiceNameForAnalytics(),
                String.valueOf(mService.getPrice()),
                "account",
                errorMessage,
                screenRecorder
        );

        analyticsFacade.sendEvent(
                PAYMENT_ERROR_EVENT_NAME,
                analyticsModel
        );
    }

    private void observeViewModel(PaymentOptionViewModel viewModel) {
        viewModel.getAdvertTitleData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String advertTitle) {
                // The title arrives as HTML markup and is rendered through Html.fromHtml.
                mAdvertTitle.setText(Html.fromHtml(advertTitle));
            }
        });

        viewModel.getErrorMessageData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer messageResId) {
                // A null resource id is ignored, so no toast is shown.
                if (messageResId != null) {
                    Toast.makeText(PaymentOptionsActivity.this, messageResId, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Открывает оплату выбранным методом на веб-странице
     */
    private void onPaymentWebClick(PaymentMethod paymentMethod) {
        // Only the form, success and error URLs are filled in; the rest of the data passed to the
        // web router is the method's name and label, the service price and the advert id.
        PaymentMethodViewData.Data data = new PaymentMethodViewData.Data(null, null, null, null, null,
                paymentMethod.getFormUrl(), null, paymentMethod.getSuccessUrl(), paymentMethod.getErrorUrl(),
                null, null, null, null, null);
        Intent intent = new PaymentWebRouter().createIntent(
                PaymentOptionsActivity.this,
                new PaymentMethodViewData(null, paymentMethod.getName(), paymentMethod.getLabel(), null, data,
                        false, null, mService.getPrice(), 0, 0, null, false),
                "payment_method_type_service_pay",
                Long.parseLong(mAdvertId)
        );

        // The result returns to onActivityResult under RC_PAYMENT_WEB, and RESULT_OK there closes
        // this screen.
        startActivityForResult(intent, RC_PAYMENT_WEB);
    }

    /**
     * Выполняет присвоение услуги
     */
    private void onPerformSetService() {
        // If the user is not logged in, only the sign-in dialog appears; nothing here repeats the
        // request after sign-in, so the user has to confirm again.
        if (!PreferenceUtils.isLoggedIn(this)) {
            // пользователь не авторизован - отображаем диалог
            showSignInAlertDialog();
            // пользователь авторизован - создаем запрос
        } else {
            // Restart rather than init is used to force a fresh request each time.
            Bundle data = ServiceLoader.createBundle(mAdvertStorageId, mAdvertId, mService);
            // The bundle carries the storage id, the advert id and the service for ServiceLoader,
            // and the result arrives in mSetServiceLoader.onLoadFinished.
            getSupportLoaderManager().restartLoader(L_SET_SERVICE, data, mSetServiceLoader);

        }
    }

    /**
     * Метод отображает диалог спрашивающий покпку со счета
     */
    private void showPaymentDialog() {
        // The flag is set before the dialog appears, so a recreation while the dialog is open
        // saves and restores it. Both buttons route to this activity's onClick.
        this.mIsShowPaymentDialog = true;
        int titleId = (mService).getTitleRes();
        int descId = (mService).getDescRes();
        showDialog(titleId, descId, R.string.ok, this, R.string.cancel, this);
    }

    private void showSignInAlertDialog() {
        // The dialog cannot be cancelled, so the user must choose a button: the positive one opens
        // the sign-in screen and the negative one only dismisses the dialog.
        new AlertDialog.Builder(this, R.style.DalbebexYellowAlertDialogTheme)
                .setMessage(R.string.fragment_advert_detail_unauthorized_payment)
                .setPositiveButton(R.string.fragment_advert_detail_action_authorize, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSignInActivity();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void startSignInActivity() {
        Intent intent = new AuthRouter().createIntent(getApplicationContext());
        startActivity(intent);
    }

    protected void showMessageDialog(int message) {
        // Resolves the string resource and passes the text to the overload that takes a String.
        showMessageDialog(getString(message));
    }

    /**
     * Callbacks for the payment-methods loader that onCreate starts with id L_PAYMENT_METHODS.
     */
    private LoaderManager.LoaderCallbacks<Response<List<PaymentMethod>>> mPaymentMethodLoader =
            new LoaderManager.LoaderCallbacks<Response<List<PaymentMethod>>>() {

                @Override
                public Loader<Response<List<PaymentMethod>>> onCreateLoader(int id, Bundle args) {
                    return new PaymentMethodsLoader(PaymentOptionsActivity.this);
                }

                @Override
                public void onLoadFinished(Loader<Response<List<PaymentMethod>>> loader, Response<List<PaymentMethod>> data) {
                    // прячем прогрес бар
                    mProgressBar.setVisibility(View.INVISIBLE);

                    // The progress bar is hidden for both outcomes. Success needs a non-null
                    // result, and the list is copied into a new ArrayList before it goes to the
                    // adapter.
                    if (data.isSuccess() && data.getResult() != null) {
                        List<PaymentMethod> list = new ArrayList<>(data.getResult());
                        mPaymentAdapter.setList(list);

                        // добавляем метод позволяющий списывать со счета
                        String accountTitle = getString(R.string.layout_paid_services_account_label);
                        // The synthetic account method is inserted at index 0 after the server
                        // list is set, so it appears first in the list.
                        PaymentMethod cabinetMethod = new PaymentMethod(accountTitle, "cabinet",
                                "", "", null, 0, false);
                        mPaymentAdapter.addCabinetPaymentMethod(cabinetMethod);

                    } else {
                        // произошла ошибка запроса - отображение в зависимости от ошибки
                        Throwable throwable = data.getException();
                        // A network IOException shows the server error text. Any other failure,
                        // including a successful response with a null result where the exception
                        // is presumably null, shows the generic request error.
                        if (throwable instanceof IOException) {
                            // отображаем тосты о проблеме сети
                            showMessage(R.string.fragment_payment_list_server_error);
                        } else {
                            // никакой левой ошибки при запросе быть недолжно -  следует уведомить о неизвестной проблеме
                            showMessage(R.string.fragment_payment_list_request_error);
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Response<List<PaymentMethod>>> loader) {

                }
            };

    private void startAccountRechargeActivity() {
        Intent intent = new AccountRechargeRouter().createIntent(this);
        startActivity(intent);
    }

    /**
     * Callbacks for the set-service loader, created with the bundle passed to restartLoader.
     */
    private LoaderManager.LoaderCallbacks<Response<Boolean>> mSetServiceLoader =
            new LoaderManager.LoaderCallbacks<Response<Boolean>>() {
                @Override
                public Loader<Response<Boolean>> onCreateLoader(int id, Bundle args) {
                    return new ServiceLoader(PaymentOptionsActivity.this, args);
                }

                @Override
                public void onLoadFinished(Loader<Response<Boolean>> loader, final Response<Boolean> data) {

                    // прячем прогресс бар
                    mProgressBar.setVisibility(View.INVISIBLE);

                    // On success the user sees a message, the result becomes RESULT_OK, the
                    // account payment is reported to analytics and the screen closes.
                    if (data.isSuccess()) {
                        // услуга присвоена - пользователя уведомлют о сообщении
                        showMessage(R.string.activity_payment_success);
                        setResult(RESULT_OK);
                        sendPaymentAnalytics("account");
                        finish();

                    } else {
                        // The error handling is posted to the root view, so it runs on a later
                        // pass of the main thread, after this callback has returned.
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                String message = null;
                                // произошла ошибка запроса - отображение в зависимости от ошибки
                                Throwable throwable = data.getException();
                                if (throwable instanceof IOException) {
                                    // отображаем тосты о проблеме сети
                                    message = getString(R.string.fragment_payment_list_server_error);
                                    showMessageDialog(R.string.fragment_payment_list_server_error);
                                } else {
                                    if (throwable instanceof ResponseException.ServerResponseException) {
                                        // От сервера пришла ошибка
                                        ResponseException.ServerResponseException serverError = (ResponseException.ServerResponseException) throwable;
                                        // A not-enough-money error opens account recharge without
                                        // a dialog and leaves message null, so no error analytics
                                        // event is sent.
                                        if (serverError.getApiErrorCode() == NOT_ENOUGH_MONEY_ERROR_CODE) {
                                            startAccountRechargeActivity();
                                        } else {
                                            message = getString(R.string.fragment_payment_list_server_retry_error);
                                            showMessageDialog(R.string.fragment_payment_list_server_retry_error);
                                        }
                                    } else {
                                        message = getString(R.string.fragment_payment_list_request_error);
                                        showMessageDialog(R.string.fragment_payment_list_request_error);
                                    }
                                }
                                // An error event is sent only when a dialog text was chosen.
                                if (message != null) {
                                    sendPaymentErrorAnalytics(message);
                                }
                            }
                        });

                    }
                    // The loader is destroyed after every result, so the check in onCreate finds
                    // no loader, and the next confirmation starts a new request through
                    // restartLoader.
                    getSupportLoaderManager().destroyLoader(L_SET_SERVICE);
                }

                @Override
                public void onLoaderReset(Loader<Response<Boolean>> loader) {

                }
            };

}
