/*
 * Describes one plotted line of a study: names, a numeric type, a color and a shift, serialized
 * from protocol 33. Strings start empty and their setters reject null. The ints start at 0 and
 * have no setter guard beyond checkWritable. equals compares all five fields, while hashCode
 * leaves type out.
 */
package com.fenvetro.dxmarket.studies;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

public class StudyPlot extends TransferObject implements ElementContainer {
   /**
    * Frozen shared default; its setters fail in checkWritable.
    */
   public static final StudyPlot INSTANCE = new StudyPlot();

   static {
      INSTANCE.markReadOnly();
   }

   private String name;
   private String localizedName;
   private int type;
   private int color;
   /**
    * shift has a getter but no setter, so outside copyTo and readFrom it keeps the value 0.
    */
   private int shift;

   public StudyPlot() {
      name = "";
      localizedName = "";
      type = 0;
   }

   public String getName() {
      return name;
   }

   /**
    * Accepts any int while writable, with no write-once rule as in StudyParameter.
    */
   public void setType(int type) {
      checkWritable();
      this.type = type;
   }

   protected void copyTo(StudyPlot to) {
      super.copyFrom(to);
      to.name = name;
      to.localizedName = localizedName;
      to.type = type;
      to.color = color;
      to.shift = shift;
   }

   @Override
   public void readFrom(TransferObjectInputStream _in) throws IOException {
      int version = _in.getFactoryCount();
      if (version >= 33) {
         super.readFrom(_in);
         // Wire order is color, localizedName, name, shift, type, which must stay identical in
         // writeTo.
         color = _in.readInt();
         localizedName = _in.readString();
         name = _in.readString();
         shift = _in.readInt();
         type = _in.readInt();
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public void writeTo(SerializableOutputStream _out) throws IOException {
      int version = _out.registrySize();
      if (version >= 33) {
         super.writeTo(_out);
         _out.writeInt(color);
         _out.writeString(localizedName);
         _out.writeString(name);
         _out.writeInt(shift);
         _out.writeInt(type);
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

   public void setColor(int color) {
      checkWritable();
      this.color = color;
   }

   public void setLocalizedName(String localizedName) {
      checkWritable();
      requireNonNull((Object) localizedName);
      this.localizedName = localizedName;
   }

   public int getType() {
      return type;
   }

   public int getColor() {
      return color;
   }

   public int getShift() {
      return shift;
   }

   @Override
   public boolean equals(Object _other) {
      if (this == _other) {
         return true;
      }
      if (!(_other instanceof StudyPlot)) {
         return false;
      }
      StudyPlot _to_other = (StudyPlot) _other;
      if (!name.equals(_to_other.name)) {
         return false;
      }
      if (!localizedName.equals(_to_other.localizedName)) {
         return false;
      }
      if (type != _to_other.type) {
         return false;
      }
      if (color != _to_other.color) {
         return false;
      }
      if (shift != _to_other.shift) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Expands to nameHash + 29*localizedNameHash + 841*color + 24389*shift. Type is not mixed
      // in, so two plots differing only in type share a hash but still compare unequal. With color
      // 1 and shift 2, the int part is 841 + 48778 = 49619.
      return name.hashCode() + (localizedName.hashCode() + (color + shift * 29) * 29) * 29;
   }

   @Override
   protected Object createInstance() {
      StudyPlot rv = new StudyPlot();
      copyTo(rv);
      return rv;
   }

   @Override
   public String toString() {
      // Prints shift before color, the reverse of the field declarations.
      return "StudyPlotTO{name=" + name + ", localizedName=" + localizedName + ", type=" + type + ", shift=" + shift + ", color=" + color + "}";
   }
}
