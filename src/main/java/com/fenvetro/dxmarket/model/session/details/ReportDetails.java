/*
 * Wraps one string of report text as a transfer object, with a shared read-only DEFAULT whose text
 * is empty. The string is streamed after the base state. subtractFrom and addTo pair it with the
 * text of another ReportDetails through difference and coalesce. It has no setter, so the text
 * changes only through readFrom, the diff methods and copying.
 */
package com.fenvetro.dxmarket.model.session.details;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The text of a report.
 */
public class ReportDetails extends DiffableObject implements ElementContainer {
    /**
     * Serves both as the starting value of ReportDetailsResponse.reportDetails and as the
     * emptyInstance result, which is why the static block marks it read-only.
     */
    public static final ReportDetails DEFAULT = new ReportDetails();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts empty rather than null; the null checks in equals and hashCode still guard against a
     * null value.
     */
    private String text = "";

    public ReportDetails() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ReportDetails copy) {
        super.copyStateTo(copy);
        copy.text = text;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        text = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(text);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ReportDetails other = (ReportDetails) diff;
        // diff must be a ReportDetails. Otherwise the cast throws before text changes, though
        // super.subtractFrom has already run.
        text = (String) TransferObjects.difference(text, other.text);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ReportDetails other = (ReportDetails) diff;
        text = (String) TransferObjects.coalesce(text, other.text);
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ReportDetails that = (ReportDetails) o;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null text contributes 0, matching equals, where two null texts count as equal.
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        // The copy shares the same string, which needs no deeper copy because Java strings are
        // immutable.
        ReportDetails copy = new ReportDetails();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ReportDetails{" + "text=" + text + ", " + super.toString() + "}";
    }
}
