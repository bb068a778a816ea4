/*
 * Builds an immutable summary of an order for the confirmation screen, either from a placed Order
 * or from the order editor's current field models, through the two factory create methods. Both
 * paths feed the private constructor, whose init derives total from price, quantity and the
 * instrument's contract size. Nested enums normalise the order type and trading session from the
 * source objects, and unsupported order types raise exceptions instead of producing a summary.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.model.Quote
import com.fenvetro.dxmarket.model.alert.price.PriceType
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO
import com.fenvetro.dxmarket.api.editor.conditions.template.OrderEditorMarketFieldConditionTO
import com.fenvetro.dxmarket.orderissue.Expiration
import com.fenvetro.dxmarket.model.orderissue.MarketType
import com.fenvetro.dxmarket.orderissue.Order
import com.fenvetro.dxmarket.model.trading.condition.order.ConditionOrder
import com.fenvetro.dxmarket.orderissue.OrderTOType
import com.fenvetro.dxmarket.orderissue.ShortSellEnum
import com.fenvetro.dxmarket.client.format.AmountDefaults
import com.fenvetro.dxmarket.client.order.OrderCreator
import com.fenvetro.dxmarket.client.protection.ProtectionController
import com.fenvetro.dxmarket.client.protection.ToggleGroup
import com.fenvetro.dxmarket.client.numeric.OrderStateBase
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.mobtr.api.CompressedDecimal

/**
 * Snapshot of an order shown for confirmation. Quantity is kept unsigned and the direction is
 * carried by side. Built from a placed Order or from the editor's live state.
 */
class OrderConfirmationInfo private constructor(
    quantity: Long,
    val price: Long,
    val quote: Quote,
    val instrument: Instrument,
    val side: OrderSide,
    val orderType: OrderType,
    private val expiration: Expiration,
    private val shortSellType: ShortSellEnum,
    val hasCondition: Boolean,
    val conditionSymbol: String,
    val conditionMarketField: PriceType,
    val conditionDecimals: Int,
    val conditionValue: String,
    val session: TradingSession?
) {
    /**
     * Stored as an absolute value, so the amount is unsigned whichever path built it; price is
     * kept exactly as given.
     */
    val quantity = CompressedDecimal.abs(quantity)
    val total: Long

    init {
        // orDefault supplies an encoded 1.0 in place of the contract size; when that default is
        // used, total is plain price times quantity. Example: price 1.5, quantity 10 and contract
        // size 100 give 1500.0, which is then encoded at the instrument's precision.
        val amountPerOneCompressed = AmountDefaults.orDefault(instrument.contractSize, CompressedDecimal.encode(1.0))
        // price * quantity * amount per unit, at the instrument's precision
        total = CompressedDecimal.encodeWithScale(CompressedDecimal.toDouble(price) * CompressedDecimal.toDouble(quantity) * CompressedDecimal.toDouble(amountPerOneCompressed),
                                                  instrument.precision, instrument.precision)
    }

    enum class OrderSide { BUY, SELL }

    enum class OrderType {
        MARKET, MARKET_AT_BEST, LIMIT, STOP, POSITION, CHAIN;

        companion object OrderTypeMapper {

            /**
             * Maps the editor entry type; MARKET splits on the market type, where alternative
             * gives MARKET_AT_BEST and any other value gives plain MARKET. Entry types not listed
             * throw IllegalArgumentException.
             */
            fun from(typeTO: OrderEntryTypeTO) = when (typeTO.type) {
                OrderEntryTypeEnum.LIMIT -> LIMIT
                OrderEntryTypeEnum.POSITION -> POSITION
                OrderEntryTypeEnum.MARKET -> when (OrderCreator.getMarketType(typeTO)) {
                    MarketType.alternative -> MARKET_AT_BEST
                    else -> MARKET
                }
                OrderEntryTypeEnum.CHAIN -> CHAIN
                OrderEntryTypeEnum.STOP -> STOP
                else -> throw IllegalArgumentException("typeTO")
            }

        }
    }

    enum class TradingSession {
        DAY, EVENING, DAY_AND_EVENING;

        companion object TradingSessionMapper {

            /**
             * Both flags give DAY_AND_EVENING, a single flag gives its own session, and neither
             * gives null, which is why session is nullable.
             */
            private fun from(day: Boolean, evening: Boolean): TradingSession? = when {
                day && evening -> DAY_AND_EVENING
                day -> DAY
                evening -> EVENING
                else -> null
            }

            fun from(order: Order) = from(order.isDaySession, order.isEveningSession)
            /**
             * The group's buyToggle state is read as the day flag and sellToggle as the evening
             * flag.
             */
            fun from(sessionModel: ToggleGroup) = from(sessionModel.buyToggle.isOn, sessionModel.sellToggle.isOn)

        }
    }

    companion object OrderConfirmationInfoFactory {

        /**
         * Counts the digits after the first dot: "12.345" has the dot at index 2 and length 6,
         * giving 3; "100" gives 0, and so does "5.".
         */
        private fun countDecimals(value: String): Int {
            val dotPos = value.indexOf(".")
            return if (dotPos < 0) 0 else value.length - dotPos - 1
        }

        fun create(order: Order, formatter: ValueFormatter): OrderConfirmationInfo {
            // Only MARKET, LIMIT and STOP placed orders can be confirmed; any other type throws
            // IllegalStateException naming that type.
            val orderType = when (order.orderType) {
                OrderTOType.MARKET -> OrderType.MARKET
                OrderTOType.LIMIT -> OrderType.LIMIT
                OrderTOType.STOP -> OrderType.STOP
                else -> throw IllegalStateException("Order type ${order.orderType.getName()} is not supported in confirmations")
            }
            // Fails if the order's condition is not a market-field condition. A placed order
            // without one holds ConditionOrder.NONE, shown as DEFAULT: none.
            val condition = if (ConditionOrder.NONE == order.condition) OrderEditorMarketFieldConditionTO.DEFAULT
                    else order.condition as OrderEditorMarketFieldConditionTO
            // A placed order has no live quote, so Quote.DEFAULT is used. A zero quantity maps to
            // SELL.
            return OrderConfirmationInfo(CompressedDecimal.abs(order.quantity),
                                         order.price,
                                         Quote.DEFAULT,
                                         order.instrument,
                                         if (order.quantity > 0) OrderSide.BUY else OrderSide.SELL,
                                         orderType,
                                         order.expiration,
                                         order.shortSell,
                                         OrderEditorMarketFieldConditionTO.DEFAULT != condition,
                                         condition.symbol,
                                         condition.marketFieldEnum,
                                         condition.decimals,
                                         formatter.formatLongDecimalValue(condition.value),
                                         OrderConfirmationInfo.TradingSession.from(order)
            )
        }

        /**
         * Builds the summary from the editor's live state. Quantity is parsed from displayValue at
         * exactly as many decimals as that text shows, while price is parsed from displayText at
         * the instrument precision, so a displayValue of "2.50" yields a quantity at scale 2. Side
         * is BUY when isEditable is true and SELL otherwise.
         */
        fun create(orderData: OrderStateBase,
                   quote: Quote,
                   expiration: Expiration,
                   conditionModel: ProtectionController,
                   formatter: ValueFormatter,
                   sessionModel: ToggleGroup): OrderConfirmationInfo {
            val instrument = quote.instrument
            val pricePrecision = instrument.precision
            val decimals = countDecimals(orderData.displayValue)

            return OrderConfirmationInfo(formatter.parseFixedScaled(orderData.displayValue, decimals, decimals),
                                         formatter.parseFixedScaled(orderData.displayText, pricePrecision, pricePrecision),
                                         quote,
                                         quote.instrument,
                                         if (orderData.isEditable) OrderSide.BUY else OrderSide.SELL,
                                         OrderType.from(orderData.status),
                                         expiration,
                                         orderData.selectedItem,
                                         conditionModel.isActive,
                                         conditionModel.text,
                                         conditionModel.selectedType,
                                         conditionModel.sideValue,
                                         formatter.formatLongDecimalValue(conditionModel.lastTimestamp),
                                         OrderConfirmationInfo.TradingSession.from(sessionModel)
            )
        }
    }
}
