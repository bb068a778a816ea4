/*
 * Lists the screen states a ContentStateController can display. Each constant carries a number
 * returned by getErrorCode, a flag returned by isRetryable and a string resource that getMessage
 * resolves with the given Context. Several constants share the default connection error text, and
 * BaseFragment reports DEFAULT unless a subclass overrides it.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;

import com.fenvetro.dxmarket.res.R;

public enum ScreenState implements ConnectionError {
    DEFAULT(1, true, R.string.connection_error_default),
    SEARCH_LOADING(1, true, R.string.connection_error_find_symbol),
    ORDER_ISSUE_LOADING(2, true, R.string.connection_error_order),
    POSITION_CLOSE_LOADING(2, true, R.string.connection_error_default),
    ORDER_CANCEL_LOADING(2, true, R.string.connection_error_default),
    ALL_POSITION_CLOSE_LOADING(2, true, R.string.connection_error_default),
    NO_DATA_ERROR(51, false, R.string.no_data_error),
    NO_CONNECTION_ERROR(50, false, R.string.no_connection_error),
    NOT_FOUND_ERROR(2, false, R.string.symbol_not_found_error),
    RECENT_SEARCHES_EMPTY(2, false, R.string.no_recent_searches),
    SELECT_SYMBOL(99, false, R.string.select_symbol),
    AWAITING_INDICATORS(2, true, R.string.awaiting_indicators);

    /**
     * Stored as given and exposed only through getErrorCode; several constants share the same
     * value.
     */
    private final int priority;
    private final boolean cancelable;
    private final int messageResId;

    ScreenState(int priority, boolean cancelable, int messageResId) {
        this.priority = priority;
        this.cancelable = cancelable;
        this.messageResId = messageResId;
    }

    @Override
    public int getErrorCode() {
        return priority;
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(messageResId);
    }

    @Override
    public boolean isRetryable() {
        return cancelable;
    }
}
