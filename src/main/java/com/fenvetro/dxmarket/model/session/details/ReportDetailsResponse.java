/*
 * Pairs an OrderListRequest with the ReportDetails it answers, as an UpdateResponse in the
 * transfer framework. getChange exposes the request, and getUpdatedRequest swaps the stored
 * request for a writable copy so that later edits land in this response. Both nested objects start
 * at their shared defaults, are streamed request first, and are marked read-only along with the
 * response. subtractFrom and addTo apply difference and coalesce to each of them against the
 * matching field of another response.
 */
package com.fenvetro.dxmarket.model.session.details;

import com.fenvetro.dxmarket.model.reports.request.OrderListRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * The details of the report that an OrderListRequest asked for.
 */
public class ReportDetailsResponse extends UpdateResponse implements ElementContainer {
    /**
     * Marked read-only by the static block because emptyInstance returns this same instance to
     * every caller.
     */
    public static final ReportDetailsResponse DEFAULT = new ReportDetailsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Both fields start at shared read-only defaults, so a fresh response carries the DEFAULT
     * request and details until readFrom or getUpdatedRequest replaces them.
     */
    private OrderListRequest request = OrderListRequest.DEFAULT;
    private ReportDetails reportDetails = ReportDetails.DEFAULT;

    public ReportDetailsResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ReportDetailsResponse copy) {
        // Copies by reference, so a copy shares the request and details objects with this response
        // until getUpdatedRequest replaces the copy's request field.
        super.copyFrom(copy);
        copy.request = request;
        copy.reportDetails = reportDetails;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (OrderListRequest) in.readCustomObject();
        reportDetails = (ReportDetails) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(reportDetails);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ReportDetailsResponse other = (ReportDetailsResponse) diff;
        // Both nested objects go through difference against the matching field of diff, which must
        // be a ReportDetailsResponse.
        request = (OrderListRequest) TransferObjects.difference(request, other.request);
        reportDetails = (ReportDetails) TransferObjects.difference(reportDetails, other.reportDetails);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ReportDetailsResponse other = (ReportDetailsResponse) diff;
        request = (OrderListRequest) TransferObjects.coalesce(request, other.request);
        reportDetails = (ReportDetails) TransferObjects.coalesce(reportDetails, other.reportDetails);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request itself, which is OrderListRequest.DEFAULT until readFrom or
        // getUpdatedRequest replaces it.
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Runs before the swap, so the field is replaced only after the response passes its
        // writability check.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (OrderListRequest) request.writableCopy();
        return request;
    }

    public ReportDetails getReportDetails() {
        return reportDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ReportDetailsResponse that = (ReportDetailsResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (reportDetails != null ? !reportDetails.equals(that.reportDetails) : that.reportDetails != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in request first and then reportDetails, in the same order equals compares them.
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (reportDetails != null ? reportDetails.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // When the base call returns false, both nested objects are left as they are. Otherwise
        // both are marked, including a request swapped in earlier by getUpdatedRequest.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        reportDetails.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // The result shares the request and details objects with this response through copyInto.
        ReportDetailsResponse copy = new ReportDetailsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ReportDetailsResponse{" + "request=" + request + ", " + "reportDetails=" + reportDetails + ", " + super.toString() + "}";
    }
}
