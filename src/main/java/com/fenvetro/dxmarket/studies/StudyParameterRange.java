/*
 * Describes the allowed range for a study parameter: names, a type, a StudyParameter value, and
 * from, till, step and delimitedValues strings. Unlike the other study types it has no shared
 * frozen instance. Its value starts as the read-only StudyParameter.INSTANCE and is frozen
 * together with it in markReadOnly. readFrom and writeTo need protocol 34 and move the strings in
 * alphabetical field order, then the type, then the nested parameter.
 */
package com.fenvetro.dxmarket.studies;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

public class StudyParameterRange extends TransferObject implements ElementContainer {
   private String name;
   private String localizedName;
   private int type;
   /**
    * Nested parameter holding the current value; setValue never lets it become null.
    */
   private StudyParameter value;
   private String from;
   private String till;
   private String step;
   private String delimitedValues;

   public StudyParameterRange() {
      name = "";
      localizedName = "";
      // The type defaults to 2, not 0 as in StudyParameter and StudyPlot. The value starts as the
      // shared read-only parameter, so callers replace it through setValue rather than editing it.
      type = 2;
      value = StudyParameter.INSTANCE;
      from = "";
      till = "";
      step = "";
      delimitedValues = "";
   }

   public StudyParameter getValue() {
      return value;
   }

   /**
    * Unlike StudyParameter.setType, no write-once rule applies; any int is accepted while
    * writable.
    */
   public void setType(int type) {
      checkWritable();
      this.type = type;
   }

   /**
    * value is copied by reference, so the copy and the original share one StudyParameter.
    */
   protected void copyTo(StudyParameterRange to) {
      super.copyFrom(to);
      to.delimitedValues = delimitedValues;
      to.from = from;
      to.localizedName = localizedName;
      to.name = name;
      to.step = step;
      to.till = till;
      to.type = type;
      to.value = value;
   }

   public void setValue(StudyParameter value) {
      checkWritable();
      requireNonNull((Object) value);
      this.value = value;
   }

   @Override
   public void readFrom(TransferObjectInputStream _in) throws IOException {
      int version = _in.getFactoryCount();
      if (version >= 34) {
         super.readFrom(_in);
         // Strings come first in alphabetical order of their names, then the int type, then the
         // nested parameter as a custom object; writeTo must emit exactly this sequence.
         delimitedValues = _in.readString();
         from = _in.readString();
         localizedName = _in.readString();
         name = _in.readString();
         step = _in.readString();
         till = _in.readString();
         type = _in.readInt();
         value = (StudyParameter)_in.readCustomObject();
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public void writeTo(SerializableOutputStream _out) throws IOException {
      int version = _out.registrySize();
      if (version >= 34) {
         super.writeTo(_out);
         _out.writeString(delimitedValues);
         _out.writeString(from);
         _out.writeString(localizedName);
         _out.writeString(name);
         _out.writeString(step);
         _out.writeString(till);
         _out.writeInt(type);
         _out.writeSerializable(value);
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   public void setName(String name) {
      checkWritable();
      requireNonNull((Object) name);
      this.name = name;
   }

   public void setLocalizedName(String localizedName) {
      checkWritable();
      requireNonNull((Object) localizedName);
      this.localizedName = localizedName;
   }

   public String getFrom() {
      return from;
   }

   public String getTill() {
      return till;
   }

   public String getDelimitedValues() {
      return delimitedValues;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // Uses an exact class check, so a subclass instance never equals a StudyParameterRange even
      // with identical fields, whereas the sibling types use instanceof.
      if (o == null || getClass() != o.getClass()) return false;

      StudyParameterRange p = (StudyParameterRange) o;

      if (type != p.type) return false;
      if (!delimitedValues.equals(p.delimitedValues)) return false;
      if (!from.equals(p.from)) return false;
      if (!name.equals(p.name)) return false;
      if (!localizedName.equals(p.localizedName)) return false;
      if (!step.equals(p.step)) return false;
      if (!till.equals(p.till)) return false;
      if (!value.equals(p.value)) return false;

      return true;
   }

   @Override
   public int hashCode() {
      // Folds the fields with multiplier 31. Every field compared in equals is included, in a
      // different order, which does not affect consistency.
      int result = name.hashCode();
      result = 31 * result + localizedName.hashCode();
      result = 31 * result + type;
      result = 31 * result + value.hashCode();
      result = 31 * result + from.hashCode();
      result = 31 * result + till.hashCode();
      result = 31 * result + step.hashCode();
      result = 31 * result + delimitedValues.hashCode();
      return result;
   }

   @Override
   public boolean markReadOnly() {
      // The nested value is frozen along with this object, and the result reports whether this
      // object was switched to read-only.
      if (super.markReadOnly()) {
         value.markReadOnly();
         return true;
      }
      return false;
   }

   @Override
   protected Object createInstance() {
      StudyParameterRange rv = new StudyParameterRange();
      copyTo(rv);
      return rv;
   }

   @Override
   public String toString() {
      // The output ends with a newline, unlike the toString of the other study types.
      return new StringBuilder()
         .append(name).append("{")
         .append("localizedName=").append(localizedName).append(", ")
         .append("type=").append(type).append(", ")
         .append("from=").append(from).append(", ")
         .append("till=").append(till).append(", ")
         .append("step=").append(step).append(", ")
         .append("delimitedValues=").append(delimitedValues).append(", ")
         .append("value=").append(value)
         .append("}\n").toString();
   }
}
