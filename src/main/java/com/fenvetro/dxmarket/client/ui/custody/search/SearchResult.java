/*
 * Carries one search update: either a broker response or a list of suggestion strings, built
 * through FACTORY, whose two methods each set exactly one of them. equals, hashCode and toString
 * use both fields and treat nulls as values.
 */
package com.fenvetro.dxmarket.client.ui.custody.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.broker.BrokerResponseTO;

import java.util.List;

public final class SearchResult {

    public static final Factory FACTORY = new Factory(null);
    @Nullable
    private final BrokerResponseTO response;
    @Nullable
    private final List<String> suggestions;

    @SuppressWarnings("WeakerAccess")
    public static final class Factory {

        private Factory() {
        }

        /**
         * Ignores the marker and delegates to the private constructor; FACTORY passes null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        @NonNull
        public final SearchResult fromResponse(@NonNull BrokerResponseTO response) {
            return new SearchResult(response, null);
        }

        @NonNull
        public final SearchResult fromSuggestions(@NonNull List<String> suggestions) {
            return new SearchResult(null, suggestions);
        }
    }

    public SearchResult(@Nullable BrokerResponseTO response, @Nullable List<String> suggestions) {
        this.response = response;
        this.suggestions = suggestions;
    }



    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof SearchResult) {
                SearchResult that = (SearchResult)other;
                // Intrinsics.areEqual is null-safe, so two suggestion-only results match when
                // their lists are equal.
                if(Intrinsics.areEqual(this.response, that.response) && Intrinsics.areEqual(this.suggestions, that.suggestions)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Hash is 31 times the response hash plus the suggestions hash, nulls counting as 0; a
        // suggestions-only result hashes to its list's hash.
        int responseHash = (this.response != null?((Object)this.response).hashCode():0) * 31;
        int suggestionsHash = 0;
        List<String> suggestions = this.suggestions;
        if(suggestions != null) {
            suggestionsHash = suggestions.hashCode();
        }

        return responseHash + suggestionsHash;
    }

    @NonNull
    public final String toString() {
        return "SearchResult(response=" + this.response + ", suggestions=" + this.suggestions + ")";
    }
}
