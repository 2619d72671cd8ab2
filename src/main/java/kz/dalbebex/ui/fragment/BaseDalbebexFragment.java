/*
 * Shared base for app fragments: in onCreate it registers its analytics screen with a
 * ScreenRecorder taken from Koin, then adds or removes that screen as the fragment is shown or
 * hidden. On every onStart it builds a fresh screen navigator that opens a screen chain from the
 * fragment arguments, and the navigator calls back into openActivity, openFragment and
 * isDeferredOpening, which subclasses may override. handleException sorts each error by type into
 * a handler that shows a toast, a snackbar or the invalid-token dialog. That dialog's visible
 * state is saved in onSaveInstanceState and shown again in onViewCreated; confirming it logs out
 * and starts authorization for a result, and the return from that screen restarts the app.
 */
package kz.dalbebex.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.net.UnknownHostException;

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen;
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder;
import kz.albevo.authentication.presentation.AuthRouter;
import kz.albevo.deeplink.navigation.DefaultScreenNavigator;
import kz.albevo.deeplink.navigation.ScreenNavigator;
import kz.albevo.sdk.util.Logger;
import kz.dalbebex.R;
import kz.dalbebex.analytics.domain.EmptyAnalyticsScreen;
import kz.dalbebex.api.exception.ResponseException;
import kz.dalbebex.cabinet.LogoutController;
import kz.dalbebex.deeplink.presentation.DalbebexScreenFactory;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.includes.handler.RequestHandleable;
import kz.dalbebex.ui.BaseDalbebexFragmentActivity;
import kz.dalbebex.ui.OnBackPressedListener;
import kz.dalbebex.ui.dialog.MessageDialogFragment;
import kz.dalbebex.utils.DalbebexErrorCodes;

import org.koin.java.KoinJavaComponent;

public abstract class BaseDalbebexFragment extends Fragment implements OnBackPressedListener, RequestHandleable {

    /**
     * Sentinel meaning "no menu": initToolbar inflates a menu only when menuTopId differs from -1.
     */
    protected static final int DEFAULT_TOOLBAR_ID = -1;
    private static final String DIALOG_MESSAGE = "dialog_message";
    private static final String KEY_DIALOG_STATE = "dialog_key";
    /**
     * Request code for the authorization screen; onActivityResult restarts the app only when this
     * code comes back.
     */
    private static final int RC_REAUTH = 5;
    private static final String ILLEGAL_ARGUMENT_EXCEPTION = "illegal argument exception";

    private ScreenRecorder<AnalyticsScreen> mScreenRecorder;

    private View mRootView;
    /**
     * Set in onViewCreated to true only when there is no saved state, then cleared after the
     * navigator is built, so a later onStart on the same view passes false.
     */
    private boolean mIsFirstOpen;


    protected DefaultScreenNavigator<Intent, BaseDalbebexFragment> mScreenNavigator;
    /**
     * Forwards navigator requests to this fragment's overridable methods; with the defaults,
     * openFragment reports false and opening is never deferred.
     */
    protected ScreenNavigator.ScreenNavigatorCallback<Intent, BaseDalbebexFragment> mScreenNavigatorCallback = new ScreenNavigator.ScreenNavigatorCallback<Intent, BaseDalbebexFragment>() {
        @Override
        public void openActivity(Intent intent) {
            BaseDalbebexFragment.this.openActivity(intent);
        }

        @Override
        public boolean openFragment(BaseDalbebexFragment fragment) {
            return BaseDalbebexFragment.this.openFragment(fragment);
        }

        @Override
        public boolean deferOpening() {
            return BaseDalbebexFragment.this.isDeferredOpening();
        }
    };

    private final String TAG = Logger.makeLogTag("BaseDalbebexFragment");

    /** Диалог находится на экране */
    private boolean mIsDialogShown = false;

    /**
     * The Fragment superclass inflates this layout itself, so subclasses using this constructor
     * need not override onCreateView.
     */
    protected BaseDalbebexFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    
    protected BaseDalbebexFragment() {
	}


	// ACTION BAR HELPER METHODS
    /**********************************************************************************************/

    protected ActionBar getActionBar(){
        // Assumes the host extends BaseDalbebexFragmentActivity; any other host throws
        // ClassCastException.
        return ((BaseDalbebexFragmentActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Goes through getActionBar, so the same host requirement applies here.
     */
    protected void setTitle(String title){
        getActionBar().setTitle(title);
    }


    // MESSAGE BROADCASTING METHODS
    /**********************************************************************************************/

    /**
     * Показать сообщение через toast
     * @param message
     */
    protected void showToastMessage(String message) {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Показать сообщение через dialog
     * @param message
     */
    protected void showMessageDialog(String message){
        // Every message dialog is shown under the same DIALOG_MESSAGE tag in the fragment manager.
        MessageDialogFragment.newInstance(message).show(getFragmentManager(), DIALOG_MESSAGE);
    }

    /**
     * Returns null until onViewCreated has run.
     */
    protected View getRootView() {
        return mRootView;
    }


    /**
     * Subclasses override this; onHiddenChanged calls it again for each add or remove, so the
     * recorder works with whatever it returns at that moment.
     */
    public AnalyticsScreen getAnalyticsScreen() {
        return EmptyAnalyticsScreen.INSTANCE;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenRecorder = KoinJavaComponent.get(ScreenRecorder.class);
        // The screen is registered at creation, before any view exists.
        mScreenRecorder.add(getAnalyticsScreen());
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        mIsFirstOpen = savedInstanceState == null;


        // Восстановить диалог если был открыт
        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_DIALOG_STATE)){
            // onSaveInstanceState always writes this key, so any state saved by this class takes
            // this branch and reshows the dialog when the flag was true.
            mIsDialogShown = savedInstanceState.getBoolean(KEY_DIALOG_STATE);
            if(mIsDialogShown){
                showInvalidTokenDialog();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new navigator is created on every start, not only on the first.
        initScreenNavigator();
    }

    @CallSuper
    @Override
    public void onHiddenChanged(boolean hidden) {

        final AnalyticsScreen screen = getAnalyticsScreen();
        // Shown again means the screen is added back; hidden means it is removed.
        if (!hidden) {
            mScreenRecorder.add(screen);
        } else {
            mScreenRecorder.remove(screen);
        }
    }

    protected void initScreenNavigator(){
        DalbebexScreenFactory screenFactory = KoinJavaComponent.get(DalbebexScreenFactory.class);
        mScreenNavigator = new DefaultScreenNavigator<>(mIsFirstOpen, screenFactory);
        mScreenNavigator.setCallback(mScreenNavigatorCallback);
        // The arguments bundle decides which screen chain, if any, opens; mIsFirstOpen tells the
        // navigator whether this is a fresh open.
        mScreenNavigator.openScreenChain(getArguments());
        // Later starts on the same view therefore build the navigator with false.
        mIsFirstOpen = false;
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Default is no deferral; subclasses override to delay opening screens.
     */
    protected boolean isDeferredOpening(){
        return false;
    }

    /**
     * Default cannot host a fragment and reports false; subclasses that can show fragments
     * override it.
     */
    protected boolean openFragment(BaseDalbebexFragment fragment) {
        return false;
    }

    /**
     * Показать сообщение
     */
    protected void showMessage(int textResId){
        if(getActivity() != null) {
            ((BaseDalbebexFragmentActivity) getActivity()).showMessage(textResId);
        }
    }

    @Override
    public void handleException(Throwable e) {
        // -1 stands for "no error code"; onIOException and onServerError then look up the message
        // for -1.
        handleException(e, -1);
    }

    @Override
    public void handleException(Throwable e, int errorCode) {
        // Order matters: UnknownHostException extends IOException, so it is tested first;
        // otherwise an unknown host would land in onIOException instead of onNoConnection.
        if (e instanceof Resources.NotFoundException) {
            onNotFound((Resources.NotFoundException) e, errorCode);
        } else if (e instanceof UnknownHostException) {
            onNoConnection(e);
        } else if (e instanceof IOException) {
            onIOException(e, errorCode);
        } else if (e instanceof ResponseException.ServerResponseException) {
            final ResponseException.ServerResponseException serverException =
                    (ResponseException.ServerResponseException) e;
            // The API code is handed to onServerError, but the default implementation builds its
            // message from errorCode only.
            onServerError(e, errorCode, serverException.getApiErrorCode());
            Logger.w(TAG, "Exception: " + e.getLocalizedMessage(), e);
        } else if (e instanceof ResponseException.AuthenticationException) {
            onAuthenticationException(e);
        } else if (e instanceof ResponseException.NotFoundException) {
            onRetrofitNotFoundException(e.getMessage());
        } else if (e instanceof ResponseException.NoConnectionException) {
            onNoConnection(e);
        } else if(e instanceof IllegalArgumentException){
            onIllegalArgumentException((IllegalArgumentException) e);
        } else {
            // Anything unmatched, including the -1 case from the one-argument overload, ends in a
            // generic "unknown error" toast.
            onUndefinedException(e, errorCode);
        }
    }

    /**
     * Обработка исключения при некорректном токене:
     * предлагает пользователю авторизоваться заново
     */
    protected void onAuthenticationException(Throwable e){
        showInvalidTokenDialog();
    }

    private void showInvalidTokenDialog(){
        // The flag is set before the dialog shows, so a state save while it is visible records
        // true and the dialog comes back after recreation.
        mIsDialogShown = true;
        Helper.createAlertDialog(getContext(),
                R.string.error,
                R.string.error_authorize_again,
                R.string.menu_enter,
                (dialog, which) -> {
                    // Positive button: clear the flag, log out, then open authorization for a
                    // result.
                    mIsDialogShown = false;
                    logout();
                    startAuthActivity();
                }, R.string.no, null, false, false).show();

    }

    protected void onNoConnection(Throwable e) {
        // Uses mRootView, so the error is shown against this fragment's view.
        Helper.showNetworkError(mRootView);
    }

    @Override
    public void onNotFound(Resources.NotFoundException e, int errorCode) {
        // Resource lookup failures get the same generic toast as unknown errors.
        onUndefinedException(e, errorCode);
    }

    @Override
    public void onUndefinedException(Throwable e, int errorCode) {
        showToastMessage(getString(R.string.error_unknown));
    }

    @Override
    public void onIOException(Throwable e, int errorCode) {
        // Skips the snackbar when the fragment is not attached to an activity.
        if(getActivity() == null) {
            return;
        }

        // The snackbar text comes from errorCode alone, never from the exception.
        Helper.showSnackbar(mRootView, DalbebexErrorCodes.getErrorCodeMessage(errorCode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Возврат с экрана авторизации: перезапускаем приложение
        if (requestCode == RC_REAUTH) {
            // Launch intent of this app, used only for its component.
            Intent mStartActivity = getContext().getPackageManager()
                    .getLaunchIntentForPackage(getContext().getPackageName());

            // Restarts the app task at its launch activity, then ends the process so the restart
            // begins clean.
            startActivity(Intent.makeRestartActivityTask(mStartActivity.getComponent()));
            System.exit(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Runs after super so the dialog flag is added to the same bundle that onViewCreated
        // reads.
        super.onSaveInstanceState(outState);
        // Save dialog state to restore it in onViewCreated
        outState.putBoolean(KEY_DIALOG_STATE, mIsDialogShown);
    }

    @Override
    public boolean onBackPressed() {
        // false means "not consumed", so the host handles back itself; subclasses return true to
        // consume it.
        return false;
    }

    /**
     * инициализация тулбара, который лежит в корне
     */
    protected Toolbar initToolbar(View rootView, @IdRes int toolbarId){
        return initToolbar(rootView, toolbarId, DEFAULT_TOOLBAR_ID);
    }

    /**
     *
     * @param rootView
     * @param toolbarId
     * @param menuTopId, по умолчанию равно -1, тогда меню не добавляется
     * @return
     */
    protected Toolbar initToolbar(View rootView, @IdRes int toolbarId, int menuTopId){
        // The id must belong to a Toolbar inside rootView; a missing view or any other widget type
        // raises IllegalArgumentException.
        final View view = rootView.findViewById(toolbarId);
        if(view instanceof Toolbar){
            return initToolbar(((Toolbar) view), menuTopId);
        } else {
            throw new IllegalArgumentException(toolbarId + " is not toolbar resource inside the view");
        }
    }

    protected Toolbar initToolbar(Toolbar toolbar, int menuTopId){
        // Example: initToolbar(root, id) passes -1, so no menu is inflated and the toolbar comes
        // back as found.
        if(menuTopId != DEFAULT_TOOLBAR_ID){
            toolbar.inflateMenu(menuTopId);
        }

        return toolbar;
    }

    private void logout() {
        KoinJavaComponent.<LogoutController>get(LogoutController.class).logout();
    }

    private void startAuthActivity() {
        // The dialog callback can fire after the fragment is detached; without this check
        // getContext and startActivityForResult would fail.
        if (!isAdded()) return;
        AuthRouter router = new AuthRouter();
        // Started for a result so that onActivityResult sees RC_REAUTH on return and restarts the
        // app.
        startActivityForResult(router.createIntent(getContext()), RC_REAUTH);
    }

    protected void onServerError(Throwable e, int errorCode, int apiErrorCode) {
        if(getActivity() == null) {
            return;
        }

        // Same output as onIOException; subclasses override to use apiErrorCode.
        Helper.showSnackbar(mRootView, DalbebexErrorCodes.getErrorCodeMessage(errorCode));
    }

    private void onRetrofitNotFoundException(String message){
        // Shows the exception's own message as a long toast.
        showToastMessage(message);
    }

    private void onIllegalArgumentException( IllegalArgumentException e) {
        Logger.e(TAG, ILLEGAL_ARGUMENT_EXCEPTION, e);
        // Uses requireContext, which throws when the fragment is not attached, unlike the
        // null-checked toast helper.
        Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
