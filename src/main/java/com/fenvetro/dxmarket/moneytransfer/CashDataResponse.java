/*
 * Pairs a CashDataRequest with response data (expense ranges, an eft formula, a total limit, a
 * list of predefined recipients and error info) as an UpdateResponse for the mobtr transfer layer.
 * getChange and getUpdatedRequest expose the nested request, readFrom and writeTo encode fields
 * gated by protocol version, and subtractFrom and addTo combine two instances field by field.
 * DEFAULT is marked read-only at class load and is the empty instance, and each object field
 * starts at a shared constant rather than null.
 */
package com.fenvetro.dxmarket.moneytransfer;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.ranges.NumericValue;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleExpression;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CashDataResponse extends UpdateResponse implements ElementContainer {
    /**
     * Empty instance returned by emptyInstance; marking it read-only in the static block also
     * calls markReadOnly on each of its default nested objects.
     */
    public static final CashDataResponse DEFAULT = new CashDataResponse();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies field references only, so the copy built by createInstance shares the nested request,
     * ranges, formula, list and error objects with this response.
     */
    protected void copyTo(CashDataResponse dst) {
        super.copyFrom(dst);
        dst.request = request;
        dst.expensesRanges = expensesRanges;
        dst.eftFormula = eftFormula;
        dst.totalLimit = totalLimit;
        dst.predefinedRecipients = predefinedRecipients;
        dst.error = error;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount is read as the protocol version: below 79 reading fails, error and
        // predefinedRecipients are present from 112, and totalLimit from 114. For pv 100 the
        // stream holds eftFormula, expensesRanges and request after the superclass data; for pv
        // 114 it holds all six fields.
        int pv = in.getFactoryCount();
        if (pv < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.readFrom(in);
        // The order eftFormula, error, expensesRanges, predefinedRecipients, request, totalLimit
        // must match writeTo, since a skipped or reordered field would make every following read
        // consume the wrong value.
        eftFormula = (ParameterRuleExpression)in.readCustomObject();
        if (pv >= 112)
            error = (ErrorInfo)in.readCustomObject();
        expensesRanges = (NumericValue)in.readCustomObject();
        if (pv >= 112)
            predefinedRecipients = (ElementList)in.readCustomObject();
        request = (CashDataRequest)in.readCustomObject();
        if (pv >= 114)
            totalLimit = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // registrySize is taken as the protocol version, with the same 79, 112 and 114 thresholds
        // as readFrom, so a peer on an older version receives only the fields it reads.
        int pv = out.registrySize();
        if (pv < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.writeTo(out);
        out.writeSerializable(eftFormula);
        if (pv >= 112)
            out.writeSerializable(error);
        out.writeSerializable(expensesRanges);
        if (pv >= 112)
            out.writeSerializable(predefinedRecipients);
        out.writeSerializable(request);
        if (pv >= 114)
            out.writeLong(totalLimit);
    }

    @Override
    protected void subtractFrom(DiffableObject dst) {
        // Nested objects are combined through TransferObjects.difference and totalLimit through
        // TransferObjects.subtract; dst must be a CashDataResponse or the cast throws
        // ClassCastException.
        super.subtractFrom(dst);
        CashDataResponse arg = (CashDataResponse)dst;
        eftFormula = (ParameterRuleExpression)TransferObjects.difference(eftFormula, arg.eftFormula);
        error = (ErrorInfo)TransferObjects.difference(error, arg.error);
        expensesRanges = (NumericValue)TransferObjects.difference(expensesRanges, arg.expensesRanges);
        predefinedRecipients = (ElementList)TransferObjects.difference(predefinedRecipients, arg.predefinedRecipients);
        request = (CashDataRequest)TransferObjects.difference(request, arg.request);
        totalLimit = TransferObjects.subtract(totalLimit, arg.totalLimit);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the held request itself, which for a new response is the read-only
        // CashDataRequest.DEFAULT.
        return request;
    }

    @Override
    protected void addTo(DiffableObject src) {
        super.addTo(src);
        // Mirror of subtractFrom, using merge for the nested objects and add for totalLimit.
        CashDataResponse arg = (CashDataResponse)src;
        eftFormula = (ParameterRuleExpression)TransferObjects.merge(eftFormula, arg.eftFormula);
        error = (ErrorInfo)TransferObjects.merge(error, arg.error);
        expensesRanges = (NumericValue)TransferObjects.merge(expensesRanges, arg.expensesRanges);
        predefinedRecipients = (ElementList)TransferObjects.merge(predefinedRecipients, arg.predefinedRecipients);
        request = (CashDataRequest)TransferObjects.merge(request, arg.request);
        totalLimit = TransferObjects.add(totalLimit, arg.totalLimit);
    }

    public NumericValue getExpensesRanges() {
        return expensesRanges;
    }

    public ParameterRuleExpression getEftFormula() {
        return eftFormula;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        CashDataResponse other = (CashDataResponse)o;
        if (eftFormula != null ? !eftFormula.equals(other.eftFormula) : other.eftFormula != null) return false;
        if (error != null ? !error.equals(other.error) : other.error != null) return false;
        if (expensesRanges != null ? !expensesRanges.equals(other.expensesRanges) : other.expensesRanges != null) return false;
        if (predefinedRecipients != null ? !predefinedRecipients.equals(other.predefinedRecipients) : other.predefinedRecipients != null) return false;
        if (request != null ? !request.equals(other.request) : other.request != null) return false;
        if (totalLimit != other.totalLimit) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (eftFormula != null ? eftFormula.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (expensesRanges != null ? expensesRanges.hashCode() : 0);
        result = 31 * result + (predefinedRecipients != null ? predefinedRecipients.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        // Only the low 32 bits of totalLimit enter the hash; equal limits still hash alike.
        result = 31 * result + (int)totalLimit;
        return result;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Requires this response to be writable, replaces request with the result of
        // request.writableCopy and returns that same object, so a later getChange returns whatever
        // the caller changes on it.
        checkWritable();
        request = (CashDataRequest)request.writableCopy();
        return request;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // Runs only on the call where super.markReadOnly returns true, and dereferences all five
        // nested fields, so none of them may be null at that point.
        eftFormula.markReadOnly();
        error.markReadOnly();
        expensesRanges.markReadOnly();
        predefinedRecipients.markReadOnly();
        request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        CashDataResponse newInstance = new CashDataResponse();
        copyTo(newInstance);
        return newInstance;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MoneyTransfersCashDataResponseTO").append('{');
        // Lists the six fields in the same order as readFrom and writeTo, then the superclass
        // text, inside MoneyTransfersCashDataResponseTO{...}.
        sb.append("eftFormula").append('=').append(eftFormula).append(',').append(' ');
        sb.append("error").append('=').append(error).append(',').append(' ');
        sb.append("expensesRanges").append('=').append(expensesRanges).append(',').append(' ');
        sb.append("predefinedRecipients").append('=').append(predefinedRecipients).append(',').append(' ');
        sb.append("request").append('=').append(request).append(',').append(' ');
        sb.append("totalLimit").append('=').append(totalLimit).append(',').append(' ');
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Defaults are shared constants, so every new response refers to the same request, ranges,
     * formula, list and error objects until those fields are replaced.
     */
    private CashDataRequest request = CashDataRequest.DEFAULT;
    private NumericValue expensesRanges = NumericValue.DEFAULT;
    private ParameterRuleExpression eftFormula = ParameterRuleExpression.EMPTY;
    private long totalLimit;
    private ElementList predefinedRecipients = ElementList.EMPTY_LIST;
    private ErrorInfo error = ErrorInfo.INSTANCE;
}
