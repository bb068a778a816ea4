/*
 * Immutable value of a tab tag plus whether the user picked it. Equality compares both fields, so
 * the same tag chosen by the user and chosen by code are different values.
 */
package com.fenvetro.dxmarket.client.ui.tabs;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedTab {
    private final String tag;
    private final boolean isFromUser;

    public final String getTag() {
        return this.tag;
    }

    public final boolean isFromUser() {
        return this.isFromUser;
    }

    public SelectedTab(String tag, boolean isFromUser) {
        this.tag = tag;
        this.isFromUser = isFromUser;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SelectedTab) {
                SelectedTab other = (SelectedTab) obj;
                if (Intrinsics.areEqual(this.tag, other.tag) && this.isFromUser == other.isFromUser) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String tag = this.tag;
        // The tag hash, or 0 when the tag is null, is multiplied by 31 before the flag is added.
        int result = (tag != null ? tag.hashCode() : 0) * 31;
        int fromUser = this.isFromUser ? 1 : 0;
        // Both branches yield the flag itself: tag null with isFromUser true gives 0 * 31 + 1 = 1.
        return result + (fromUser != 0 ? 1 : fromUser);
    }

    @Override
    public String toString() {
        return "SelectedTab(tag=" + this.tag + ", isFromUser=" + this.isFromUser + ")";
    }
}
