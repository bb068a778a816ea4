package com.fenvetro.dxmarket.client.ui.generic.fragment

import android.view.View
import com.fenvetro.dxmarket.app.R
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.EmptyDataSource
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2

/**
 * Screen fragment with decorations: the data source made by createDecoration() follows the
 * fragment from start to stop.
 */
abstract class BaseFragment : BaseScreenFragment2() {

    open val dxApplication: DXMarketApplication
        get() = requireActivity().application as DXMarketApplication

    /**
     * The header above the screen: the activity's toolbar, if it has one.
     */
    protected open val headerContent: View?
        get() = activity?.findViewById(R.id.toolbar)

    private var decoration: DataSource = EmptyDataSource()

    protected open fun createDecoration(): DataSource = EmptyDataSource()

    override fun onStart() {
        super.onStart()
        decoration = createDecoration()
        decoration.onStart()
    }

    override fun onResume() {
        super.onResume()
        decoration.onResume()
    }

    override fun onPause() {
        decoration.onPause()
        super.onPause()
    }

    override fun onStop() {
        decoration.onStop()
        super.onStop()
    }
}
