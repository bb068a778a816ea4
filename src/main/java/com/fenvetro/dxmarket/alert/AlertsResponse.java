/*
 * Update response for the alerts feed, carrying lists of active alerts, all alerts, charts and
 * quotes together with an AlertsRequest. Serialization depends on the version: from protocol
 * version 67 the two alert lists and the request are sent, and from version 76 charts and quotes
 * go between them, so reader and writer must agree on the version. getUpdatedRequest hands out a
 * writable copy of the request and stores it back in this response, while getChange returns the
 * stored request as it is. Difference, merge, equality and read-only marking each cover the five
 * own fields after the inherited ones.
 */
package com.fenvetro.dxmarket.alert;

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

public class AlertsResponse extends UpdateResponse implements ElementContainer {
    public static final AlertsResponse INSTANCE = new AlertsResponse();

    private ElementList activeAlerts = ElementList.EMPTY_LIST;
    private ElementList allAlerts = ElementList.EMPTY_LIST;
    private ElementList quotes = ElementList.EMPTY_LIST;
    /**
     * Defaults to the shared read-only AlertsRequest.INSTANCE, which is why getUpdatedRequest
     * replaces it with a copy before returning it.
     */
    private AlertsRequest request = AlertsRequest.INSTANCE;
    private ElementList charts = ElementList.EMPTY_LIST;

    public ElementList getCharts() {
        return charts;
    }

    public ElementList getAllAlerts() {
        return allAlerts;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object createInstance() {
        AlertsResponse result = new AlertsResponse();
        copyTo(result);
        return result;
    }

    protected void copyTo(AlertsResponse target) {
        // Copies inherited state first, then assigns the five fields by reference, so a copy
        // shares its lists and request with the original.
        super.copyFrom(target);
        AlertsResponse response = (AlertsResponse)target;
        response.activeAlerts = activeAlerts;
        response.allAlerts = allAlerts;
        response.charts = charts;
        response.quotes = quotes;
        response.request = request;
    }

    @Override
    public DiffableObject emptyInstance() {
        return AlertsResponse.INSTANCE;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        // Read order is activeAlerts, allAlerts, then charts and quotes for version 76 and up,
        // then request. For versions 67 to 75, charts and quotes are not read and keep the values
        // they already hold, EMPTY_LIST on an instance made with the no-argument constructor.
        super.readFrom(in);
        activeAlerts = (ElementList) in.readCustomObject();
        allAlerts = (ElementList) in.readCustomObject();
        // charts and quotes are only transferred from protocol version 76 on
        if(version >= 76) {
            charts = (ElementList) in.readCustomObject();
        }
        if(version >= 76) {
            quotes = (ElementList) in.readCustomObject();
        }
        request = (AlertsRequest) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException  {
        int version = out.registrySize();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        // Writes the same sequence as readFrom under the same version checks: at version 70 three
        // objects follow the inherited data, and at version 76 five do.
        super.writeTo(out);
        out.writeSerializable(activeAlerts);
        out.writeSerializable(allAlerts);
        if(version >= 76) {
            out.writeSerializable(charts);
        }
        if(version >= 76) {
            out.writeSerializable(quotes);
        }
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
        // Applies TransferObjects.difference field by field against other, which must be an
        // AlertsResponse; charts and quotes are included regardless of the protocol version that
        // later carries the result.
        super.subtractFrom(other);
        AlertsResponse response = (AlertsResponse)other;
        activeAlerts = (ElementList) TransferObjects.difference(activeAlerts, response.activeAlerts);
        allAlerts = (ElementList) TransferObjects.difference(allAlerts, response.allAlerts);
        charts = (ElementList) TransferObjects.difference(charts, response.charts);
        quotes = (ElementList) TransferObjects.difference(quotes, response.quotes);
        request = (AlertsRequest) TransferObjects.difference(request, response.request);
    }

    @Override
    protected void addTo(DiffableObject other) {
        // Applies TransferObjects.merge field by field, in the same order as subtractFrom.
        super.addTo(other);
        AlertsResponse response = (AlertsResponse)other;
        activeAlerts = (ElementList) TransferObjects.merge(activeAlerts, response.activeAlerts);
        allAlerts = (ElementList) TransferObjects.merge(allAlerts, response.allAlerts);
        charts = (ElementList) TransferObjects.merge(charts, response.charts);
        quotes = (ElementList) TransferObjects.merge(quotes, response.quotes);
        request = (AlertsRequest) TransferObjects.merge(request, response.request);
    }

    public ElementList getQuotes() {
        return quotes;
    }

    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj)) return false;
        AlertsResponse other = (AlertsResponse)obj;
        if(!(activeAlerts == null ? other.activeAlerts == null : activeAlerts.equals(other.activeAlerts))) return false;
        if(!(allAlerts == null ? other.allAlerts == null : allAlerts.equals(other.allAlerts))) return false;
        if(!(charts == null ? other.charts == null : charts.equals(other.charts))) return false;
        if(!(quotes == null ? other.quotes == null : quotes.equals(other.quotes))) return false;
        if(!(request == null ? other.request == null : request.equals(other.request))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int t = super.hashCode();
        t = t * 31 + (activeAlerts != null ? activeAlerts.hashCode() : 0);
        t = t * 31 + (allAlerts != null ? allAlerts.hashCode() : 0);
        t = t * 31 + (charts != null ? charts.hashCode() : 0);
        t = t * 31 + (quotes != null ? quotes.hashCode() : 0);
        t = t * 31 + (request != null ? request.hashCode() : 0);
        return t;
    }

    @Override
    public boolean markReadOnly() {
        // Passes the marking on to the four lists and the request only when super.markReadOnly
        // returns true; the default request is already read-only from AlertsRequest's static
        // block.
        if(super.markReadOnly()) {
            activeAlerts.markReadOnly();
            allAlerts.markReadOnly();
            charts.markReadOnly();
            quotes.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    static {
        INSTANCE.markReadOnly();
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs first, then the stored request is replaced by request.writableCopy()
        // and that same object is returned. Changes made through the returned reference are
        // therefore seen by this response and by later getChange calls.
        checkWritable();
        request = (AlertsRequest)request.writableCopy();
        return request;
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request without copying; after getUpdatedRequest, this is the copy
        // that was handed out.
        return request;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("AlertsResponseTO{").append("activeAlerts=").append(activeAlerts).append(", ").append("allAlerts=").append(allAlerts).append(", ").append("charts=").append(charts).append(", ").append("quotes=").append(quotes).append(", ").append("request=").append(request).append(", ").append(super.toString()).append("}").toString();
    }
}
