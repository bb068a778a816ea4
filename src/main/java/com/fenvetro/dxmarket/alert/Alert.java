/*
 * Holds one alert: alertId and accountId, three long timestamps, a status, description and
 * condition strings, trigger and current context, notification types, and a conditions list with
 * the logic that combines it. DEFAULT_INSTANCE is marked read-only at class load, and new
 * instances start from defaults. readFrom and writeTo share a fixed field order and refuse
 * versions below 67. The conditions and conditionsLogic pair is on the wire only from version 76
 * on. subtractFrom and addTo send numeric fields through TransferObjects.subtract and add and
 * object fields through difference and coalesce. equals, hashCode and toString visit the fields in
 * the wire order.
 */
package com.fenvetro.dxmarket.alert;

import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class Alert extends DiffableObject implements ElementContainer {
	/**
	 * Returned by emptyInstance and marked read-only by the static block below.
	 */
	public static final Alert DEFAULT_INSTANCE = new Alert();
	/**
	 * The long and int fields default to 0. Every object field starts at a non-null default
	 * instead.
	 */
	private long alertId;
	private int accountId;
	private long creationTimestamp;
	private long expirationTimestamp;
	private long triggeringTimestamp;
	/**
	 * Starts as UNDEFINED, ordinal 5 of AlertStatus, until a status is read or merged in.
	 */
	private AlertStatus alertStatus = AlertStatus.UNDEFINED;
	private String descriptionString = "";
	private String condition = "";
	private KeyValuesTO triggerContext = KeyValuesTO.DEFAULT;
	private String currentContext = "";
	private ElementList notificationTypes = ElementList.EMPTY_LIST;
	private ConditionsLogic conditionsLogic = ConditionsLogic.DEFAULT;
	private ElementList conditions = ElementList.EMPTY_LIST;

	static {
		DEFAULT_INSTANCE.markReadOnly();
	}
	public DiffableObject emptyInstance() {
		return DEFAULT_INSTANCE;
	}
	protected void copyTo(Alert var_copy) {
		// Primitives are copied by value and objects by reference. The copy therefore shares
		// triggerContext, notificationTypes, conditionsLogic and conditions with this alert, so a
		// change to one of those objects is seen through both alerts.
		super.copyStateTo(var_copy);
		((Alert) var_copy).alertId = this.alertId;
		((Alert) var_copy).accountId = this.accountId;
		((Alert) var_copy).alertStatus = this.alertStatus;
		((Alert) var_copy).creationTimestamp = this.creationTimestamp;
		((Alert) var_copy).expirationTimestamp = this.expirationTimestamp;
		((Alert) var_copy).triggeringTimestamp = this.triggeringTimestamp;
		((Alert) var_copy).descriptionString = this.descriptionString;
		((Alert) var_copy).condition = this.condition;
		((Alert) var_copy).triggerContext = this.triggerContext;
		((Alert) var_copy).currentContext = this.currentContext;
		((Alert) var_copy).notificationTypes = this.notificationTypes;
		((Alert) var_copy).conditionsLogic = this.conditionsLogic;
		((Alert) var_copy).conditions = this.conditions;
	}
	public void readFrom(TransferObjectInputStream var_input) throws IOException {
		int var_version = var_input.getFactoryCount();
		// Versions below 67 are rejected with InvalidObjectException before anything is read.
		if (var_version<67) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.readFrom(var_input);
		// Fields are read in a fixed order that writeTo repeats: the int and long ids, then status
		// and condition, then the version-gated pair, then the remaining fields.
		accountId = var_input.readInt();
		alertId = var_input.readLong();
		alertStatus = (AlertStatus) var_input.readCustomObject();
		condition = var_input.readString();
		// From version 76 the stream carries conditions and then conditionsLogic at this point.
		// For a version from 67 to 75, for example 70, neither is read, the next value is
		// creationTimestamp, and both fields keep whatever they held before readFrom was called.
		if (var_version>=76) {
			conditions = (ElementList) var_input.readCustomObject();
		}
		if (var_version>=76) {
			conditionsLogic = (ConditionsLogic) var_input.readCustomObject();
		}
		creationTimestamp = var_input.readLong();
		currentContext = var_input.readString();
		descriptionString = var_input.readString();
		expirationTimestamp = var_input.readLong();
		notificationTypes = (ElementList) var_input.readCustomObject();
		triggerContext = (KeyValuesTO) var_input.readCustomObject();
		triggeringTimestamp = var_input.readLong();
	}
	public void writeTo(SerializableOutputStream var_output) throws IOException {
		int var_version = var_output.registrySize();
		// Same lower bound of 67 as readFrom, here taken from registrySize.
		if (var_version<67) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.writeTo(var_output);
		var_output.writeInt(accountId);
		var_output.writeLong(alertId);
		var_output.writeSerializable(alertStatus);
		var_output.writeString(condition);
		// Must use the same threshold of 76 as readFrom. At version 70 both fields are left out,
		// so a reader at that version reads creationTimestamp right after condition.
		if (var_version>=76) {
			var_output.writeSerializable(conditions);
		}
		if (var_version>=76) {
			var_output.writeSerializable(conditionsLogic);
		}
		var_output.writeLong(creationTimestamp);
		var_output.writeString(currentContext);
		var_output.writeString(descriptionString);
		var_output.writeLong(expirationTimestamp);
		var_output.writeSerializable(notificationTypes);
		var_output.writeSerializable(triggerContext);
		var_output.writeLong(triggeringTimestamp);
	}
	protected void subtractFrom(DiffableObject var_obj) {
		super.subtractFrom(var_obj);
		Alert var_tmpObj = (Alert) var_obj;
		// After the base class, each of the thirteen fields is visited exactly once: primitives
		// through subtract and objects through difference. The call order differs from the wire
		// order, which does not matter here.
		this.accountId = TransferObjects.subtract(accountId, var_tmpObj.accountId);
		this.alertId = TransferObjects.subtract(alertId, var_tmpObj.alertId);
		this.alertStatus = (AlertStatus) TransferObjects.difference(alertStatus, var_tmpObj.alertStatus);
		this.creationTimestamp = TransferObjects.subtract(creationTimestamp, var_tmpObj.creationTimestamp);
		this.expirationTimestamp = TransferObjects.subtract(expirationTimestamp, var_tmpObj.expirationTimestamp);
		this.triggeringTimestamp = TransferObjects.subtract(triggeringTimestamp, var_tmpObj.triggeringTimestamp);
		this.condition = (String) TransferObjects.difference(condition, var_tmpObj.condition);
		this.conditions = (ElementList) TransferObjects.difference(conditions, var_tmpObj.conditions);
		this.conditionsLogic = (ConditionsLogic) TransferObjects.difference(conditionsLogic, var_tmpObj.conditionsLogic);
		this.currentContext = (String) TransferObjects.difference(currentContext, var_tmpObj.currentContext);
		this.descriptionString = (String) TransferObjects.difference(descriptionString, var_tmpObj.descriptionString);
		this.notificationTypes = (ElementList) TransferObjects.difference(notificationTypes, var_tmpObj.notificationTypes);
		this.triggerContext = (KeyValuesTO) TransferObjects.difference(triggerContext, var_tmpObj.triggerContext);
	}
	protected void addTo(DiffableObject var_obj) {
		super.addTo(var_obj);
		Alert var_tmpObj = (Alert) var_obj;
		// Mirrors subtractFrom field for field with add and coalesce. A new field needs an entry
		// in both methods.
		this.accountId = TransferObjects.add(accountId, var_tmpObj.accountId);
		this.alertId = TransferObjects.add(alertId, var_tmpObj.alertId);
		this.alertStatus = (AlertStatus) TransferObjects.coalesce(alertStatus, var_tmpObj.alertStatus);
		this.creationTimestamp = TransferObjects.add(creationTimestamp, var_tmpObj.creationTimestamp);
		this.expirationTimestamp = TransferObjects.add(expirationTimestamp, var_tmpObj.expirationTimestamp);
		this.triggeringTimestamp = TransferObjects.add(triggeringTimestamp, var_tmpObj.triggeringTimestamp);
		this.condition = (String) TransferObjects.coalesce(condition, var_tmpObj.condition);
		this.conditions = (ElementList) TransferObjects.coalesce(conditions, var_tmpObj.conditions);
		this.conditionsLogic = (ConditionsLogic) TransferObjects.coalesce(conditionsLogic, var_tmpObj.conditionsLogic);
		this.currentContext = (String) TransferObjects.coalesce(currentContext, var_tmpObj.currentContext);
		this.descriptionString = (String) TransferObjects.coalesce(descriptionString, var_tmpObj.descriptionString);
		this.notificationTypes = (ElementList) TransferObjects.coalesce(notificationTypes, var_tmpObj.notificationTypes);
		this.triggerContext = (KeyValuesTO) TransferObjects.coalesce(triggerContext, var_tmpObj.triggerContext);
	}
	public long getAlertId() {
		return alertId;
	}
	public long getExpirationTimestamp() {
		return expirationTimestamp;
	}
	public long getTriggeringTimestamp() {
		return triggeringTimestamp;
	}
	public boolean equals(Object var_obj) {
		if (!super.equals(var_obj)) {
			return false;
		}
		Alert var_tmpObj = (Alert) var_obj;
		// Primitives are compared with != and object fields null-safely, where two nulls match.
		if (accountId != var_tmpObj.accountId) {
			return false;
		}
		if (alertId != var_tmpObj.alertId) {
			return false;
		}
		if ( alertStatus != null ? !alertStatus.equals(var_tmpObj.alertStatus) : var_tmpObj.alertStatus != null) {
			return false;
		}
		if ( condition != null ? !condition.equals(var_tmpObj.condition) : var_tmpObj.condition != null) {
			return false;
		}
		if ( conditions != null ? !conditions.equals(var_tmpObj.conditions) : var_tmpObj.conditions != null) {
			return false;
		}
		if ( conditionsLogic != null ? !conditionsLogic.equals(var_tmpObj.conditionsLogic) : var_tmpObj.conditionsLogic != null) {
			return false;
		}
		if (creationTimestamp != var_tmpObj.creationTimestamp) {
			return false;
		}
		if ( currentContext != null ? !currentContext.equals(var_tmpObj.currentContext) : var_tmpObj.currentContext != null) {
			return false;
		}
		if ( descriptionString != null ? !descriptionString.equals(var_tmpObj.descriptionString) : var_tmpObj.descriptionString != null) {
			return false;
		}
		if (expirationTimestamp != var_tmpObj.expirationTimestamp) {
			return false;
		}
		if ( notificationTypes != null ? !notificationTypes.equals(var_tmpObj.notificationTypes) : var_tmpObj.notificationTypes != null) {
			return false;
		}
		if ( triggerContext != null ? !triggerContext.equals(var_tmpObj.triggerContext) : var_tmpObj.triggerContext != null) {
			return false;
		}
		if (triggeringTimestamp != var_tmpObj.triggeringTimestamp) {
			return false;
		}
		return true;
	}
	public ConditionsLogic getConditionsLogic() {
		return conditionsLogic;
	}
	public ElementList getConditions() {
		return conditions;
	}
	public int hashCode() {
		int hashCode = super.hashCode();
		// Long fields are narrowed with an (int) cast, which keeps only the low 32 bits. For
		// example, alertId 4294967301 (2^32 + 5) contributes 5, the same as alertId 5.
		hashCode = hashCode * 31 + accountId;
		hashCode = hashCode * 31 + (int) alertId;
		hashCode = hashCode * 31 + (alertStatus != null ? alertStatus.hashCode() : 0);
		hashCode = hashCode * 31 + (condition != null ? condition.hashCode() : 0);
		hashCode = hashCode * 31 + (conditions != null ? conditions.hashCode() : 0);
		hashCode = hashCode * 31 + (conditionsLogic != null ? conditionsLogic.hashCode() : 0);
		hashCode = hashCode * 31 + (int) creationTimestamp;
		hashCode = hashCode * 31 + (currentContext != null ? currentContext.hashCode() : 0);
		hashCode = hashCode * 31 + (descriptionString != null ? descriptionString.hashCode() : 0);
		hashCode = hashCode * 31 + (int) expirationTimestamp;
		hashCode = hashCode * 31 + (notificationTypes != null ? notificationTypes.hashCode() : 0);
		hashCode = hashCode * 31 + (triggerContext != null ? triggerContext.hashCode() : 0);
		hashCode = hashCode * 31 + (int) triggeringTimestamp;
		return hashCode;
	}
	public boolean markReadOnly() {
		if (super.markReadOnly()) {
			// Only the five non-string object fields are marked, and only when super.markReadOnly
			// returns true. Strings are immutable in Java, and primitives need no marking.
			alertStatus.markReadOnly();
			conditions.markReadOnly();
			conditionsLogic.markReadOnly();
			notificationTypes.markReadOnly();
			triggerContext.markReadOnly();
			return true;
		} else {
			return false;
		}
	}
	protected Object createInstance() {
		// Fresh instance filled by copyTo, sharing object fields with this alert.
		Alert var_copy = new Alert();
		copyTo(var_copy);
		return var_copy;
	}
	public AlertStatus getAlertStatus() {
		return alertStatus;
	}
	public String toString() {
		StringBuffer var_tmpBuf = new StringBuffer();
		// Fields are printed in wire order, followed by the base class text before the closing
		// brace.
		var_tmpBuf.append("AlertTO{");
		var_tmpBuf.append("accountId=").append(accountId).append(", ");
		var_tmpBuf.append("alertId=").append(alertId).append(", ");
		var_tmpBuf.append("alertStatus=").append(alertStatus).append(", ");
		var_tmpBuf.append("condition=").append(condition).append(", ");
		var_tmpBuf.append("conditions=").append(conditions).append(", ");
		var_tmpBuf.append("conditionsLogic=").append(conditionsLogic).append(", ");
		var_tmpBuf.append("creationTimestamp=").append(creationTimestamp).append(", ");
		var_tmpBuf.append("currentContext=").append(currentContext).append(", ");
		var_tmpBuf.append("descriptionString=").append(descriptionString).append(", ");
		var_tmpBuf.append("expirationTimestamp=").append(expirationTimestamp).append(", ");
		var_tmpBuf.append("notificationTypes=").append(notificationTypes).append(", ");
		var_tmpBuf.append("triggerContext=").append(triggerContext).append(", ");
		var_tmpBuf.append("triggeringTimestamp=").append(triggeringTimestamp).append(", ");
		var_tmpBuf.append(super.toString());
		var_tmpBuf.append("}");
		return var_tmpBuf.toString();
	}
}
