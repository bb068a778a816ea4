/*
 * Keeps two key-to-AddressConfig maps: configured servers taken from the application component,
 * and custom servers stored as XML in preferences. Lookups and listings include custom servers
 * only while debug mode is on. Selecting a server stores its key and address, sets the server
 * label and posts "SERVER_CHANGED". reloadServers flips debug mode, re-reads the configured map
 * and tells a weakly held listener the new state.
 */
package com.fenvetro.dxmarket.client.net.address;

import android.os.Bundle;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.settings.AppPreferences;
import com.fenvetro.dxmarket.client.ui.drawer.menu.LabeledMenuItem;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Node, responsible for the server address management within the application.
 */
public class ServerAddressDataHolder extends DataHolder {

	/**
	 * A read-only view that refreshServers replaces rather than edits; its first key is the
	 * fallback in getDefaultServer, so an empty map makes that method throw
	 * NoSuchElementException.
	 */
	protected Map<String, AddressConfig> configuredServers;

	private Map<String, AddressConfig> customServers;

	/**
	 * Held weakly so this holder does not keep the listener alive; a collected listener is skipped
	 * in reloadServers.
	 */
	private WeakReference<LiveStateListener> listener;

	public ServerAddressDataHolder(DXMarketApplication app) {
		super(app);

		final AppPreferences prefs = app.getCacheManagerField();

		refreshServers();

		customServers = new HashMap<String, AddressConfig>();

		// The stored XML goes back into a bundle laid out as addCustomServer writes it:
		// "custom.servers.keys" lists the keys and each config sits under "key." + key. A null
		// bundle leaves the map empty.
		final Bundle bundle = AppUtils.xmlToBundle(prefs.customServers().get());
		if (bundle != null) {
			for (String key : bundle.getStringArrayList("custom.servers.keys")) {
				customServers.put(key, AddressConfig.fromBundle(bundle.getBundle("key." + key)));
			}
		}
	}

	private boolean isLiveKey(final String key) {
		return "live".equals(key);
	}

	public void setListener(final LiveStateListener liveListener) {
		this.listener = new WeakReference<LiveStateListener>(liveListener);
	}

	public void addCustomServer(final String key, final AddressConfig config) {

		// An existing key is overwritten, and the whole map is then written back, so each call
		// persists every custom server, not only the new one.
		customServers.put(key, config);

		final Bundle bundle = new Bundle();
		bundle.putStringArrayList("custom.servers.keys", new ArrayList<String>(customServers.keySet()));
		for (Map.Entry<String, AddressConfig> e : customServers.entrySet()) {
			final Bundle b = new Bundle();
			e.getValue().writeToBundle(b);
			bundle.putBundle("key." + e.getKey(), b);
		}

		final AppPreferences preferences = getApplication().getCacheManagerField();
		preferences.customServers().set(AppUtils.bundleToXml(bundle));
	}

	public void loadAddress(final String address, final EventRegistry eventRegistry) {
		// createValidationTask returns null for an unchanged address, so dispatch can receive
		// null.
		eventRegistry.dispatch(createValidationTask(address));
	}

	/**
	 * A null key returns before anything is stored; a key found in neither map throws
	 * IllegalStateException, also before storing.
	 */
	public void selectServer(final String key, final String address) {
		// save server for future use
		if (key == null) {
			return;
		}

		if (isForbidden(key))
			throw new IllegalStateException("This address is not allowed");

		getApplication().getCacheManagerField().lastServerKey().set(key);
		getApplication().getCacheManagerField().lastServerAddress().set(address);

		final int labelRid;

		// The label is chosen from the address argument: "live" gives liveServerLabel, anything
		// else otherServerLabel.
		if (isLiveKey(address)) {
			labelRid = R.string.liveServerLabel;
		} else {
			labelRid = R.string.otherServerLabel;
		}

		getApplication().getComponent().setServerLabel(getApplication().getString(labelRid));
		postMessage("SERVER_CHANGED");
	}

	/**
	 * Finds the server address configuration for the specified key.
	 * <p>
	 * Server key can refer to one of the configured servers or, when the debug mode is on, to one of the
	 * custom server configurations.
	 *
	 * @param key  the key of interest
	 * @return configuration for the specified key or {@code null} if the key is unknown.
	 */
	public AddressConfig findAddress(final String key) {
		// A configured entry wins over a custom one with the same key; custom entries are
		// consulted only while debug mode is on.
		final AddressConfig result = configuredServers.get(key);
		return (result != null) ? result : (getApplication().getCacheManagerField().debugMode().get() ? customServers.get(key) : null);
	}

	protected void refreshServers() {
		configuredServers = Collections.unmodifiableMap(getApplication().getComponent().getConfiguredServers());
	}

	protected boolean isForbidden(final String key) {
		// Checks both maps regardless of debug mode, so a custom key can be selected even while
		// findAddress would return null for it.
		return (!configuredServers.containsKey(key)) && (!customServers.containsKey(key));
	}

	public LabeledMenuItem createValidationTask(String address) {

		// check address correctness only if it has changed
		if (!getApplication().getCacheManagerField().lastServerAddress().get().equals(address)) {

			// Only a changed address yields an item; it carries this holder, the default server
			// key and the new address.
			return new LabeledMenuItem(this, getApplication().getServerAddressHolder().getDefaultServer(), address);

		}
		return null;
	}

	public void reloadServers() {
		// Each call flips debug mode, so two calls restore it; the listener then receives the new
		// value.
		getApplication().getCacheManagerField().debugMode().toggle();
		refreshServers();
		if (listener != null) {
			final LiveStateListener arg = listener.get();
			if (arg != null) {
				arg.onLiveStateChanged(getApplication().getCacheManagerField().debugMode().get());
			}
		}
	}

	public boolean isLiveEnabled() {
		return getApplication().getCacheManagerField().debugMode().get();
	}

	public String getDefaultServer() {
		// For configured keys A and B, a stored key "X" found in neither map gives A. The stored
		// key is read with def passed as the fallback.
		final String def = configuredServers.keySet().iterator().next();
		final String selected = getApplication().getCacheManagerField().lastServerKey().read(def);
		return !isForbidden(selected) ? selected : def;
	}

	public String getSelectedServer() {
		// With an active session the fallback passed to read is the stored address itself; without
		// one it is "live".
		final String selected = getApplication().isSessionActive() ? getApplication().getCacheManagerField().lastServerAddress().get() : "live";
		return getApplication().getCacheManagerField().lastServerAddress().read(selected);
	}

	public Map<String, AddressConfig> getAllServers() {
		if (!getApplication().getCacheManagerField().debugMode().get()) {
			return configuredServers;
		}
		// Custom servers go in first and configured ones after, so a configured entry replaces a
		// custom one with the same key. A new map is built on each call.
		final Map<String, AddressConfig> result = new LinkedHashMap<String, AddressConfig>(customServers);
		result.putAll(configuredServers);
		return result;
	}

	// The names the transport and login screens use for the members above: the "user name" is the
	// selected server's key and the "environment" its side, "live" or "demo".

	public AddressConfig getAddress(final String key) {
		return findAddress(key);
	}

	public String getUserName() {
		return getDefaultServer();
	}

	public String getEnvironment() {
		return getSelectedServer();
	}

	public void save(final String key, final String environment) {
		selectServer(key, environment);
	}

	public boolean isDebugEnabled() {
		return isLiveEnabled();
	}

	public void toggle() {
		reloadServers();
	}
}
