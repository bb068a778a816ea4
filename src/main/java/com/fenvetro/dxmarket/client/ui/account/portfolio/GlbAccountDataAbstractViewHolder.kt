/*
 * Serves as the base view holder that shows an account's summary figures as labelled rows in a
 * KeyValueLayout. convertUpdate takes the first account from an AccountUpdate. bindData reads the
 * instrument type selected for this holder's screen from GlbAccountDataHolder and rebuilds the row
 * tree through createViewTree when that type differs from the last one. It then runs a subclass
 * visitor from createVisitor, which fills rows through updateKeyValue. Subclasses decide which
 * AccountDataField rows exist for each instrument type and which values fill them.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.model.account.AccountItem
import com.fenvetro.dxmarket.model.KeyValueTO
import com.fenvetro.dxmarket.position.AccountUpdate
import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.CompressedDecimal

abstract class GlbAccountDataAbstractViewHolder(context: Context, view: View, listener: EventListener,
												private val formatter: ValueFormatter,
												private val screen: GlbScreen
) :
		BaseViewHolder<AccountItem>(context, view, listener) {
	/**
	 * Keys that identify rows in the ViewTree; updateKeyValue finds rows by these keys.
	 */
	enum class AccountDataField : ViewKey {
		TOTAL_ACCOUNT_SIZE,
		TOTAL_CASH,
		EQUITY_LIVE_PL,
		DERIVATIVE_LIVE_PL,
		PORTFOLIO_PERCENT,
		POSITION_COST,
		CASH_T0,
		CASH_T2,
		CASH_COLLATERAL,
		BUYING_POWER,
		CASH,
		USED_MARGIN,
		EQUITY
	}

	/**
	 * The !! throws NullPointerException when the inflated view has no R.id.key_values.
	 */
	private val keyValues: KeyValueLayout = view.findViewById<KeyValueLayout>(R.id.key_values)!!

	/**
	 * Starts as UNDEFINED, so the first bindData with any other type rebuilds the tree.
	 */
	private var instrumentType: InstrumentType = InstrumentType.UNDEFINED

	init {
		// createViewTree runs during this base class's construction, before a subclass's own
		// properties are initialized, so implementations must not depend on them.
		keyValues.adapter = createViewTree(instrumentType)
	}

	abstract fun createViewTree(instrumentType: InstrumentType): ViewTree

	abstract fun createVisitor(cxy: AccountCurrencyIndex): InstrumentType.Visitor.Adapter<*>

	protected fun createKeyValueItem(key: ViewKey): KeyValueItem =
			TextItem(key, R.layout.global_portfolio_account_data_item,
					ViewProperties.Builder().build())

	/**
	 * Returns null for anything other than an AccountUpdate and for an update with no accounts;
	 * otherwise returns the first account cast to AccountItem.
	 */
	override fun convertUpdate(updateObject: Any): AccountItem? {
		if (updateObject is AccountUpdate) {
			val u = updateObject.accounts
			if (!u.isEmpty()) {
				return u[0] as AccountItem
			}
		}
		return null
	}

	override fun bindData(item: AccountItem) {
		val cxy = AccountCurrencyIndex.of(item)
		// Each screen keeps its own instrument type selection in GlbAccountDataHolder.
		val instrumentType = (getConfigData(GlbAccountDataHolder::class.java) as GlbAccountDataHolder).getValue(screen)
		// Rebuild the key/value tree only when the selected instrument type changes
		if (instrumentType != this.instrumentType) {
			this.instrumentType = instrumentType
			keyValues.adapter = createViewTree(instrumentType)
		}
		// The visitor runs on every bind, whether or not the tree was rebuilt, so values stay
		// current.
		instrumentType.accept(createVisitor(cxy))
	}

	/**
	 * Builds the value text from account_data_format using the formatted amount and a suffix. The
	 * suffix is R.string.empty when CompressedDecimal reports the amount as zero, and the value
	 * resource otherwise. A null format yields amount 0, which then takes the same path. A key not
	 * present in the current tree is silently skipped.
	 */
	protected fun updateKeyValue(key: ViewKey, label: Int, value: Int, format: KeyValueTO?) {
		val viewTree: ViewTree = keyValues.adapter
		val amount: Long = if (format == null) 0 else format.value()
		var amountReg = ""
		if (CompressedDecimal.isZero(amount)) {
			amountReg = getString(R.string.empty)
		} else {
			amountReg = getString(value)
		}
		val item = viewTree.find(key)
		item?.setProperties(ViewProperties.Builder()
				.put(TextItem.LABEL_TEXT_KEY, getString(label))
				.put(TextItem.VALUE_TEXT_KEY, getString(R.string.account_data_format, formatter.formatLongDecimalValue(amount),
						amountReg))
				.build())
	}

}
