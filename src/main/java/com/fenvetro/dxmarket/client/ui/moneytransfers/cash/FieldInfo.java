/*
 * Pairs a holder wrapping a TextView with an integer field identifier, as an immutable value whose
 * equality and hash cover both parts.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.form.holder.FieldHolder;

import java.util.Objects;

final class FieldInfo {

    public final FieldHolder<? extends TextView> getEditTextWrapper() {
        return editTextWrapper;
    }

    public FieldInfo(FieldHolder<? extends TextView> editTextWrapper, int fieldName) {
        this.editTextWrapper = editTextWrapper;
        this.fieldName = fieldName;
    }

    @Override
    public boolean equals(Object obj) {
        // An identical reference is equal at once; otherwise another FieldInfo matches only when
        // both holders are equal (two nulls count as equal) and the integers match.
        if (this != obj) {
            return obj instanceof FieldInfo && Objects.equals(editTextWrapper, ((FieldInfo)obj).editTextWrapper)
                && fieldName == ((FieldInfo)obj).fieldName;
        }
        return true;
    }

    @Override
    public int hashCode() {
        FieldHolder<? extends TextView> holder = editTextWrapper;
        // The hash is holderHash * 31 + fieldName, with a null holder counting as 0; for example,
        // a null holder with fieldName 5 hashes to 5.
        return (holder != null ? holder.hashCode() : 0)
            * 31 + fieldName;
    }

    @Override
    public String toString() {
        return "FieldInfo(editTextWrapper=" + editTextWrapper + ", fieldName=" + fieldName + ")";
    }

    private final FieldHolder<? extends TextView> editTextWrapper;
    private final int fieldName;
}
