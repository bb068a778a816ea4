package com.fenvetro.dxmarket.client.ui.generic.activity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.live.HandshakeSubscription;
import com.fenvetro.dxmarket.model.ServerResponse;

public class LoginManager extends DataHolder {

	public LoginManager(final DXMarketApplication app) {
		super(app);
	}

	/**
	 * Also raises the change flag, which consumePendingChange clears separately from the code.
	 */
	void setPendingCode(final int pendingCode) {
		this.pendingCode = pendingCode;
		this.pendingChange = true;
	}

	/**
	 * Posts no message, unlike setLoginName.
	 */
	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
		postMessage("__LOGIN_NAME_CHANGED__");
	}

	public String getLoginName() {
		return loginName;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public boolean isDemoAccount() {
		// False whenever the session is logged out or blocked, whatever the server type.
		return "demo".equals(getApplication().getServerAddressHolder().getEnvironment()) && isAvailable();
	}

	public boolean isAvailable() {
		return getApplication().getSessionState().isAuthenticated() && !blocked;
	}

	/**
	 * Watchlists can be changed only while the session is available (not in guest mode or blocked).
	 */
	public boolean isWatchlistsReadOnly() {
		return !isAvailable();
	}

	/**
	 * Open watchlist editors are closed when their screen stops while the session is unavailable.
	 */
	public boolean shouldCloseEditorsOnStop() {
		return !isAvailable();
	}

	/**
	 * True while the app runs in preview (guest) mode, entered from the login screen without an
	 * account; a sign-up request leaves it.
	 */
	public void setSignUpMode(boolean signUpMode) {
		this.signUpMode = signUpMode;
	}

	public boolean isPreview() {
		return signUpMode;
	}

	public boolean isLoggedIn() {
		return getApplication().getSessionState().isAuthenticated();
	}

	public boolean isLiveAccount() {
		return "live".equals(getApplication().getServerAddressHolder().getEnvironment()) && isAvailable();
	}

	/**
	 * Reads and clears: 0 means no pending code, so a second call returns 0.
	 */
	public int takePendingCode() {
		final int code = pendingCode;
		this.pendingCode = 0;
		return code;
	}

	public void requestMandatoryUpdate() {
		postMessage("__MANDATORY_UPDATE_REQUESTED__");
	}

	public void recommendUpdate() {
		postMessage("__UPDATE_RECOMMENDED__");
	}

	public ServerResponse getHandshakeResponse() {
		return HandshakeSubscription.getInstance(getApplication().getTransportRegistry()).saveToCache();
	}

	/**
	 * A code set to 0 counts as none, though setPendingCode(0) still raises the change flag.
	 */
	public boolean hasPendingCode() {
		return pendingCode != 0;
	}

	/**
	 * Reads and clears the flag, so only the first caller after a change sees true.
	 */
	public boolean consumePendingChange() {
		boolean result = this.pendingChange;
		this.pendingChange = false;
		return result;
	}

	private boolean blocked = false;
	private String loginName;
	private int pendingCode;
	private boolean pendingChange = false;
	private boolean signUpMode = false;
}
