/*
 * Carries an alert and what happened to it, on top of the event type kept by EventTO. Each
 * override calls EventTO first and then handles alert and alertEventType, so on the wire the
 * EventTO fields come before these two. Both read and write refuse a protocol version below 26
 * before touching the stream. markReadOnly passes down to both fields, and DEFAULT is the
 * read-only empty instance returned by emptyInstance.
 */
package com.fenvetro.dxmarket.model.event.alert;

import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Event about an alert: the alert and what happened to it.
 */
public class AlertEventTO extends EventTO implements ElementContainer {
    public static final AlertEventTO DEFAULT = new AlertEventTO();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Both fields start at shared defaults rather than null, because markReadOnly calls them with
     * no null check.
     */
    private Alert alert = Alert.DEFAULT_INSTANCE;
    private AlertEventType alertEventType = AlertEventType.DEFAULT;

    public AlertEventTO() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AlertEventTO copy) {
        // The copy gets the same Alert and AlertEventType references as this object, not new ones.
        super.copyInto(copy);
        copy.alert = alert;
        copy.alertEventType = alertEventType;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The version is taken from the factory count. For example, 25 throws
        // InvalidObjectException before super.readFrom reads anything, while 26 goes on to read.
        int version = in.getFactoryCount();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // The order here must match writeTo field for field.
        alert = (Alert) in.readCustomObject();
        alertEventType = (AlertEventType) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The write side makes the same check with registrySize, so a stream below version 26 gets
        // nothing written for this object.
        int version = out.registrySize();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(alert);
        out.writeSerializable(alertEventType);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        AlertEventTO other = (AlertEventTO) diff;
        // TransferObjects.difference returns an Object, and the casts here require it to be an
        // Alert or an AlertEventType, or null.
        alert = (Alert) TransferObjects.difference(alert, other.alert);
        alertEventType = (AlertEventType) TransferObjects.difference(alertEventType, other.alertEventType);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        AlertEventTO other = (AlertEventTO) diff;
        // The add side merges each field with TransferObjects.coalesce of this object's value and
        // the other's.
        alert = (Alert) TransferObjects.coalesce(alert, other.alert);
        alertEventType = (AlertEventType) TransferObjects.coalesce(alertEventType, other.alertEventType);
    }

    public Alert getAlert() {
        return alert;
    }

    public AlertEventType getAlertEventType() {
        return alertEventType;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AlertEventTO that = (AlertEventTO) o;
        if (alert != null ? !alert.equals(that.alert) : that.alert != null) return false;
        if (alertEventType != null ? !alertEventType.equals(that.alertEventType) : that.alertEventType != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (alert != null ? alert.hashCode() : 0);
        result = 31 * result + (alertEventType != null ? alertEventType.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // When super.markReadOnly returns false, the method returns false at once and leaves alert
        // and alertEventType as they are.
        if (!super.markReadOnly()) return false;
        alert.markReadOnly();
        alertEventType.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        AlertEventTO copy = new AlertEventTO();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AlertEventTO{" + "alert=" + alert + ", " + "alertEventType=" + alertEventType + ", " + super.toString() + "}";
    }
}
