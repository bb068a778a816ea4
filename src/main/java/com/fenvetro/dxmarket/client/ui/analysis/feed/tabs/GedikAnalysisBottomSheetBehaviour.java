/*
 * Bottom sheet behaviour that narrows which child views count as targets: a view qualifies only
 * when it is visible and its id is not that of the analysis feed tab strip.
 */
package com.fenvetro.dxmarket.client.ui.analysis.feed.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.bottom.DxBottomSheetBehaviour;

public class GedikAnalysisBottomSheetBehaviour<V extends View> extends DxBottomSheetBehaviour<V> {
    public GedikAnalysisBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isTargetView(View view) {
        return view.getId() != R.id.analysisFeedTabs && view.getVisibility() == View.VISIBLE;
    }
}
