/*
 * Full-screen activity that hosts BroadcastDetailsFragment under a toolbar with an up button.
 * launch puts the broadcast id into the intent, and onCreate passes it on to a new fragment.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.fenvetro.dxmarket.client.ui.generic.activity.FullFragmentActivity
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmobile.global.R

class GlbBroadcastDetailsActivity : FullFragmentActivity(), EventListener {

    companion object {

        fun launch(context: Context, id: Int) {
            // The extra key matches the one onCreate reads.
            context.startActivity(Intent(context, GlbBroadcastDetailsActivity::class.java).apply {
                putExtra("BROADCAST_ID_KEY", id)
            })
        }
    }

    override fun setupContentLayout() {
        setContentView(R.layout.activity_simple)

        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        // The non-null assertions depend on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is replaced on every onCreate, whatever savedInstanceState holds. If the
        // extra is absent, the id is -1.
        supportFragmentManager
            .beginTransaction()
            .replace(contentViewId,
                BroadcastDetailsFragment.newInstance(
                    (intent ?: throw IllegalStateException("Intent has no broadcast id"))
                        .getIntExtra("BROADCAST_ID_KEY", -1)))
            .commit()
    }

    /**
     * Up finishes the activity, and every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Reports every event as not handled.
     */
    override fun onEvent(event: Event): Boolean {
        return false
    }
}
