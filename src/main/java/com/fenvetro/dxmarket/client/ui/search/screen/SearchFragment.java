/*
 * Hosts the instrument search screen in a fragment. It supplies the title and the tracked screen
 * type, and builds an InstrumentSearchView from the search type stored in its arguments. The
 * nested view turns that type into two flags for its base screen. onDestroyView clears the view
 * cache, if one exists, after the base teardown.
 */
package com.fenvetro.dxmarket.client.ui.search.screen;

import android.content.Context;
import android.os.Bundle;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmarket.client.ui.search.AbstractSearchScreen;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public class SearchFragment extends BaseScreenFragment {

    private HashMap viewCache;

    public static class InstrumentSearchView extends AbstractSearchScreen {
        public InstrumentSearchView(Context context, Integer searchType) {
            // Type 3 sets the first flag and type 4 sets the second. Null or any other value
            // leaves both flags false.
            super(context, searchType != null && searchType.intValue() == 3, searchType != null && searchType.intValue() == 4);
        }

        @Override
        protected ScreenType createScreenTracker() {
            ScreenType screenType = ScreenNames.instrumentSearch;
            return screenType;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.ab_search;
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType screenType = ScreenNames.instrumentSearch;
        return screenType;
    }

    @Override
    protected BaseScreen newViewController() {
        Integer valueOf;
        Context context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when the key is absent, so a bundle without it gives 0. Both flags
            // stay false in that case, and also when there is no bundle at all and the value is
            // null.
            valueOf = Integer.valueOf(arguments.getInt("_SEARCH_TYPE_KEY_"));
        } else {
            valueOf = null;
        }
        return new InstrumentSearchView(context, valueOf);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
