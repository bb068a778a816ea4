/*
 * Holds the account, instrument and issue preferences shared by order-editing change requests, and
 * gives them the transfer-object behaviour of ChangeRequest: copying, stream reading and writing,
 * field-wise difference and coalescing, equality, hashing and read-only freezing. Each method runs
 * the superclass step first and then handles the three fields in the same order: account,
 * instrument, preferences. Fields start at shared default instances rather than null, and
 * setAccount refuses null. markReadOnly relies on this, since it calls each field without a null
 * check.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public abstract class OrderEditorRequest extends ChangeRequest implements ElementContainer {

    private Account2 account = Account2.DEFAULT;

    private Instrument instrument = Instrument.DEFAULT;

    private IssuePreferences preferences = EmptyIssuePreferences.defaultInstance;

    public void setAccount(Account2 account) {
        // The writable check runs before the null check, so a frozen request rejects the call even
        // when the argument is null.
        checkWritable();
        requireNonNull(account);
        this.account = account;
    }

    public OrderEditorRequest() {

    }

    protected void copyTo(OrderEditorRequest req) {
        // Copies the inherited state first and then hands the three field references to req, so
        // the referenced objects are shared rather than duplicated.
        super.copyFrom(req);
        req.account = this.account;
        req.instrument = this.instrument;
        req.preferences = this.preferences;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Fields are read in exactly the order writeTo writes them; changing one order without the
        // other misaligns every later value in the stream.
        account = (Account2) in.readCustomObject();
        instrument = (Instrument) in.readCustomObject();
        preferences = (IssuePreferences) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(account);
        out.writeSerializable(instrument);
        out.writeSerializable(preferences);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        OrderEditorRequest o = (OrderEditorRequest) other;
        // Each field becomes TransferObjects.difference of this value and other's value, in the
        // same field order addTo uses for coalesce.
        this.account = (Account2) TransferObjects.difference(this.account, o.account);
        this.instrument = (Instrument) TransferObjects.difference(this.instrument, o.instrument);
        this.preferences = (IssuePreferences) TransferObjects.difference(this.preferences, o.preferences);
    }

    @Override
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrderEditorRequest o = (OrderEditorRequest) other;
        this.account = (Account2) TransferObjects.coalesce(this.account, o.account);
        this.instrument = (Instrument) TransferObjects.coalesce(this.instrument, o.instrument);
        this.preferences = (IssuePreferences) TransferObjects.coalesce(this.preferences, o.preferences);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderEditorRequest r = (OrderEditorRequest) o;
        // Two nulls compare equal, but a null against a non-null value does not.
        if (!(this.account == null ? (r.account == null) : this.account.equals(r.account))) return false;
        if (!(this.instrument == null ? (r.instrument == null) : this.instrument.equals(r.instrument))) return false;
        if (!(this.preferences == null ? (r.preferences == null) : this.preferences.equals(r.preferences))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, so equal requests hash alike, and a null
        // field contributes 0. For example, with super.hashCode() of 1 and field hashes 2, 3 and
        // 4: (1*31+2)=33, 33*31+3=1026, 1026*31+4=31810.
        int result = super.hashCode();
        result = 31 * result + (this.account == null ? 0 : this.account.hashCode());
        result = 31 * result + (this.instrument == null ? 0 : this.instrument.hashCode());
        result = 31 * result + (this.preferences == null ? 0 : this.preferences.hashCode());
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // When the superclass reports false, the fields are left untouched and false is returned;
        // otherwise each field is frozen in turn.
        if (!super.markReadOnly()) {
            return false;
        }
        account.markReadOnly();
        instrument.markReadOnly();
        preferences.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        return null;
    }

    @Override
    public String toString() {
        return "AbstractOrderEditorRequestTO{" + "account=" + account + ", " + "instrument=" + instrument + ", " + "preferences=" + preferences + ", " + super.toString() + "}";
    }

}
