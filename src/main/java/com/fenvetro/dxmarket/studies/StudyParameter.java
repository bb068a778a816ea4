/*
 * Holds one study parameter: a name, a localized name, a numeric type and a string value, all
 * serialized from protocol 33. Strings start empty and their setters reject null. The type can be
 * set only while it is still 0. equals, hashCode and copyTo cover all four fields.
 */
package com.fenvetro.dxmarket.studies;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

public class StudyParameter extends TransferObject implements ElementContainer {
   /**
    * Frozen default, used for example as the initial value in StudyParameterRange.
    */
   public static final StudyParameter INSTANCE = new StudyParameter();

   static {
      INSTANCE.markReadOnly();
   }

   private String name;
   private String localizedName;
   private int type;
   private String value;

   public StudyParameter() {
      name = "";
      localizedName = "";
      type = 0;
      value = "";
   }

   public String getName() {
      return name;
   }

   /**
    * The type acts as write-once: setType(3) followed by setType(5) throws IllegalStateException,
    * while setType(0) leaves it at 0, so a later call still succeeds. readFrom bypasses this check
    * and overwrites type directly.
    */
   public void setType(int type) {
      checkWritable();
      if (this.type != 0) {
         throw new IllegalStateException("Type of this StudyParameterTO has already been set");
      }
      this.type = type;
   }

   /**
    * Copies all four fields after the base call; strings are immutable, so sharing them leaves the
    * copies independent.
    */
   protected void copyTo(StudyParameter to) {
      super.copyFrom(to);
      to.name = name;
      to.localizedName = localizedName;
      to.type = type;
      to.value = value;
   }

   @Override
   public void readFrom(TransferObjectInputStream _in) throws IOException {
      int version = _in.getFactoryCount();
      if (version >= 33) {
         super.readFrom(_in);
         // Wire order is localizedName, name, type, value; writeTo emits the same order, and both
         // must change together.
         localizedName = _in.readString();
         name = _in.readString();
         type = _in.readInt();
         value = _in.readString();
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public void writeTo(SerializableOutputStream _out) throws IOException {
      int version = _out.registrySize();
      if (version >= 33) {
         super.writeTo(_out);
         _out.writeString(localizedName);
         _out.writeString(name);
         _out.writeInt(type);
         _out.writeString(value);
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   public void setName(String name) {
      checkWritable();
      requireNonNull((Object) name);
      this.name = name;
   }

   public String getLocalizedName() {
      return localizedName;
   }

   public void setLocalizedName(String localizedName) {
      checkWritable();
      requireNonNull((Object) localizedName);
      this.localizedName = localizedName;
   }

   public int getType() {
      return type;
   }

   public void setValue(String value) {
      checkWritable();
      requireNonNull((Object) value);
      this.value = value;
   }

   public String getValue() {
      return value;
   }

   @Override
   public boolean equals(Object _other) {
      if (this == _other) {
         return true;
      }
      if (!(_other instanceof StudyParameter)) {
         return false;
      }
      StudyParameter _to_other = (StudyParameter) _other;
      if (!name.equals(_to_other.name)) {
         return false;
      }
      if (!localizedName.equals(_to_other.localizedName)) {
         return false;
      }
      if (type != _to_other.type) {
         return false;
      }
      if (!value.equals(_to_other.value)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Expands to nameHash + 29*localizedNameHash + 841*type + 24389*valueHash, so raising type
      // by 1 moves the result by 841. Overflow wraps in int arithmetic.
      return name.hashCode() + (localizedName.hashCode() + (type + value.hashCode() * 29) * 29) * 29;
   }

   @Override
   protected Object createInstance() {
      StudyParameter rv = new StudyParameter();
      copyTo(rv);
      return rv;
   }

   @Override
   public String toString() {
      // Starts with the bare name rather than a class label.
      return name + "{localizedName=" + localizedName + ", type=" + type + ", value=" + value + "}";
   }
}
