/*
 * Describes a band between two plots with two colors, held as four ints that are serialized,
 * compared and hashed together. Both plot fields default to -1 while the colors start at 0.
 * readFrom and writeTo need protocol 33 or later.
 */
package com.fenvetro.dxmarket.studies;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

public class StudyCloud extends TransferObject implements ElementContainer {
   public static final StudyCloud INSTANCE = new StudyCloud();

   static {
      INSTANCE.markReadOnly();
   }

   private int upperPlot;
   private int lowerPlot;
   private int positiveColor;
   private int negativeColor;

   public StudyCloud() {
      upperPlot = -1;
      lowerPlot = -1;
   }

   /**
    * Copies the field values into the target after the base call; all four are primitives, so the
    * copy is fully independent.
    */
   protected void copyTo(StudyCloud to) {
      super.copyFrom(to);
      to.upperPlot = upperPlot;
      to.lowerPlot = lowerPlot;
      to.positiveColor = positiveColor;
      to.negativeColor = negativeColor;
   }

   @Override
   public void readFrom(TransferObjectInputStream _in) throws IOException {
      int version = _in.getFactoryCount();
      if (version >= 33) {
         super.readFrom(_in);
         // Wire order is lowerPlot, negativeColor, positiveColor, upperPlot, not the declaration
         // order. writeTo must emit the same sequence or fields will swap on reading.
         lowerPlot = _in.readInt();
         negativeColor = _in.readInt();
         positiveColor = _in.readInt();
         upperPlot = _in.readInt();
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public void writeTo(SerializableOutputStream _out) throws IOException {
      int version = _out.registrySize();
      if (version >= 33) {
         super.writeTo(_out);
         _out.writeInt(lowerPlot);
         _out.writeInt(negativeColor);
         _out.writeInt(positiveColor);
         _out.writeInt(upperPlot);
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public boolean equals(Object _other) {
      if (this == _other) {
         return true;
      }
      if (!(_other instanceof StudyCloud)) {
         return false;
      }
      StudyCloud _to_other = (StudyCloud) _other;
      if (upperPlot != _to_other.upperPlot) {
         return false;
      }
      if (lowerPlot != _to_other.lowerPlot) {
         return false;
      }
      if (positiveColor != _to_other.positiveColor) {
         return false;
      }
      if (negativeColor != _to_other.negativeColor) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Nested base-29 sum: upper + 29*lower + 841*positive + 24389*negative. With upper=1,
      // lower=2, positive=3, negative=4 it gives 3+4*29=119, then 2+119*29=3453, then
      // 1+3453*29=100138. Large colors simply wrap around in int arithmetic.
      return upperPlot + (lowerPlot + (positiveColor + negativeColor * 29) * 29) * 29;
   }

   @Override
   protected Object createInstance() {
      StudyCloud rv = new StudyCloud();
      copyTo(rv);
      return rv;
   }

   @Override
   public String toString() {
      // Labels use snake_case names, which differ from the Java field names.
      return new StringBuffer().append("StudyCloudTO{upper_plot=").append(upperPlot).append(", lower_plot=").append(lowerPlot).append(", positive_color=").append(positiveColor).append(", negative_color=").append(negativeColor).append("}").toString();
   }

}
