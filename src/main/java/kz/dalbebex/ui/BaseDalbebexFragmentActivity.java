/*
 * Base activity that ties Koin-provided services to the activity lifecycle. In onCreate it passes
 * the launch intent to notification handling, starts watching the update-app status and logs
 * launch analytics. In onStart it builds a screen navigator that replays the intent's screen chain
 * and turns CDN loading on; onPause turns it off. Subclasses join in by overriding openFragment,
 * deferOpening and getDefaultContentContainerResId. Errors reported through RequestHandleable are
 * routed by exception type to snackbar or network-error messages on the content root view.
 * Toolbar, toast, dialog and fragment-transaction helpers share the toolbar, action bar, root view
 * and mStateSaved fields.
 */
package kz.dalbebex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources.NotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Lazy;
import kotlin.LazyKt;

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen;
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder;
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger;
import kz.albevo.archextension.SingleObserver;
import kz.albevo.cdnmanager.domain.CdnCookiesFacade;
import kz.albevo.deeplink.navigation.DefaultScreenNavigator;
import kz.albevo.deeplink.navigation.ScreenNavigator;
import kz.albevo.sdk.util.Logger;
import kz.albevo.updatenotifier.presentation.UpdateAppRouter;
import kz.albevo.updatenotifier.presentation.UpdateAppStatus;
import kz.albevo.updatenotifier.presentation.UpdateAppViewModel;
import kz.dalbebex.DalbebexApplication;
import kz.dalbebex.R;
import kz.dalbebex.analytics.domain.EmptyAnalyticsScreen;
import kz.dalbebex.api.exception.ResponseException;
import kz.dalbebex.cabinet.CabinetAuthObservable;
import kz.dalbebex.deeplink.presentation.DalbebexScreenFactory;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.includes.handler.RequestHandleable;
import kz.dalbebex.locale.LocaleHelper;
import kz.dalbebex.main.presentation.router.MainActivityRouter;
import kz.dalbebex.main.presentation.views.ActivityMain;
import kz.dalbebex.push.DalbebexNotificationManager;
import kz.dalbebex.ui.dialog.MessageDialogFragment;
import kz.dalbebex.ui.fragment.BaseDalbebexFragment;
import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;
import kz.dalbebex.utils.Event;
import kz.dalbebex.utils.DalbebexErrorCodes;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

public class BaseDalbebexFragmentActivity extends AppCompatActivity implements RequestHandleable
{
    /**
     * Wrapped in an Event and published to the cabinet auth live data when an RC_AUTH result comes
     * back with RESULT_OK.
     */
    private static final boolean USER_AUTHORIZED = true;

    /**
     * Request code that subclasses pass when starting the auth screen; onActivityResult reacts
     * only to this code.
     */
    public static final int RC_AUTH = 1;

    /**
     * Fragment manager tag under which showMessageDialog adds its MessageDialogFragment.
     */
    private static final String DIALOG_MESSAGE = "dialog_message";

    private final String TAG = Logger.makeLogTag("BaseDalbebexFragment");

    /**
     * Has no members and is dropped after compilation, so it only marks the transition argument of
     * replaceContent. No check is made on that value.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Transit {
    }

    /**
     * Toolbar, который устанавливается как ActionBar (supportActionBar)
     */
    protected Toolbar mToolbar;

    /**
     * Текущий ActionBar, который актуален для текущей Activity (установленный во
     * время вызова setSupportActionBar)
     */
    protected ActionBar actionBar;

    /**
     * PullToRefreshAttacher, который может быть присоединен к любому ListView или
     * Header-у в целом
     */
    protected PullToRefreshAttacher mPullToRefreshAttacher;

    /**
     * Read by replaceContent and popBackStack, which both do nothing while it is true. This class
     * only reads it and never assigns it.
     */
    protected boolean mStateSaved;

    private ScreenRecorder<AnalyticsScreen> mScreenRecorder;

    /**
     * True only when onCreate received no saved state. It is handed to the first navigator built
     * in onStart and then cleared. A fresh launch passes true once; a later stop and start, or a
     * recreation after rotation, passes false.
     */
    private boolean mIsFirstOpen;

    /**
     * Koin inject returns a Lazy, so nothing is resolved until getValue. This matters for
     * mLocaleHelper, which attachBaseContext reads before onCreate runs.
     */
    private final Lazy<CabinetAuthObservable> mCabinetAuthObservable = KoinJavaComponent.inject(CabinetAuthObservable.class);
    private final Lazy<LocaleHelper> mLocaleHelper = KoinJavaComponent.inject(LocaleHelper.class);

    /**
     * Bridges the navigator to this activity. Activity intents are started directly. Fragment
     * opening and deferral go to the overridable methods below, which return false by default.
     */
    protected ScreenNavigator.ScreenNavigatorCallback<Intent, BaseDalbebexFragment> mScreenNavigatorCallback = new ScreenNavigator.ScreenNavigatorCallback<Intent, BaseDalbebexFragment>() {
        @Override
        public void openActivity(Intent activityIntent) {
            startActivity(activityIntent);
        }

        @Override
        public boolean openFragment(BaseDalbebexFragment fragment) {
            return BaseDalbebexFragmentActivity.this.openFragment(fragment);
        }

        @Override
        public boolean deferOpening() {
            return BaseDalbebexFragmentActivity.this.deferOpening();
        }
    };

    private final Lazy<MainActivityRouter> mMainRouter = KoinJavaComponent.inject(MainActivityRouter.class);

    protected DefaultScreenNavigator<Intent, BaseDalbebexFragment> mScreenNavigator;

    private Toast mToast;

    private View mRootView;

    private UpdateAppRouter mUpdateAppRouter;

    private UpdateAppViewModel mUpdateAppViewModel;

    private DialogFragment dialogFragment;

    private CdnCookiesFacade mCdnCookiesFacade;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onStart, where initScreenNavigator reads it.
        mIsFirstOpen = savedInstanceState == null;
        mScreenRecorder = KoinJavaComponent.get(ScreenRecorder.class);
        DalbebexNotificationManager dalbebexNotificationManager = KoinJavaComponent.get(DalbebexNotificationManager.class);
        // Runs on every onCreate, with or without saved state, and uses the activity's current
        // intent.
        dalbebexNotificationManager.handleNotificationIntent(getIntent());

        mUpdateAppRouter = KoinJavaComponent.get(UpdateAppRouter.class);
        // The view model is scoped to this activity as its ViewModelStoreOwner. onScreenCreated is
        // still called on each creation.
        mUpdateAppViewModel = ViewModelCompat.getViewModel(LazyKt.lazyOf(this), UpdateAppViewModel.class);
        mUpdateAppViewModel.onScreenCreated();
        // LiveData delivers to this lifecycle-bound observer only while the activity is at least
        // started. Each status goes to handleStartMessageDialogStatus.
        mUpdateAppViewModel.getUpdateAppStatusLiveData()
                .observe(this, (SingleObserver<UpdateAppStatus>) this::handleStartMessageDialogStatus);

        mCdnCookiesFacade = KoinJavaComponent.get(CdnCookiesFacade.class);

        AppLaunchAnalyticsLogger appLaunchAnalyticsLogger = KoinJavaComponent.get(AppLaunchAnalyticsLogger.class);
        // Receives the saved state, which is null on a fresh launch.
        appLaunchAnalyticsLogger.handleEvent(savedInstanceState);

    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // A new navigator is built and the intent's screen chain replayed on every onStart, not
        // just the first.
        initScreenNavigator();

        // onPause turns it off again via disableLoadCdn.
        mCdnCookiesFacade.enableLoadCdn();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code gets only the super handling. setValue publishes
        // synchronously, so this must run on the main thread, as onActivityResult does.
        if (requestCode == RC_AUTH && resultCode == Activity.RESULT_OK)
            mCabinetAuthObservable.getValue().getAuthLiveData().setValue(new Event<>(USER_AUTHORIZED));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate. The context is first rewrapped for the chosen
        // locale.
        Context context = mLocaleHelper
                .getValue()
                .updateContext(base);
        Configuration config = context
                .getResources()
                .getConfiguration();

        // Applied before the base context is attached, so the activity's resources are built with
        // the locale's configuration.
        applyOverrideConfiguration (config);
        super.attachBaseContext(context);
    }

    protected void initScreenNavigator() {
        DalbebexScreenFactory screenFactory = KoinJavaComponent.get(DalbebexScreenFactory.class);
        mScreenNavigator = new DefaultScreenNavigator<>(mIsFirstOpen, screenFactory);
        mScreenNavigator.setCallback(mScreenNavigatorCallback);
        // The navigator opens the screens described by the intent through
        // mScreenNavigatorCallback. It may call openFragment or deferOpening on this activity
        // during this call.
        mScreenNavigator.openScreenChain(getIntent());

        // Cleared after the first build so later onStart calls tell the navigator this is not the
        // first open.
        mIsFirstOpen = false;
    }

    @CallSuper
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The toolbar home/up button acts like back and the event is consumed.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false means the fragment was not opened; activities with a content container
     * override this.
     */
    protected boolean openFragment(BaseDalbebexFragment fragment) {
        return false;
    }

    /**
     * Default of false tells the navigator not to postpone opening screens.
     */
    protected boolean deferOpening() {
        return false;
    }

    /**
     * Инициализирование ActionBar и устанавливает @{@link #getPullToRefreshAttacher()}
     *
     * @param resId ID тулбара
     * @return {@link ActionBar}
     */
    public ActionBar initToolbar(int resId) {
        // Throws when the layout has no view with this id; this overload always turns
        // pull-to-refresh on.
        Toolbar toolbar = (Toolbar) findViewById(resId);
        if (toolbar == null) {
            throw new NotFoundException("Toolbar not found");
        }

        return initToolbar(toolbar, true);
    }

    public ActionBar initToolbar(int resId, boolean enableRefreshable) {
        Toolbar toolbar = (Toolbar) findViewById(resId);
        if (toolbar == null) {
            throw new NotFoundException("Toolbar not found");
        }

        return initToolbar(toolbar, enableRefreshable);
    }

    public ActionBar initToolbar(Toolbar toolbar, boolean enableRefreshable) {
        mToolbar = toolbar;
        // getSupportActionBar is read back right after setting it, so a null here means the
        // toolbar was not accepted.
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();

        if (actionBar == null) {
            throw new IllegalStateException("Internal error: toolbar couldn't be settled.");
        }

        if (enableRefreshable) {
            // When refresh is not requested the field keeps whatever it held before, which is null
            // if it was never set.
            mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
        }

        return actionBar;
    }

    /**
     * Получить PullToRefreshAttacher
     * (можно nullable )
     *
     * @return {@link kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher}
     */
    public PullToRefreshAttacher getPullToRefreshAttacher() {
        return mPullToRefreshAttacher;
    }

    public BaseDalbebexFragment getDefaultContent() {
        // Returns null when the container is empty or holds a fragment of another type.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getDefaultContentContainerResId());
        if (fragment instanceof BaseDalbebexFragment) {
            return (BaseDalbebexFragment) fragment;
        }

        return null;
    }

    protected int getDefaultContentContainerResId() {
        // Default of -1 means no container; subclasses that host content must override it before
        // using replaceContent(fragment, addToBackStack) or getDefaultContent.
        return -1;
    }


    protected void setActionBarTitle(int titleResId) {
        setActionBarTitle(getString(titleResId));
    }

    protected void setActionBarTitle(String title) {
        // actionBar is only set by initToolbar, so that must be called before either
        // setActionBarTitle overload.
        actionBar.setTitle(title);
    }

    /**
     * Вывод сообщения @param message с заданной @param duration
     *
     * @param message  сообщение
     * @param duration длительность ({@link android.widget.Toast#LENGTH_SHORT} или {@link android.widget.Toast#LENGTH_LONG})
     */
    protected void showToastMessage(String message, int duration) {
        // Uses the application context, so the toast is not tied to this activity and is never
        // cancelled here, unlike showMessage.
        Toast.makeText(DalbebexApplication.getInstance(), message, duration).show();
    }

    /**
     * Вывод сообщения @param message с длительностью {@link android.widget.Toast#LENGTH_LONG}
     *
     * @param message сообщение которое нужно вывести
     */
    protected void showToastMessage(String message) {
        Toast.makeText(DalbebexApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    protected void showMessageDialog(String message) {
        MessageDialogFragment.newInstance(message).show(getSupportFragmentManager(), DIALOG_MESSAGE);
    }

    protected View getRootView() {
        // Looked up once on first use and cached; all snackbars and network errors are shown on
        // this view.
        if (mRootView == null) {
            mRootView = findViewById(android.R.id.content);
        }
        return mRootView;
    }

    protected void createDialog(int titleResId, String message, int textOnBtn, final OnClickListener onClickListener) {
        // The button text id is checked even when no listener is passed and no button will appear.
        // For example, 0 throws.
        if (textOnBtn <= 0) {
            throw new IllegalArgumentException("textOnBtn has to be valid String resource");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DalbebexYellowAlertDialogTheme);

        builder.setTitle(titleResId);
        builder
                .setMessage(message)
                .setCancelable(true);

        // Without a listener the dialog has no button and can only be closed by cancelling it,
        // which setCancelable(true) allows.
        if (onClickListener != null) {
            builder.setPositiveButton(textOnBtn, onClickListener);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void replaceContent(BaseDalbebexFragment fragment, boolean addToBackStack) {
        replaceContent(getDefaultContentContainerResId(), fragment, addToBackStack);
    }

    public void replaceContent(int containerId, BaseDalbebexFragment fragment, boolean addToBackStack) {
        replaceContent(containerId, fragment, addToBackStack, 0, null);
    }

    @SuppressLint("CommitTransaction")
    public void replaceContent(int containerId, BaseDalbebexFragment fragment, boolean addToBackStack, @Transit int transition, String tag) {
        // While mStateSaved is true the transaction is skipped with a warning, and the requested
        // fragment is never shown.
        if (mStateSaved) {
            Logger.w(TAG, "Trying to replace fragment after savedState");
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        transaction.setTransition(transition);
        if (addToBackStack) {
            // Back stack entries are named by the fragment's simple class name, so two fragments
            // of the same class share a name.
            String name = fragment.getClass().getSimpleName();
            transaction.addToBackStack(name);
        }
        transaction.commit();
    }

    protected void popBackStack() {

        if (!mStateSaved) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Show Dialog
     *
     * @param title              title of dialog
     * @param message            content
     * @param labelPositive      text for positive button
     * @param listenerPositive   on click listener
     * @param labelNegative      text for negative button
     * @param listenerNegative   on click listener
     * @return the created AlertDialog interface
     */
    public DialogInterface showDialog(CharSequence title, CharSequence message, String labelPositive,
                                      OnClickListener listenerPositive, String labelNegative, OnClickListener listenerNegative) {

        // Delegates with cancelable set to true.
        return showDialog(title,message,labelPositive,listenerPositive,labelNegative,
                          listenerNegative,true);

    }

    /**
     * Show Dialog
     *
     * @param title              title of dialog
     * @param message            content
     * @param labelPositive      text for positive button
     * @param listenerPositive   on click listener
     * @param labelNegative      text for negative button
     * @param listenerNegative   on click listener
     * @param cancelable         is cancelable
     * @return the created AlertDialog interface
     */
    public DialogInterface showDialog(CharSequence title, CharSequence message, String labelPositive,
                                      OnClickListener listenerPositive, String labelNegative, OnClickListener listenerNegative,
                                      boolean cancelable) {

        // Passes -1 as the theme, which the next overload reads as "use the default theme".
        return showDialog(title,message,labelPositive,listenerPositive,labelNegative,
                          listenerNegative,cancelable,-1);

    }

    public DialogInterface showDialog(CharSequence title, CharSequence message, String labelPositive,
                                      OnClickListener listenerPositive, String labelNegative, OnClickListener listenerNegative,
                                      boolean cancelable, @StyleRes int theme) {

        AlertDialog.Builder builder;

        // -1 chooses DalbebexYellowAlertDialogTheme; any other value is used as the style
        // resource.
        if (theme == -1) {
            builder = new AlertDialog.Builder(this, R.style.DalbebexYellowAlertDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this, theme);
        }

        // Null or empty titles are skipped, which is how the message-only overload, passing "",
        // gets a dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setCancelable(cancelable);

        builder.setMessage(message);

        // A button is added only when its label is non-empty; its listener may still be null.
        if (!TextUtils.isEmpty(labelPositive)) {
            builder = builder.setPositiveButton(labelPositive, listenerPositive);
        }

        if (!TextUtils.isEmpty(labelNegative)) {
            builder = builder.setNegativeButton(labelNegative, listenerNegative);
        }

        // show creates and displays the dialog in one step; the result lets callers dismiss it.
        return builder.show();
    }


    public DialogInterface showDialog(int title, int message, int labelPositive,
                                      OnClickListener listenerPositive, int labelNegative, OnClickListener listenerNegative) {
        // Every id is resolved with getString, so each must be a valid string resource or
        // getString throws.
        return showDialog(getString(title), getString(message), getString(labelPositive), listenerPositive,
                getString(labelNegative), listenerNegative);
    }

    /**
     * Show Dialog
     *
     * @param message            content
     * @param labelPositive      text for positive button
     * @param listenerPositive   on click listener
     * @param labelNegative      text for negative button
     * @param listenerNegative   on click listener
     * @return the created AlertDialog interface
     */
    public DialogInterface showDialog(int message, int labelPositive,
                                      OnClickListener listenerPositive, int labelNegative, OnClickListener listenerNegative) {

        // The empty title makes the full overload skip setTitle.
        return showDialog("",getString(message),getString(labelPositive),listenerPositive,
                          getString(labelNegative),listenerNegative);


    }

    /**
     * Show message (Toast)
     *
     * @param message resource id of the message
     */
    public void showMessage(int message) {
        // The previous toast is cancelled first, so rapid calls replace each other instead of
        // queueing.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    public void handleException(Throwable t) {
        // -1 is passed when no error code is known. The message then comes from DalbebexErrorCodes
        // for -1.
        handleException(t, -1);
    }

    @Override
    public void handleException(Throwable e, int errorCode) {
        // Checks run in order and the first matching type wins. Only server errors are logged.
        if (e instanceof NotFoundException) {
            onNotFound((NotFoundException) e, errorCode);
        } else if (e instanceof IOException) {
            onIOException(e, errorCode);
        } else if (e instanceof ResponseException.ServerResponseException) {
            // The snackbar text comes from the API error code carried by the exception, not from
            // the caller's errorCode.
            onServerError(e, errorCode, ((ResponseException.ServerResponseException) e).getApiErrorCode());
            Logger.w(TAG, "Exception: " + e.getLocalizedMessage(), e);
        } else {
            onUndefinedException(e, errorCode);
        }
    }

    @Override
    public void onUndefinedException(Throwable e, int errorCode) {
        showSnackbarMessage(DalbebexErrorCodes.getErrorCodeMessage(errorCode));
    }

    protected void onServerError(Throwable e, int errorCode, int apiErrorCode) {
        showSnackbarMessage(DalbebexErrorCodes.getErrorCodeMessage(apiErrorCode));
    }

    @Override
    public void onIOException(Throwable e, int errorCode) {
        // Both the exception and the error code are ignored; the generic network error is shown.
        Helper.showNetworkError(getRootView());
    }

    @Override
    public void onNotFound(NotFoundException e, int errorCode) {
        showSnackbarMessage(DalbebexErrorCodes.getErrorCodeMessage(errorCode));
    }

    protected void showLongSnackbarMessage(String message) {
        Helper.showLongSnackbar(getRootView(), message);
    }

    protected void showSnackbarMessage(int resId) {
        Helper.showSnackbar(getRootView(), resId);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen each time the activity resumes. Subclasses supply a screen by
        // overriding getAnalyticsScreen, which defaults to EmptyAnalyticsScreen.
        mScreenRecorder.add(getAnalyticsScreen());
        // If the view model no longer reports an update dialog but one was shown earlier, that
        // dialog is dismissed on resume. The field still holds the dismissed fragment afterwards.
        if (!mUpdateAppViewModel.getUpdateMessageDialogStatus() && dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        mCdnCookiesFacade.disableLoadCdn();
    }

    public AnalyticsScreen getAnalyticsScreen() {
        return EmptyAnalyticsScreen.INSTANCE;
    }

    protected void navigateToMainActivity() {
        // Does nothing when this is already ActivityMain. Otherwise it starts the main screen and
        // finishes this activity.
        if (!isNeedsToOpenMainActivity()) return;
        Intent intent = mMainRouter.getValue().createIntent(this);
        startActivity(intent);
        finish();
    }

    private boolean isNeedsToOpenMainActivity() {
        return !(this instanceof ActivityMain);
    }

    private void handleStartMessageDialogStatus(UpdateAppStatus status) {
        // Error and Emergency both create and show a new update dialog. Emergency first moves to
        // the main screen, which finishes this activity unless it is ActivityMain. Hide dismisses
        // the last dialog if there is one, and statuses without a case do nothing.
        switch (status) {
            case Error:
                dialogFragment = mUpdateAppRouter.createDialog();
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
                break;
            case Emergency:
                navigateToMainActivity();
                showUpdateDialog();
                break;
            case Hide:
                if (dialogFragment == null) break;
                dialogFragment.dismiss();
                break;
        }
    }

    private void showUpdateDialog() {
        // Overwrites the stored reference without dismissing any dialog that is already shown.
        dialogFragment = mUpdateAppRouter.createDialog();
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }
}
