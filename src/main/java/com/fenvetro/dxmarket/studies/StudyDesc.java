/*
 * Describes one study: four name strings, an overlaying flag, and two ElementLists of
 * StudyParameterRange and StudyPlot elements. copyTo shares the lists by reference and they start
 * as ElementList.EMPTY_LIST, so each method that changes a list first replaces the field with
 * writableCopy() and then edits it. markReadOnly freezes both lists along with the object.
 * readFrom and writeTo need protocol 34 and carry the overlaying flag only from protocol 57.
 * subtractFrom and addTo work field by field through TransferObjects after the base class handles
 * its part.
 */
package com.fenvetro.dxmarket.studies;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class StudyDesc extends DiffableObject implements ElementContainer {
   /**
    * Frozen shared default returned by emptyInstance.
    */
   public static final StudyDesc INSTANCE = new StudyDesc();

   static {
      INSTANCE.markReadOnly();
   }

   private String fullName;
   private String localizedFullName;
   private String localizedName;
   private String name;
   private ElementList plots;
   private ElementList parameterRanges;
   private boolean overlaying;

   public StudyDesc() {
      fullName = "";
      localizedFullName = "";
      localizedName = "";
      name = "";
      plots = ElementList.EMPTY_LIST;
      parameterRanges = ElementList.EMPTY_LIST;
      overlaying = false;
   }

   public StudyParameterRange getParameterRange(int index) {
      return (StudyParameterRange) parameterRanges.get(index);
   }

   @Override
   public DiffableObject emptyInstance() {
      return INSTANCE;
   }

   /**
    * Copies fields after the base state. The two lists are shared by reference, which is why the
    * add and remove methods copy before changing a list.
    */
   protected void copyTo(StudyDesc to) {
      super.copyStateTo(to);
      to.fullName = fullName;
      to.localizedFullName = localizedFullName;
      to.localizedName = localizedName;
      to.name = name;
      to.plots = plots;
      to.parameterRanges = parameterRanges;
      to.overlaying = overlaying;
   }

   /**
    * Requires a writable object and a non-null range. The list field is swapped for writableCopy()
    * before adding, because neither the shared EMPTY_LIST default nor lists shared through copyTo
    * are edited in place.
    */
   public void addParameterRange(StudyParameterRange to) {
      checkWritable();
      requireNonNull((Object) to);
      this.parameterRanges = (ElementList) parameterRanges.writableCopy();
      parameterRanges.add(to);
   }

   /**
    * Same copy-then-add steps as addParameterRange, applied to the plot list.
    */
   public void addPlot(StudyPlot to) {
      checkWritable();
      requireNonNull((Object) to);
      this.plots = (ElementList) plots.writableCopy();
      plots.add(to);
   }

   @Override
   public void readFrom(TransferObjectInputStream _in) throws IOException {
      int version = _in.getFactoryCount();
      if (version >= 34) {
         super.readFrom(_in);
         fullName = _in.readString();
         localizedFullName = _in.readString();
         localizedName = _in.readString();
         name = _in.readString();
         // The overlaying flag exists on the wire only from protocol 57. At versions 34 to 56 it
         // is skipped and the field keeps its current value, false for a fresh instance; writeTo
         // mirrors this so both sides stay aligned.
         if (version >= 57) {
            overlaying = _in.readBoolean();
         }
         // Ranges are read before plots, matching writeTo; swapping either order would hand each
         // list the other's bytes.
         parameterRanges = (ElementList)_in.readCustomObject();
         plots = (ElementList)_in.readCustomObject();
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   public void writeTo(SerializableOutputStream _out) throws IOException {
      int version = _out.registrySize();
      if (version >= 34) {
         super.writeTo(_out);
         _out.writeString(fullName);
         _out.writeString(localizedFullName);
         _out.writeString(localizedName);
         _out.writeString(name);
         if (version >= 57) {
            _out.writeBoolean(overlaying);
         }
         _out.writeSerializable(parameterRanges);
         _out.writeSerializable(plots);
      } else {
         throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
      }
   }

   @Override
   protected void subtractFrom(DiffableObject next) {
      // The base class handles its own state first. The overlaying flag is not part of the
      // difference here, only the strings and lists.
      super.subtractFrom(next);
      StudyDesc next_to = (StudyDesc) next;
      fullName = (String)TransferObjects.difference(fullName, next_to.fullName);
      localizedFullName = (String)TransferObjects.difference(localizedFullName, next_to.localizedFullName);
      localizedName = (String)TransferObjects.difference(localizedName, next_to.localizedName);
      name = (String)TransferObjects.difference(name, next_to.name);
      parameterRanges = (ElementList)TransferObjects.difference(parameterRanges, next_to.parameterRanges);
      plots = (ElementList)TransferObjects.difference(plots, next_to.plots);
   }

   public void setName(String name) {
      checkWritable();
      requireNonNull((Object) name);
      this.name = name;
   }

   public StudyParameterRange removeParameterRange(int index) {
      checkWritable();
      this.parameterRanges = (ElementList) parameterRanges.writableCopy();
      // Works on a writable copy of the list and returns whatever getForUpdate yields for the
      // index; an index outside the list is left to ElementList to handle.
      return (StudyParameterRange)parameterRanges.getForUpdate(index);
   }

   public String getName() {
      return name;
   }

   @Override
   protected void addTo(DiffableObject next) {
      // Base fields are merged first, then each string and list is combined with
      // TransferObjects.coalesce; overlaying is left as it is.
      super.addTo(next);
      StudyDesc next_to = (StudyDesc) next;
      fullName = (String)TransferObjects.coalesce(fullName, next_to.fullName);
      localizedFullName = (String)TransferObjects.coalesce(localizedFullName, next_to.localizedFullName);
      localizedName = (String)TransferObjects.coalesce(localizedName, next_to.localizedName);
      name = (String)TransferObjects.coalesce(name, next_to.name);
      parameterRanges = (ElementList)TransferObjects.coalesce(parameterRanges, next_to.parameterRanges);
      plots = (ElementList)TransferObjects.coalesce(plots, next_to.plots);
   }

   public void setFullName(String fullName) {
      checkWritable();
      requireNonNull((Object) fullName);
      this.fullName = fullName;
   }

   public StudyPlot getPlot(int index) {
      return (StudyPlot) plots.get(index);
   }

   public String getFullName() {
      return fullName;
   }

   public void setLocalizedName(String localizedName) {
      checkWritable();
      requireNonNull((Object) localizedName);
      this.localizedName = localizedName;
   }

   public StudyPlot removePlot(int index) {
      checkWritable();
      this.plots = (ElementList) plots.writableCopy();
      return (StudyPlot)plots.getForUpdate(index);
   }

   public String getLocalizedName() {
      return localizedName;
   }

   public void setLocalizedFullName(String localizedFullName) {
      checkWritable();
      requireNonNull((Object) localizedFullName);
      this.localizedFullName = localizedFullName;
   }

   public String getLocalizedFullName() {
      return localizedFullName;
   }

   public boolean isOverlaying() {
      return overlaying;
   }

   public int getParameterRangeCount() {
      return parameterRanges.size();
   }

   public int getPlotCount() {
      return plots.size();
   }

   @Override
   public boolean equals(Object o) {
      // Starts from the base class comparison, then compares each field. Null is handled for
      // strings and lists even though the constructor and string setters never store null.
      if (!super.equals(o)) {
         return false;
      }

      StudyDesc studyDesc = (StudyDesc) o;

      if (fullName != null ? !fullName.equals(studyDesc.fullName) : studyDesc.fullName != null) return false;
      if (localizedFullName != null ? !localizedFullName.equals(studyDesc.localizedFullName) : studyDesc.localizedFullName != null) return false;
      if (localizedName != null ? !localizedName.equals(studyDesc.localizedName) : studyDesc.localizedName != null) return false;
      if (name != null ? !name.equals(studyDesc.name) : studyDesc.name != null) return false;
      if (overlaying != studyDesc.overlaying) {
         return false;
      }
      return !(parameterRanges != null ? !parameterRanges.equals(studyDesc.parameterRanges) : studyDesc.parameterRanges != null) &&
         !(plots != null ? !plots.equals(studyDesc.plots) : studyDesc.plots != null);
   }

   @Override
   public int hashCode() {
      // Starts from the base hash and folds in each field with multiplier 31, in the order equals
      // checks them, so equal descriptions get equal hashes; overlaying adds 1 or 0.
      int result = super.hashCode();
      result = 31 * result + (fullName != null ? fullName.hashCode() : 0);
      result = 31 * result + (localizedFullName != null ? localizedFullName.hashCode() : 0);
      result = 31 * result + (localizedName != null ? localizedName.hashCode() : 0);
      result = 31 * result + (name != null ? name.hashCode() : 0);
      result = 31 * result + (overlaying ? 1 : 0);
      result = 31 * result + (parameterRanges != null ? parameterRanges.hashCode() : 0);
      result = 31 * result + (plots != null ? plots.hashCode() : 0);
      return result;
   }

   @Override
   public boolean markReadOnly() {
      // Nested lists are frozen only when this call switched the object; a second call returns
      // false without touching them.
      if (super.markReadOnly()) {
         parameterRanges.markReadOnly();
         plots.markReadOnly();
         return true;
      }
      return false;
   }

   @Override
   protected Object createInstance() {
      StudyDesc rv = new StudyDesc();
      copyTo(rv);
      return rv;
   }

   @Override
   public String toString() {
      // Appends every field and then the base toString inside the braces.
      return new StringBuffer().append("StudyDescTO{").append("fullName=").append(fullName).append(", ").append("localizedFullName=").append(localizedFullName).append(", ").append("localizedName=").append(localizedName).append(", ").append("name=").append(name).append(", ").append("overlaying=").append(String.valueOf(overlaying)).append(", ").append("parameterRanges=").append(parameterRanges).append(", ").append("plots=").append(plots).append(", ").append(super.toString()).append("}").toString();
   }

}
