/*
 * Holds a change request made of an instrument list, a locale string, a NameMode and a toggle
 * string, with a frozen DEFAULT as its empty base. Each setter checks writability and refuses null
 * before storing, and only the toggle has a getter. The four fields stream through writeTo and
 * readFrom in a fixed order and are combined field by field with difference and coalesce.
 * isPersistent reports whether the whole request still equals DEFAULT.
 */
package com.fenvetro.dxmarket.model.push;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the push settings in a locale for the instruments; the toggle alternates so that a
 * repeated request differs.
 */
public class NameModePayload extends ChangeRequest implements ElementContainer {
    /**
     * Frozen right after creation by the static block below, which through markReadOnly also
     * freezes its empty instrument list and default mode.
     */
    public static final NameModePayload DEFAULT = new NameModePayload();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts at the shared ElementList.EMPTY_LIST, never null, since markReadOnly freezes it
     * without a null check.
     */
    private ElementList instruments = ElementList.EMPTY_LIST;
    private String locale = "";
    /**
     * Starts at NameMode.DEFAULT, ordinal 0, and setMode refuses null.
     */
    private NameMode mode = NameMode.DEFAULT;
    /**
     * Empty by default; equals and hashCode both include it, so two requests that differ only in
     * the toggle count as different.
     */
    private String toggle = "";

    public NameModePayload() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(NameModePayload copy) {
        super.copyFrom(copy);
        // All four references are shared with copy; the instrument list is not duplicated.
        copy.instruments = instruments;
        copy.locale = locale;
        copy.mode = mode;
        copy.toggle = toggle;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        instruments = (ElementList) in.readCustomObject();
        locale = in.readString();
        // mode is read as a custom object and cast to NameMode, between locale and toggle, the
        // same place writeTo puts it.
        mode = (NameMode) in.readCustomObject();
        toggle = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(instruments);
        out.writeString(locale);
        out.writeSerializable(mode);
        out.writeString(toggle);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        NameModePayload other = (NameModePayload) diff;
        // All four fields are objects, so each uses difference here and coalesce in addTo.
        instruments = (ElementList) TransferObjects.difference(instruments, other.instruments);
        locale = (String) TransferObjects.difference(locale, other.locale);
        mode = (NameMode) TransferObjects.difference(mode, other.mode);
        toggle = (String) TransferObjects.difference(toggle, other.toggle);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        NameModePayload other = (NameModePayload) diff;
        instruments = (ElementList) TransferObjects.coalesce(instruments, other.instruments);
        locale = (String) TransferObjects.coalesce(locale, other.locale);
        mode = (NameMode) TransferObjects.coalesce(mode, other.mode);
        toggle = (String) TransferObjects.coalesce(toggle, other.toggle);
    }

    @Override
    public boolean isPersistent() {
        // True only while the instruments, locale, mode, toggle and base state all equal
        // DEFAULT's; setting any of the four to a non-default value makes it false.
        return equals(DEFAULT);
    }

    public String getToggle() {
        return toggle;
    }

    public void setInstruments(ElementList instruments) {
        // As in every setter here, the writability check runs before the null check, so on a
        // read-only instance such as DEFAULT its outcome comes first.
        checkWritable();
        requireNonNull(instruments);
        this.instruments = instruments;
    }

    public void setLocale(String locale) {
        checkWritable();
        requireNonNull(locale);
        this.locale = locale;
    }

    public void setMode(NameMode mode) {
        checkWritable();
        requireNonNull(mode);
        this.mode = mode;
    }

    public void setToggle(String toggle) {
        checkWritable();
        requireNonNull(toggle);
        this.toggle = toggle;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        NameModePayload that = (NameModePayload) o;
        if (instruments != null ? !instruments.equals(that.instruments) : that.instruments != null) return false;
        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;
        if (mode != null ? !mode.equals(that.mode) : that.mode != null) return false;
        if (toggle != null ? !toggle.equals(that.toggle) : that.toggle != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field's hash is mixed in with the factor 31 in declaration order, and a null field
        // contributes 0.
        result = 31 * result + (instruments != null ? instruments.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + (toggle != null ? toggle.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // locale and toggle are immutable strings, so only the list and the mode are frozen, and
        // only when the superclass call reports true.
        instruments.markReadOnly();
        mode.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        NameModePayload copy = new NameModePayload();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "NameModePayload{" + "instruments=" + instruments + ", " + "locale=" + locale + ", " + "mode=" + mode + ", " + "toggle=" + toggle + ", " + super.toString() + "}";
    }
}
