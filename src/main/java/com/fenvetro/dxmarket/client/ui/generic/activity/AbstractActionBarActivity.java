/*
 * Base activity that wires a controller, a fragment-stack delegate and the support toolbar
 * together, and hands events to a visitor from the controller. onCreate sets the theme and creates
 * and attaches the controller before super.onCreate, then builds the layout, the toolbar and the
 * delegate in that order; the action bar calls rely on setSupportActionBar having run.
 * Registrations come in pairs: the state listener is added in onResume and removed in onPause, and
 * the queue listeners are added in onStart and removed in onStop. Back handling goes through the
 * controller, then the delegate, and finally the platform default behind a re-entrancy guard.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.KeyboardVisibilityListener;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeType;
import com.fenvetro.dxmarket.client.util.AppLanguage;
import com.fenvetro.dxmarket.client.util.LocaleUtils;
import com.fenvetro.dxmarket.resources.R;

public abstract class AbstractActionBarActivity<T extends ActivityController> extends AppCompatActivity implements ActivityController.ActivityHost, EventListener {

	static {
		// On API level 21 and below, lets compat views load vector drawables from resources; this
		// runs once, when the class loads.
		if (Build.VERSION.SDK_INT <= 21) {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}
	}

	public void setScreen(BaseFragment fragment) {
		// The fragment passes through the controller's prepareScreen before the delegate sets it
		// as the current screen.
		getFragmentStack().setScreen(getController().prepareScreen(fragment));
	}

	@Override
	public boolean onEvent(Event event) {
		// Each event is visited by a handler obtained from the controller; the boolean result
		// reports whether the event was handled.
		return event.visitIssueDetails(controller.createEventHandler());
	}

	public void showFragment(BaseFragment fragment) {
		setScreen(fragment);
	}

	public boolean isOnTop(Object screen) {
		// A class stands for any screen of that class.
		return getFragmentStack().getScreen() == screen || isCurrentScreen(screen);
	}

	public boolean isCurrentScreen(Object clazz) {
		// Requires a current screen, and its class must equal the argument exactly, so a subclass
		// does not match.
		return getFragmentStack().getScreen().getClass().equals(clazz);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Overrides the configuration with one that LocaleUtils builds from the base context;
		// checkLocale later compares the stored language against the resulting locale.
		applyOverrideConfiguration(LocaleUtils.createConfiguration(newBase));
	}

	protected ActivityDelegate getFragmentStack() {
		return delegate;
	}

	protected boolean isActionBarShown() {
		return true;
	}

	protected abstract T createActivityController();

	protected abstract ActivityDelegate createFragmentStack();

	protected DXMarketApplication getApp() {
		return (DXMarketApplication) getApplicationContext();
	}

	protected abstract int getLayoutId();

	public T getController() {
		return controller;
	}

	private void checkTheme() {
		// themeType is set in getActivityThemeResId during onCreate, so this runs only after it. It
		// recreates when the stored setting changed meanwhile.
		if (!themeType.equals(ThemeType.fromCode(getApp().getCacheManagerField().appTheme().get()))) {
			recreate();
		}
	}

	private void checkLocale() {
		// Recreates the activity when the stored language's locale is not the first locale of the
		// current configuration.
		final AppLanguage language = AppLanguage.fromCode(getApp().getCacheManagerField().appLanguage().get());
		if (!language.getLocale().equals(ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0))) {
			recreate();
		}
	}

	protected int getActivityThemeResId() {
		// Records the theme in themeType for checkTheme before mapping it to a style resource.
		themeType = ThemeType.fromCode(getApp().getCacheManagerField().appTheme().get());
		return getApp().getComponent().getThemeResolver().resolveStyle(themeType);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Result code 100500 propagates: this activity sets the same result and finishes, so each
		// activity of this class that started it for a result closes in turn.
		if (resultCode == 100500) {
			setResult(100500);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While the controller reports an active listener, back is ignored entirely.
		if (controller.hasActiveListener()) {
			return;
		}
		navigateBack();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// setTheme must come before super.onCreate and any inflation, and the controller must
		// exist and be attached before super.onCreate restores fragments.
		setTheme(getActivityThemeResId());
		controller = createActivityController();
		controller.attach(getApp());
		super.onCreate(savedInstanceState);

		getApp().onActivityAttached(this);

		initLayout();

		View mainContainer = findViewById(android.R.id.content);
		mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, mainContainer));

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		controller.bindUi(getApp());

		// The delegate is created only after the layout, the toolbar and the controller's UI
		// exist, and it then restores its state from the bundle.
		delegate = createFragmentStack();
		getFragmentStack().onCreate(savedInstanceState);

		// Refreshes the options menu on every activity-stack state change; it is registered only
		// between onResume and onPause.
		stateListener = new StateListener() {
			@Override
			public void onStateChanged(final int oldState, final int newState) {
				refreshOptionsMenu();
			}
		};

		controller.scheduleUpdate();

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Subclasses hide the bar by overriding isActionBarShown; the home and up settings above
		// are still applied.
		if (!isActionBarShown()) {
			getSupportActionBar().hide();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		controller.onLoad();
		getApp().onActivityDetached(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The controller gets the first chance at the item for the current screen, and home then
		// acts as back through the onBackPressed override chain.
		if (controller.onMenuItemSelected(getFragmentStack().getScreen(), item)) {
			return true;
		}

		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.hideUi();
		getApp().getActivityStack().removeListener(stateListener);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// No menu is shown while the delegate is inactive; otherwise the menu goes to the
		// controller's clearMenu for the current screen.
		if (!getFragmentStack().isActive()) {
			return false;
		}

		controller.clearMenu(getFragmentStack().getScreen(), menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getApp().getActivityStack().addListener(stateListener);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Delegate state is written after the framework's, into the same bundle that onCreate
		// passes back to the delegate.
		getFragmentStack().onSaveState(outState);
	}

	@Override
	public boolean onSearchRequested() {
		return isSearchEnabled() && controller.canGoBack();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Theme and locale are rechecked on each start, and either check may recreate the
		// activity.
		checkTheme();
		checkLocale();
		controller.bindViews();
		// This activity listens on both queues only between onStart and onStop.
		getApp().getFragmentRegistry().getQueue().addListener(this);
		getApp().getNavigationHost().getQueue().addListener(this);
		getApp().onAppActivityPaused(this);
		DXMarketApplication.enableUi();
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.unbindViews();
		getApp().getFragmentRegistry().getQueue().removeListener(this);
		getApp().getNavigationHost().getQueue().removeListener(this);
		getApp().onAppActivityResumed(this);
	}

	protected void initLayout() {
		setContentView(getLayoutId());
	}

	public void navigateBack() {
		// When the delegate reports resumed, back sends the whole task to the background instead
		// of going back; otherwise scoped data for the current screen is cleared before the
		// default back runs.
		if (getFragmentStack().isResumed()) {
			moveTaskToBack(true);
		} else {
			controller.clearScopedData((Object)getFragmentStack().getScreen());
			dispatchBackPressed();
		}
	}

	/**
	 * Performs the default back handling; a nested call is deferred to the handler.
	 */
	protected void dispatchBackPressed() {
		if (backPressing) {
			// The handler processes this message after the current call returns, when backPressing
			// has been reset, so the deferred back then runs normally.
			handler.sendEmptyMessage(1);
		} else {
			backPressing = true;
			super.onBackPressed();
			backPressing = false;
		}
	}

	protected boolean isSearchEnabled() {
		return true;
	}

	public void refreshOptionsMenu() {
		invalidateOptionsMenu();
	}

	public void updateActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		final BaseFragment fragment = getFragmentStack().getScreen();
        // A fragment with a custom title gets an empty activity title and enables the custom
        // action bar view below instead.
        final CharSequence title = fragment.hasCustomTitle() ? "" : fragment.getTitleText();
		if (!title.equals(getTitle())) {
			setTitle(title);
		}

		// The activity title is updated even without an action bar; the remaining settings need
		// one.
		if (actionBar == null) {
			return;
		}

		actionBar.setDisplayUseLogoEnabled(fragment.isSearchVisible());
		actionBar.setDisplayShowCustomEnabled(fragment.hasCustomTitle());
		actionBar.setDisplayHomeAsUpEnabled(fragment.isDrawerEnabled());
		actionBar.setDisplayShowHomeEnabled(fragment.isDrawerEnabled());

		// Animated fragments hide the action bar and all others show it; the isShowing checks skip
		// redundant calls.
		if (fragment.isAnimated()) {
			if (actionBar.isShowing()) {
				actionBar.hide();
			}
		} else {
			if (!actionBar.isShowing()) {
				actionBar.show();
			}
		}
	}

	public void destroyDelegate() {
		getFragmentStack().onDestroy();;
	}

	private T controller;
	protected Toolbar toolbar;
	/**
	 * Message 1 replays a back press that dispatchBackPressed deferred.
	 */
	protected final Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				dispatchBackPressed();
			}
		}
	};

	private ThemeType themeType;
	/**
	 * True only while super.onBackPressed runs inside dispatchBackPressed.
	 */
	private boolean backPressing = false;
	private StateListener stateListener;
	private ActivityDelegate delegate;
}
