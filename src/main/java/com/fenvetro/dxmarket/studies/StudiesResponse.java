/*
 * Carries the answer to a StudiesRequest: the request it answers plus a list of StudyDesc
 * elements. Its defaults point at the frozen StudiesRequest.INSTANCE and ElementList.EMPTY_LIST.
 * markReadOnly tags the list with StudyDesc as its element type, and getStudy casts elements to
 * that type. Serialization writes base fields, then the request, then the list, for protocol 34 or
 * later; diffing and merging treat the request and the list separately.
 */
package com.fenvetro.dxmarket.studies;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class StudiesResponse extends UpdateResponse implements ElementContainer {
   public static final StudiesResponse INSTANCE = new StudiesResponse();

   static {
      INSTANCE.markReadOnly();
   }

   private StudiesRequest request;
   private ElementList studies;

   public StudiesResponse() {
      // Both defaults are shared objects, so a fresh response must not edit them directly;
      // getUpdatedRequest swaps in a writable copy first.
      request = StudiesRequest.INSTANCE;
      studies = ElementList.EMPTY_LIST;
   }

   public StudyDesc getStudy(int index) {
      return (StudyDesc) studies.get(index);
   }

   @Override
   public DiffableObject emptyInstance() {
      return INSTANCE;
   }

   protected void copyTo(StudiesResponse to) {
      super.copyFrom(to);
      to.request = request;
      to.studies = studies;
   }

   @Override
   public void readFrom(TransferObjectInputStream _in) throws IOException {
      int version = _in.getFactoryCount();
      if (version >= 34) {
         super.readFrom(_in);
         request = (StudiesRequest)_in.readCustomObject();
         studies = (ElementList)_in.readCustomObject();
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public void writeTo(SerializableOutputStream _out) throws IOException {
      int version = _out.registrySize();
      if (version >= 34) {
         super.writeTo(_out);
         _out.writeSerializable(request);
         _out.writeSerializable(studies);
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   protected void subtractFrom(DiffableObject next) {
      StudiesResponse next_to = (StudiesResponse) next;
      // The request part is combined with mergeWith while the list uses
      // TransferObjects.difference, so the two fields follow different rules when a delta is
      // built.
      this.request = (StudiesRequest)request.mergeWith((TransferObject) next_to.request);
      this.studies = (ElementList)TransferObjects.difference(studies, next_to.studies);
   }

   @Override
   protected void addTo(DiffableObject next) {
      StudiesResponse next_to = (StudiesResponse) next;
      // applyFrom changes the current request object in place instead of replacing the field.
      this.request.applyFrom((TransferObject) next_to.request);
      this.studies = (ElementList)TransferObjects.coalesce(studies, next_to.studies);
   }

   @Override
   public ChangeRequest getChange() {
      return request;
   }

   public int getStudyCount() {
      return studies.size();
   }

   @Override
   public boolean equals(Object _other) {
      if (this == _other) {
         return true;
      }
      if (!(_other instanceof StudiesResponse)) {
         return false;
      }
      StudiesResponse _to_other = (StudiesResponse) _other;
      return this.request.equals(_to_other.request) && this.studies.equals(_to_other.studies);
   }

   @Override
   public int hashCode() {
      // Hashes only the request. Equal responses have equal requests, so this stays consistent
      // with equals, which also compares the list.
      return request.hashCode();
   }

   @Override
   public ChangeRequest getUpdatedRequest() {
      checkWritable();
      // Requires this response to be writable, then replaces the stored request with its writable
      // copy and returns it, so later edits through the returned request land in this response.
      return request = (StudiesRequest)request.writableCopy();
   }

   @Override
   public boolean markReadOnly() {
      if (super.markReadOnly()) {
         // The element type is set only when this call actually made the response read-only; a
         // repeated call returns false and does nothing.
         studies.setElementType(StudyDesc.class);
         return true;
      }
      return false;
   }

   @Override
   protected Object createInstance() {
      StudiesResponse rv = new StudiesResponse();
      copyTo(rv);
      return rv;
   }

   @Override
   public String toString() {
      return new StringBuffer().append(request).append("{studies=").append(studies).append("}").toString();
   }

}
