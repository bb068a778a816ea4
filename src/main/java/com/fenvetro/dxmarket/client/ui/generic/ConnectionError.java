/*
 * Describes a connection problem by a code, a message resolved through a Context, and a retry
 * flag.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;

public interface ConnectionError {

	int getErrorCode();

    String getMessage(Context context);

    boolean isRetryable();
}
