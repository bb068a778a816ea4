/*
 * Loads recent searches from the cache at construction. The cached string is split on ':' into
 * entries, and an empty string leaves the list empty instead of holding one blank entry.
 */
package com.fenvetro.dxmarket.client.util;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class RecentSearchesDataHolder extends DataHolder {

    private static final Pattern LETTER_PATTERN = Pattern.compile(".*[a-zA-Z].*");
    /**
     * The capacity of 11 is only a sizing hint; the list is not bounded here.
     */
    private final List<String> recentSearches = new ArrayList<>(11);
    private final Set<WeakReference<Object>> listeners = new HashSet<WeakReference<Object>>();

    public RecentSearchesDataHolder(DXMarketApplication application) {
        super(application);

        String recentSearchesValue = application.getCacheManagerField().recentSearches().get();
        if (recentSearchesValue.length() > 0) {
            recentSearches.addAll(Arrays.asList(recentSearchesValue.split(":")));
        }
    }
}
