/*
 * Callback reporting each page number, plus a separate finished notification.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll;

public interface PageListener {

    void onPage(int page);

    void onFinished();
}
