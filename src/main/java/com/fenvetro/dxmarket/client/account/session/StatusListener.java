/*
 * Receives error information that SessionConnection reads from handshake responses.
 */
package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.model.ErrorInfo;

public interface StatusListener {

    void onStatus(ErrorInfo info);
}
