/*
 * A base for study fragments that stamps every TagHolder event passing through onEvent with a tag
 * before the parent fragment handles it. The tag starts as a plain placeholder object.
 * onActivityCreated replaces it with the instrument symbol from the ChartDataHolder's chart state,
 * so events handled before then carry the placeholder instead of a symbol. Subclasses supply the
 * screen and title, while this class owns the tagging.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.studyfragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TagHolder;

import java.util.HashMap;

public abstract class StudyFragmentBase extends BaseScreenFragment2 {
	private HashMap viewCache;
	// Tag set on passing tagged events; becomes the instrument symbol once the activity is created.
	private Object symbol = new Object();

	@Override
	public boolean onEvent(@NonNull Event e) {
		if (e instanceof TagHolder) {
			((TagHolder) e).setTag(symbol);
		}
		return super.onEvent(e);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DXMarketApplication app = getDashboardApplication();
		ChartState params = app.getRepositories().get(ChartDataHolder.class).getParams();
		// The holder must already have chart params with an instrument when the activity is
		// created; otherwise this chain of calls cannot reach a symbol.
		symbol = params.getInstrument().getSymbol();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearCache();
	}

	public void clearCache() {
		HashMap hashMap = viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}
}
