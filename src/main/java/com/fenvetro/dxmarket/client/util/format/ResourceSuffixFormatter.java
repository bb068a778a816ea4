/*
 * Implements SuffixAppender by appending localized K, M and B suffix strings to an already
 * formatted number. The Context is fetched from the holder on every call, so the suffix always
 * comes from the resources current at call time.
 */
package com.fenvetro.dxmarket.client.util.format;

import com.fenvetro.dxmarket.client.format.SuffixAppender;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmarket.res.R;

public class ResourceSuffixFormatter implements SuffixAppender {

    private final ContextHolder contextProvider;

    public ResourceSuffixFormatter(ContextHolder contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public String appendK(String value) {
        // The code inserts no separator, so any space between number and suffix must be part of
        // the resource string itself.
        return value + contextProvider.getContext().getString(R.string.suffix_k);
    }

    @Override
    public String appendM(String value) {
        return value + contextProvider.getContext().getString(R.string.suffix_m);
    }

    @Override
    public String appendB(String value) {
        return value + contextProvider.getContext().getString(R.string.suffix_b);
    }
}
