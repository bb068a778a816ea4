/*
 * Shows an account's name in a text view for one row of the model portfolio screen. The
 * constructor looks up the account_name view once, and later binds reuse it. An incoming update
 * object goes through convertUpdate, which keeps the first account of an AccountUpdate. bindData
 * then writes that account's name into the view.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio

import android.content.Context
import android.view.View
import android.widget.TextView
import com.fenvetro.dxmarket.model.account.AccountItem
import com.fenvetro.dxmarket.position.AccountUpdate
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmobile.global.R

class GlbAccountNameViewHolder : BaseViewHolder<AccountItem> {

    private val accountNameView: TextView

    override fun convertUpdate(updateObject: Any): AccountItem? {
        return extractAccount(updateObject)
    }

    override fun bindData(item: AccountItem) {
        bindAccount(item)
    }

    /**
     * The constructor throws a RuntimeException if the id is missing, naming the resource, or if
     * the view is not a TextView, naming the class it found. This ensures accountNameView is
     * always a TextView before bindAccount runs.
     */
    constructor(context: Context, view: View, listener: EventListener) : super(context, view, listener) {
        val foundView = view.findViewById<View>(R.id.account_name)
        if (foundView is TextView) {
            this.accountNameView = foundView
        } else if(foundView == null) {
            throw RuntimeException("View not found! " + view.context.resources.getResourceName(R.id.account_name))
        } else {
            throw RuntimeException("Wrong id. Found: " + foundView.javaClass.canonicalName)
        }
    }

    // First account of the update, or null when the update carries none
    protected fun extractAccount(updateObject: Any): AccountItem? {
        return if (updateObject is AccountUpdate) updateObject.accounts.takeIf { !it.isEmpty() }?.let { it.get(0) as AccountItem } else null
    }

    fun bindAccount(item: AccountItem) {
        accountNameView.text = item.accountName
    }
}
