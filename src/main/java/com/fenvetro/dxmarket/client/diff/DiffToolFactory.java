/*
 * Builds a DiffTool for a listener and the current item list.
 */
package com.fenvetro.dxmarket.client.diff;

import java.util.List;

public interface DiffToolFactory {
    DiffTool create(DiffListener listener, List curItems);
}
