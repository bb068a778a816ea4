/*
 * Names the account whose positions are requested, as a change request with a single string field,
 * accountId. The field is written after the superclass state, diffed with
 * TransferObjects.difference, patched with coalesce and copied by reference into new instances.
 * The frozen DEFAULT doubles as the yardstick for persistence.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public class PositionsRequest extends ChangeRequest implements ElementContainer {
	public static final PositionsRequest DEFAULT = new PositionsRequest();
	static {
		DEFAULT.markReadOnly();
	}

	private String accountId = "";

	@Override
	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	protected void copyTo(PositionsRequest theCopy) {
		super.copyFrom(theCopy);
		PositionsRequest the = (PositionsRequest) theCopy;
		the.accountId = accountId;
	}

	@Override
	public void readFrom(TransferObjectInputStream in) throws IOException {
		super.readFrom(in);
		accountId = in.readString();
	}

	@Override
	public void writeTo(SerializableOutputStream out) throws IOException {
		super.writeTo(out);
		out.writeString(accountId);
	}

	@Override
	protected void subtractFrom(DiffableObject baseObject) {
		super.subtractFrom(baseObject);
		PositionsRequest base = (PositionsRequest) baseObject;
		accountId = (String) TransferObjects.difference(accountId, base.accountId);
	}

	@Override
	protected void addTo(DiffableObject delta) {
		super.addTo(delta);
		PositionsRequest deltaPositionsRequest = (PositionsRequest) delta;
		accountId = (String) TransferObjects.coalesce(accountId, deltaPositionsRequest.accountId);
	}

	@Override
	public boolean isPersistent() {
		return equals(DEFAULT);
	}


	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) return false;

		PositionsRequest that = (PositionsRequest) o;

		if (accountId != null ? !accountId.equals(that.accountId) : that.accountId != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
		return result;
	}

	@Override
	protected Object createInstance() {
		PositionsRequest theCopy = new PositionsRequest();
		copyTo(theCopy);
		return theCopy;
	}

	@Override
	public String toString() {
		return "PositionsRequest{" +
				"}";
	}
}
