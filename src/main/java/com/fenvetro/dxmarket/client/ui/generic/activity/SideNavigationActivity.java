/*
 * Extends the base activity with a start-side navigation drawer and its toggle, plus its own event
 * visitor that runs before the base one. onEvent tries the local visitor and falls back to
 * super.onEvent when it returns false, which the login-screen case always does. Back first closes
 * an open drawer, and menu items go to the toggle first, which hides the keyboard when it consumes
 * one. The activity listens to session state from onCreate to onDestroy and to the activity stack
 * from onResume to onPause.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.AccountSession.SelectionListener;
import com.fenvetro.dxmarket.client.live.UserInfoLO;
import com.fenvetro.dxmarket.client.ui.info.AlertEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.LoginScreenEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.ScreenEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.navigation.FragmentNavigationItem;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationGroup;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem;
import com.fenvetro.dxmarket.client.ui.generic.navigation.visitor.NavigationVisitor;
import com.fenvetro.dxmarket.client.ui.drawer.NavigationDrawerToggle;
import com.fenvetro.dxmarket.client.ui.drawer.menu.PlainMenuItem;
import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.resources.R;

public abstract class SideNavigationActivity<T extends ActivityController> extends AbstractActionBarActivity<T>
		implements FragmentManager.OnBackStackChangedListener, StateListener, SelectionListener, NavigationVisitor {

	protected DrawerLayout drawerLayout;
	protected TextView primaryText;
	protected TextView secondaryText;
	protected NavigationDrawerToggle drawerToggle;

	private Visitor eventVisitor = new DefaultEventVisitor() {

		@Override
		public boolean visit(final LoginScreenEvent event) {
			// Starts a logout task, then offers the logout to the component; only if the component
			// declines are user-dependent data retired, scenes refreshed and the target screen
			// started in place of this activity.
			getApp().getComponent()
					.createLogoutTask(getApp(), null, getApp().getTransportService().getSession()).execute();
			if (!getApp().getComponent()
					.handleLogout(SideNavigationActivity.this)) {
				getApp().getDataStore().retireUserDependent();
				getApp().getSceneRegistry().onRefresh();
				startActivity(getApp().getComponent()
						.createScreenIntent(SideNavigationActivity.this, event.getScreenName()));
				finish();
			}
			// Returning false passes the event to the base handler as well.
			return false;
		}

		@Override
		public boolean visit(final ScreenEvent event) {
			// Unlike the login case, switching screens neither logs out nor refreshes the scene
			// registry.
			closeDrawer();
			getApp().getDataStore().retireUserDependent();
			startActivity(getApp().getComponent()
					.createScreenIntent(SideNavigationActivity.this, event.getScreenName()));
			finish();
			return true;
		}

		@Override
		public boolean visit(final PlainMenuItem event) {
			// Keeps the drawer indicator in step with whether the delegate is resumed, as
			// onBackStackChanged also does.
			drawerToggle.animateIndicator(!getFragmentStack().isResumed());
			return true;
		}
	};

	@Override
	public void onAccountSelected(final int accountId) {
	}

	protected void configureDrawer(final DrawerLayout drawerLayout, final NavigationDrawerToggle drawerToggle) {
		// With a transparent scrim, content behind an open drawer is not dimmed; the toggle
		// receives the drawer's callbacks.
		drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
		drawerLayout.setDrawerListener(drawerToggle);
	}

	@Override
	public void visitGroup(final NavigationGroup group) {
	}

	@Override
	public void visitItem(final NavigationItem item) {
		// An item's own action wins. Without one, activity-stack mode 16 shows a snackbar offering
		// retry, and any other mode does nothing.
		if (item.getAction() != null) {
			item.getAction().run();
		} else if (getApp().getActivityStack().getMode() == 16) {
			onEvent(SnackbarMessage.builder(this)
					.text(getString(R.string.not_supported_offline))
					.action(getString(R.string.retry), new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							// Retry raises a ScreenEvent, which the ScreenEvent case of the local
							// visitor handles.
							SideNavigationActivity.this.onEvent(new ScreenEvent(SideNavigationActivity.this));
						}
					})
					.build());
		}
	}

	@Override
	public void visitFragment(FragmentNavigationItem item) {
	}

	protected void showAlert(String setName, int entryId) {
		// Looks up the entry name for setName in the default user-info session data and raises an
		// AlertEvent with it and entryId.
		UserInfoLO userInfoLO = UserInfoLO.getDefault(getApp().getTransportRegistry());
		String entryName = userInfoLO.getSessionData().getValue(setName);
		onEvent(new AlertEvent(this, setName, entryName, entryId));
	}

	@Override
	public boolean onEvent(Event event) {
		return event.visitIssueDetails(eventVisitor) || super.onEvent(event);
	}

	protected void findViews() {
		primaryText = (TextView) findViewById(R.id.primary_text);
		secondaryText = (TextView) findViewById(R.id.secondary_text);
	}

	protected void releaseResources() {
	}

	protected abstract NavigationDrawerToggle createDrawerToggle();

	@Override
	public void onBackPressed() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onBackStackChanged() {
		if (drawerToggle != null) {
			// The toggle is null-checked here; the keyboard is hidden on every back-stack change
			// regardless.
			drawerToggle.animateIndicator(!getFragmentStack().isResumed());
		}
		getApp().hideKeyboard(getWindow().getDecorView());
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// super.onCreate sets the layout, so the drawer views can be looked up afterwards.
		super.onCreate(savedInstanceState);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setFitsSystemWindows(true);
		// createDrawerToggle runs after drawerLayout is assigned, so subclasses can use that field
		// in it.
		drawerToggle = createDrawerToggle();
		configureDrawer(drawerLayout, drawerToggle);
		drawerToggle.setDrawerIndicatorEnabled(true);

		getSupportFragmentManager().addOnBackStackChangedListener(this);

		// Paired with the removal in onDestroy, which happens before releaseResources.
		getApp().getSessionState().addListener(this);

		findViews();
	}

	@Override
	protected void onDestroy() {
		getApp().getSessionState().removeListener(this);
		releaseResources();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (drawerToggle.onOptionsItemSelected(item)) {
			getApp().hideKeyboard(getCurrentFocus());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getApp().getActivityStack().removeListener(this);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle indicator with the drawer state restored during onCreate.
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getApp().getActivityStack().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closing the drawer on stop means the activity returns with it shut.
		closeDrawer();
	}

	protected boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	protected void closeDrawer() {
		// A locked drawer is left as it is; only an unlocked one is closed.
		if (drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}
}
