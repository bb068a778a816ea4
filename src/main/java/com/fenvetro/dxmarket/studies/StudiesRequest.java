/*
 * Holds one text filter as a change request that can be serialized, diffed and merged, with a
 * frozen shared default instance. readFrom and writeTo move the filter after the base fields, and
 * only for protocol version 34 or later. subtractFrom and addTo combine the filter with
 * TransferObjects.difference and coalesce. isPersistent, equals and hashCode all depend on the
 * filter alone.
 */
package com.fenvetro.dxmarket.studies;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class StudiesRequest extends ChangeRequest implements ElementContainer {
   /**
    * Shared default returned by emptyInstance. The static block freezes it, so setFilter on it
    * fails in checkWritable.
    */
   public static final StudiesRequest INSTANCE = new StudiesRequest();

   static {
      INSTANCE.markReadOnly();
   }

   private String filter;

   public StudiesRequest() {
      filter = "";
   }

   @Override
   public DiffableObject emptyInstance() {
      return INSTANCE;
   }

   protected void copyTo(StudiesRequest to) {
      super.copyFrom(to);
      to.filter = filter;
   }

   @Override
   public void readFrom(TransferObjectInputStream _in) throws IOException {
      int version = _in.getFactoryCount();
      // Reading and writing must agree: base fields first, then the filter. Any version below 34
      // is refused with InvalidObjectException rather than read in an unknown layout.
      if (version >= 34) {
         super.readFrom(_in);
         filter = _in.readString();
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public void writeTo(SerializableOutputStream _out) throws IOException {
      int version = _out.registrySize();
      if (version >= 34) {
         super.writeTo(_out);
         _out.writeString(filter);
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   protected void subtractFrom(DiffableObject next) {
      StudiesRequest next_to = (StudiesRequest) next;
      filter = (String)TransferObjects.difference(filter, next_to.filter);
   }

   public void setFilter(String filter) {
      checkWritable();
      this.filter = filter;
   }

   @Override
   protected void addTo(DiffableObject next) {
      StudiesRequest next_to = (StudiesRequest) next;
      filter = (String)TransferObjects.coalesce(filter, next_to.filter);
   }

   @Override
   public boolean isPersistent() {
      // A request counts as persistent only while the filter has no characters; after
      // setFilter("abc") it reports false.
      return filter.length() == 0;
   }

   @Override
   public boolean equals(Object _other) {
      checkComplete();
      if (this == _other) {
         return true;
      }
      if (!(_other instanceof StudiesRequest)) {
         return false;
      }
      StudiesRequest _to_other = (StudiesRequest) _other;
      if (!filter.equals(_to_other.filter)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      checkComplete();
      return filter.hashCode();
   }

   @Override
   protected Object createInstance() {
      // The copy is built by pushing this object's state into a fresh instance through copyTo.
      StudiesRequest rv = new StudiesRequest();
      copyTo(rv);
      return rv;
   }

   @Override
   public String toString() {
      return new StringBuffer().append("StudiesRequestTO{").append(filter).append("}").toString();
   }

}
