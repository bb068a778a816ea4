/*
 * Holds one alert definition as a diffable transfer object: an alert type, a list of conditions
 * joined by a conditions logic, an expression, notification types, an expiration timestamp and a
 * description. A shared read-only INSTANCE with default values serves as the empty instance, and
 * createInstance with copyTo produces copies. readFrom and writeTo move the fields over the stream
 * in one fixed order, while subtractFrom and addTo apply TransferObjects.difference and merge
 * field by field. Setters call checkWritable before assigning, and markReadOnly passes on to the
 * nested objects.
 */
package com.fenvetro.dxmarket.alert;

import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AlertTemplate extends DiffableObject implements ElementContainer {
    /**
     * Shared instance with default values that emptyInstance returns; the static block further
     * down marks it read-only during class initialization.
     */
    public static final AlertTemplate INSTANCE = new AlertTemplate();

    /**
     * Every field starts non-null (UNDEFINED, DEFAULT, EMPTY_LIST, empty strings, zero), so
     * markReadOnly can call into the nested objects of a newly built template without null checks.
     */
    private AlertTypeEnum alertType = AlertTypeEnum.UNDEFINED;
    private ConditionsLogic conditionsLogic = ConditionsLogic.DEFAULT;
    private ElementList conditions = ElementList.EMPTY_LIST;
    private String expression = "";
    private ElementList notificationTypes = ElementList.EMPTY_LIST;
    private long expirationTimestamp;
    private String descriptionString = "";

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object createInstance() {
        // Builds a plain instance and copies this object's state into it; fields are assigned
        // directly, so the copy refers to the same nested list and enum objects.
        AlertTemplate result = new AlertTemplate();
        copyTo(result);
        return result;
    }

    /**
     * Copies inherited state through super.copyStateTo, then each of the seven own fields by plain
     * assignment; a new field needs the same handling here and in readFrom, writeTo, subtractFrom,
     * addTo, equals, hashCode and toString to keep them consistent.
     */
    protected void copyTo(AlertTemplate target) {
        super.copyStateTo(target);
        target.alertType = alertType;
        target.conditionsLogic = conditionsLogic;
        target.conditions = conditions;
        target.expression = expression;
        target.notificationTypes = notificationTypes;
        target.expirationTimestamp = expirationTimestamp;
        target.descriptionString = descriptionString;
    }

    @Override
    public DiffableObject emptyInstance() {
        return AlertTemplate.INSTANCE;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The stream's factory count is treated as the protocol version, and anything below 67 is
        // rejected before super.readFrom consumes anything.
        int version = in.getFactoryCount();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        super.readFrom(in);
        // Fields are read in alphabetical order (alertType, conditions, conditionsLogic,
        // descriptionString, expirationTimestamp, expression, notificationTypes), not declaration
        // order; writeTo emits the same sequence, and if the two drift apart every later field is
        // decoded from the wrong position.
        alertType = (AlertTypeEnum) in.readCustomObject();
        conditions = (ElementList) in.readCustomObject();
        conditionsLogic = (ConditionsLogic) in.readCustomObject();
        descriptionString = in.readString();
        expirationTimestamp = in.readLong();
        expression = in.readString();
        notificationTypes = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException  {
        // Same version gate as readFrom, with the version taken from the output stream's registry
        // size.
        int version = out.registrySize();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        super.writeTo(out);
        out.writeSerializable(alertType);
        out.writeSerializable(conditions);
        out.writeSerializable(conditionsLogic);
        out.writeString(descriptionString);
        out.writeLong(expirationTimestamp);
        out.writeString(expression);
        out.writeSerializable(notificationTypes);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
        // Replaces each field with TransferObjects.difference of its own value and the matching
        // field of other, in serialization order; the primitive timestamp goes through
        // TransferObjects.subtract instead. other must be an AlertTemplate or the cast throws
        // ClassCastException.
        super.subtractFrom(other);
        AlertTemplate template = (AlertTemplate)other;
        alertType = (AlertTypeEnum) TransferObjects.difference(alertType, template.alertType);
        conditions = (ElementList) TransferObjects.difference(conditions, template.conditions);
        conditionsLogic = (ConditionsLogic) TransferObjects.difference(conditionsLogic, template.conditionsLogic);
        descriptionString = (String) TransferObjects.difference(descriptionString, template.descriptionString);
        expirationTimestamp = TransferObjects.subtract(expirationTimestamp, template.expirationTimestamp);
        expression = (String) TransferObjects.difference(expression, template.expression);
        notificationTypes = (ElementList) TransferObjects.difference(notificationTypes, template.notificationTypes);
    }

    public void setExpirationTimestamp(long expirationTimestamp) {
        // checkWritable runs before the assignment; there is no null check because the value is a
        // primitive.
        checkWritable();
        this.expirationTimestamp = expirationTimestamp;
    }

    public void setConditionsLogic(ConditionsLogic conditionsLogic) {
        // requireNonNull runs before the assignment, which matters because markReadOnly
        // dereferences conditionsLogic, conditions and notificationTypes without null checks.
        checkWritable();
        requireNonNull(conditionsLogic);
        this.conditionsLogic = conditionsLogic;
    }

    public void setConditions(ElementList conditions) {
        checkWritable();
        requireNonNull(conditions);
        this.conditions = conditions;
    }

    @Override
    protected void addTo(DiffableObject other) {
        // Counterpart of subtractFrom: each field becomes TransferObjects.merge of its value and
        // other's, with TransferObjects.add used for the timestamp.
        super.addTo(other);
        AlertTemplate template = (AlertTemplate)other;
        alertType = (AlertTypeEnum) TransferObjects.merge(alertType, template.alertType);
        conditions = (ElementList) TransferObjects.merge(conditions, template.conditions);
        conditionsLogic = (ConditionsLogic) TransferObjects.merge(conditionsLogic, template.conditionsLogic);
        descriptionString = (String) TransferObjects.merge(descriptionString, template.descriptionString);
        expirationTimestamp = TransferObjects.add(expirationTimestamp, template.expirationTimestamp);
        expression = (String) TransferObjects.merge(expression, template.expression);
        notificationTypes = (ElementList) TransferObjects.merge(notificationTypes, template.notificationTypes);
    }

    public void setNotificationTypes(ElementList notificationTypes) {
        checkWritable();
        requireNonNull(notificationTypes);
        this.notificationTypes = notificationTypes;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast is reached only when super.equals accepted obj; reference fields are compared
        // null-safely and the timestamp by value, covering the same seven fields as hashCode.
        if(!super.equals(obj)) return false;
        AlertTemplate other = (AlertTemplate)obj;
        if(!(alertType == null ? other.alertType == null : alertType.equals(other.alertType))) return false;
        if(!(conditions == null ? other.conditions == null : conditions.equals(other.conditions))) return false;
        if(!(conditionsLogic == null ? other.conditionsLogic == null : conditionsLogic.equals(other.conditionsLogic))) return false;
        if(!(descriptionString == null ? other.descriptionString == null : descriptionString.equals(other.descriptionString))) return false;
        if(expirationTimestamp != other.expirationTimestamp) return false;
        if(!(expression == null ? other.expression == null : expression.equals(other.expression))) return false;
        if(!(notificationTypes == null ? other.notificationTypes == null : notificationTypes.equals(other.notificationTypes))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int t = super.hashCode();
        t = t * 31 + (alertType != null ? alertType.hashCode() : 0);
        t = t * 31 + (conditions != null ? conditions.hashCode() : 0);
        t = t * 31 + (conditionsLogic != null ? conditionsLogic.hashCode() : 0);
        t = t * 31 + (descriptionString != null ? descriptionString.hashCode() : 0);
        // The long is cast to int, so only its low 32 bits count: a timestamp of 4294967301 (2^32
        // + 5) contributes 5, the same as a timestamp of 5. That is still consistent with equals,
        // which compares the full value.
        t = t * 31 + (int)(expirationTimestamp);
        t = t * 31 + (expression != null ? expression.hashCode() : 0);
        t = t * 31 + (notificationTypes != null ? notificationTypes.hashCode() : 0);
        return t;
    }

    @Override
    public boolean markReadOnly() {
        // The nested alert type, conditions, conditions logic and notification types are marked
        // only on a call where super.markReadOnly returns true, and that result is passed back;
        // the two strings and the timestamp are left out.
        if(super.markReadOnly()) {
            alertType.markReadOnly();
            conditions.markReadOnly();
            conditionsLogic.markReadOnly();
            notificationTypes.markReadOnly();
            return true;
        }
        return false;
    }

    static {
        // Static initializers run in textual order, so INSTANCE already exists here and is
        // read-only by the time class initialization completes.
        INSTANCE.markReadOnly();
    }

    @Override
    public String toString() {
        // Lists the own fields in serialization order and appends the inherited toString last; the
        // prefix reads AlertTemplateTO rather than the class name.
        return new StringBuffer().append("AlertTemplateTO{").append("alertType=").append(alertType).append(", ").append("conditions=").append(conditions).append(", ").append("conditionsLogic=").append(conditionsLogic).append(", ").append("descriptionString=").append(descriptionString).append(", ").append("expirationTimestamp=").append(expirationTimestamp).append(", ").append("expression=").append(expression).append(", ").append("notificationTypes=").append(notificationTypes).append(", ").append(super.toString()).append("}").toString();
    }
}
