/*
 * Immutable value object for one tab: a non-null tag and analytics value plus two int values for
 * icon and title. Equality, hashing and toString all cover the same four fields, so two tabs built
 * from equal arguments behave as the same key in maps and sets.
 */
package com.fenvetro.dxmarket.client.ui.tabs;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.messaging.model.ValueType;

public final class Tab {

    private final String tag;
    private final ValueType analyticsName;
    private final int icon;
    private final int title;

    public Tab(String tag,
               ValueType analyticsName,
               int icon,
               int title) {
        // Kotlin's null checks throw before any field is assigned, so a half-built Tab never
        // exists; icon and title accept any int.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(analyticsName, "analyticsName");
        this.tag = tag;
        this.analyticsName = analyticsName;
        this.icon = icon;
        this.title = title;
    }

    public final String getTag() {
        return tag;
    }

    public final ValueType getAnalyticsName() {
        return analyticsName;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; otherwise all four fields must match, with tag and
        // analyticsName compared through equals by areEqual.
        if (this != o) {
            if (o instanceof Tab) {
                Tab tab = (Tab) o;
                if (Intrinsics.areEqual(tag, tab.tag) && Intrinsics.areEqual(analyticsName, tab.analyticsName)) {
                    if (icon == tab.icon) {
                        if (title == tab.title) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String tag = this.tag;
        // Standard 31-multiplier hash over the four fields; e.g. tag hash 1, analyticsName hash 2,
        // icon 3, title 4 gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = (tag != null ? tag.hashCode() : 0) * 31;
        ValueType analyticsName = this.analyticsName;
        return ((((result + (analyticsName != null ? analyticsName.hashCode() : 0)) * 31) + icon) * 31) + title;
    }

    @Override
    public String toString() {
        return "Tab(tag=" + tag + ", analyticsName=" + analyticsName + ", icon=" + icon + ", title=" + title + ")";
    }
}
