/*
 * A row holder that shows the account picker next to a progress switcher. init builds the spinner
 * adapter, then setUpViews looks up the spinner and the ViewSwitcher. It loads the account list
 * from the application, selects the session's current account, and enables the spinner only when
 * there are several accounts. When the user picks a different account, progress is shown, the
 * spinner is snapped back to the session's selection, and an AccountValueEvent is dispatched. Once
 * the session reports a selection, onAccountSelected moves the spinner and loginListener hides
 * progress. Both listeners are added to the session in onShow and removed in onHide, so the two
 * calls must stay paired.
 */
package com.fenvetro.dxmarket.client.ui.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewSwitcher
import com.fenvetro.dxmarket.auth.AccountInfoTO
import com.fenvetro.dxmarket.position.AccountUpdate
import com.fenvetro.dxmarket.client.account.AccountSession
import com.fenvetro.dxmarket.client.ui.account.event.AccountValueEvent
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.ItemSpinnerAdapter
import com.fenvetro.dxmarket.client.util.animation.ViewHolderResult
import com.fenvetro.dxmarket.client.util.animation.ViewExtensionsKt.inflate
import com.fenvetro.dxmarket.client.util.animation.ViewSwitcherKt.isFirstView
import com.fenvetro.dxmarket.client.util.animation.ViewSwitcherKt.isSecondView
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrInvisible
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R

class GlbAccountNameViewHolder(context: Context, v: View, listener: EventListener) : BaseViewHolder<AccountUpdate>(context, v, listener), AccountSession.SelectionListener {
    /**
     * Assigned in init before setUpViews runs, because setUpViews attaches it to the spinner.
     */
    private val accountAdapter: ItemSpinnerAdapter<AccountInfoTO>
    /**
     * Assigned in setUpViews; init throws before returning if the view is missing or is not a
     * Spinner.
     */
    private lateinit var accountSpinner: Spinner
    private lateinit var viewSwitcher: ViewSwitcher
    /**
     * Hides progress on any session account selection. It is registered in onShow and removed in
     * onHide.
     */
    private val loginListener: AccountSession.SelectionListener = object : AccountSession.SelectionListener {
        override fun onAccountSelected(`object`: Int) {
            showProgress(false)
        }
    }
    private val accountSelectedListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(adapter: AdapterView<*>) {}
        override fun onItemSelected(adapter: AdapterView<*>, view: View, position: Int, id: Long) {
            val item: AccountInfoTO = adapter.getAdapter().getItem(position) as AccountInfoTO
            val accountId: Int = item.accountId
            val accountSession: AccountSession = getDashboardApplication()!!.getSessionState()
            // Picking the account that is already selected does nothing. This also absorbs
            // selection callbacks that report the current session account, such as the initial
            // selection made in setUpViews after this listener is attached.
            if (accountId == accountSession.getSelectedAccount()) {
                return
            }
            // Worked case: the session has account 7 and the user picks 9. Progress shows, and
            // updateSelection puts the spinner back on 7 because the session still reports 7. The
            // event carries 9. When the session later selects 9, onAccountSelected moves the
            // spinner to 9 and loginListener hides progress.
            showProgress(true)
            updateSelection()
            getListeners().dispatch(AccountValueEvent(this, accountId))
        }
    }

    fun showProgress(show: Boolean) {
        val switcher: ViewSwitcher = viewSwitcher
        if (show) {
            // Switching only from the first child to the second (and back below) makes repeated
            // calls with the same flag harmless.
            if (isFirstView(switcher)) {
                switcher.showNext()
            }
        } else {
            if (isSecondView(switcher)) {
                switcher.showPrevious()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // If getDashboardApplication returns null, the safe call yields null and !! throws
        // NullPointerException.
        getDashboardApplication()?.getSessionState()!!.addListener(this)
        getDashboardApplication()?.getSessionState()!!.addListener(loginListener)
    }

    override fun onHide() {
        super.onHide()
        getDashboardApplication()?.getSessionState()!!.removeListener(this)
        getDashboardApplication()?.getSessionState()!!.removeListener(loginListener)
    }

    /**
     * Fires for the same session selection as loginListener. This one re-syncs the spinner, while
     * loginListener handles progress.
     */
    override fun onAccountSelected(`object`: Int) {
        updateSelection()
    }

    fun onAccountUpdate(item: AccountUpdate) {}

    override fun convertUpdate(updateObject: Any): AccountUpdate? {
        return castUpdate(updateObject)
    }

    override fun bindData(updateObject: AccountUpdate) {
        onAccountUpdate(updateObject)
    }

    protected fun castUpdate(updateObject: Any): AccountUpdate? {
        // Any object that is not an AccountUpdate becomes null.
        return if (updateObject is AccountUpdate) updateObject else null
    }

    private fun updateSelection() {
        // The listener is detached during the programmatic setSelection so the change does not
        // reach onItemSelected and dispatch another AccountValueEvent; it is reattached
        // afterwards.
        accountSpinner.setOnItemSelectedListener(null)
        accountSpinner.setSelection(accountAdapter.indexOfFirstItem({ item -> item.accountId == getDashboardApplication()!!.getSessionState().getSelectedAccount() }), false)
        accountSpinner.setOnItemSelectedListener(accountSelectedListener)
    }

    init {
        accountAdapter = object : ItemSpinnerAdapter<AccountInfoTO>(context, ArrayList<AccountInfoTO>()) {
            override fun getItemTitle(item: AccountInfoTO): String {
                return item.getDisplayName()
            }

            // The collapsed view shows the account title only while the login manager is
            // available, and otherwise its login name.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val itemView: View
                val itemHolder: TextAndImageViewHolder
                // Standard view recycling: a fresh view stores its holder as its tag, and a
                // recycled view returns it from the tag.
                if (convertView == null) {
                    itemView = inflate(parent, R.layout.global_account_spinner_item, false)
                    itemHolder = TextAndImageViewHolder(itemView, androidx.media.R.id.text, R.id.down_arrow)
                    itemView.setTag(itemHolder)
                } else {
                    itemView = convertView
                    itemHolder = convertView.getTag() as TextAndImageViewHolder
                }
                val viewForHolder = ViewHolderResult(itemView, itemHolder)
                val view: View = viewForHolder.getView()
                val holder: TextAndImageViewHolder = viewForHolder.getHolder()
                val textView: TextView = holder.getTextView()
                val loginManager: LoginManager = getDashboardApplication()!!.loginManager
                textView.setText(if (loginManager.isAvailable()) getItemTitle(getItem(position)) else loginManager.getLoginName())
                val imageView: ImageView? = holder.getImageView()
                // The arrow shows only when the adapter has more than one account, matching the
                // spinner being disabled for a single account.
                imageView?.let { it.setVisibleOrGone(count > 1) }
                return view
            }

            // Dropdown rows always show the title, and mark the session's selected account with an
            // image.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val itemView: View
                val itemHolder: TextAndImageViewHolder
                if (convertView == null) {
                    itemView = inflate(parent, R.layout.global_account_spinner_dropdown_item, false)
                    itemHolder = TextAndImageViewHolder(itemView, androidx.media.R.id.text, androidx.appcompat.R.id.checked)
                    itemView.setTag(itemHolder)
                } else {
                    itemView = convertView
                    itemHolder = convertView.getTag() as TextAndImageViewHolder
                }
                val viewForHolder = ViewHolderResult(itemView, itemHolder)
                val view: View = viewForHolder.getView()
                val holder: TextAndImageViewHolder = viewForHolder.getHolder()
                holder.getTextView().setText(getItemTitle(getItem(position)))
                val imageView: ImageView? = holder.getImageView()
                if (imageView != null) {
                    val accountSession: AccountSession = getDashboardApplication()!!.getSessionState()
                    // Invisible rather than gone, so unchecked rows keep the space of the mark.
                    imageView.setVisibleOrInvisible(accountSession.getSelectedAccount() == getItem(position).getAccountId())
                }
                return view
            }
        }
        // Runs after accountAdapter is assigned, since setUpViews attaches the adapter.
        setUpViews(v)
    }

    private fun setUpViews(v: View) {
        val view: View? = v.findViewById(R.id.account_spinner)
        // The type checks turn a missing view or a view of the wrong class into a RuntimeException
        // that names the resource or the class found.
        if (view is Spinner) {
            val accountSpinner: Spinner = view
            accountSpinner.setAdapter(accountAdapter)
            accountSpinner.setOnItemSelectedListener(accountSelectedListener)
            this.accountSpinner = accountSpinner
        } else if (view == null) {
            throw RuntimeException("View not found! " + v.getContext().getResources().getResourceName(R.id.account_spinner))
        } else {
            throw RuntimeException("Wrong id. Found: " + view.javaClass.canonicalName)
        }
        val switcherView: View? = v.findViewById(R.id.progress_bar_account_view_switcher)
        if (switcherView is ViewSwitcher) {
            viewSwitcher = switcherView
            val app: GlbApplication = getDashboardApplication() as GlbApplication
            // The account list is fetched three times from registerCrashReporting(), so the index
            // computed below matches the adapter only if every call returns the same order.
            accountAdapter.setItems(app.registerCrashReporting().getAccountList())
            val `object`: Int = app.registerCrashReporting().getAccountList().indexOfFirst({ item -> item.getAccountId() == getDashboardApplication()!!.getSessionState().getSelectedAccount() })
            accountSpinner.setSelection(`object`)
            // With zero or one account the spinner is disabled.
            accountSpinner.setEnabled(app.registerCrashReporting().getAccountList().size > 1)
        } else if (switcherView == null) {
            throw RuntimeException("View not found! " + v.getContext().getResources().getResourceName(R.id.progress_bar_account_view_switcher))
        } else {
            throw RuntimeException("Wrong id. Found: " + switcherView.javaClass.canonicalName)
        }
    }
}
