/*
 * Converts a WatchlistTO to and from an XML string made from an Android Bundle with five fixed
 * keys. The name is stored Base64-encoded, the id as the int inside its WatchlistIdTO, and the
 * other fields as they are. Reading returns WatchlistTO.DEFAULT when the XML gives no bundle or
 * any of the five keys is missing, so a partial record never produces a half-filled object.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.storage;

import android.os.Bundle;
import android.util.Base64;

import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

import java.io.UnsupportedEncodingException;

public class WatchListBundleConverter {

	private static final String WL_NAME = "WATCHLIST_NAME";
	private static final String WL_ID = "WATCHLIST_ID";
	private static final String WL_EDITABLE = "WATCHLIST_EDITABLE";
	private static final String WL_CONDITION = "WATCHLIST_CONDITION";
	private static final String WL_DESCRIPTION = "WATCHLIST_DESCRIPTION";

	public WatchlistTO fromBundleString(String source) {
		Bundle bundle = AppUtils.xmlToBundle(source);

		if (bundle == null || !bundle.containsKey(WL_NAME)
				|| !bundle.containsKey(WL_EDITABLE)
				|| !bundle.containsKey(WL_ID)
				|| !bundle.containsKey(WL_DESCRIPTION)
				|| !bundle.containsKey(WL_CONDITION)) {
			return WatchlistTO.DEFAULT;
		}

		try {

			WatchlistTO watchlist = new WatchlistTO();
			watchlist.setEditable(bundle.getBoolean(WL_EDITABLE));
			// The UnsupportedEncodingException branch cannot fire here, since every Java platform
			// must support UTF-8.
			watchlist.setName(new String(Base64.decode(bundle.getString(WL_NAME), Base64.DEFAULT), "UTF-8"));
			watchlist.setCondition(bundle.getString(WL_CONDITION));
			watchlist.setDescriptionString(bundle.getString(WL_DESCRIPTION));

			WatchlistIdTO id = new WatchlistIdTO();
			// With the key present but holding another type, Bundle.getInt returns 0 instead of
			// failing.
			id.setIdentifier(bundle.getInt(WL_ID));
			watchlist.setIdentifier(id);

			return watchlist;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}

	public String toBundleString(WatchlistTO source) {
		Bundle bundle = new Bundle();

		// A null name or a null identifier on the source throws NullPointerException while the
		// bundle is built.
		bundle.putString(WL_NAME, Base64.encodeToString(source.getName().getBytes(), Base64.DEFAULT));
		bundle.putBoolean(WL_EDITABLE, source.isEditable());
		bundle.putInt(WL_ID, source.getIdentifier().getIdentifier());
		bundle.putString(WL_CONDITION, source.getCondition());
		bundle.putString(WL_DESCRIPTION, source.getDescriptionString());

		return AppUtils.bundleToXml(bundle);
	}
}
