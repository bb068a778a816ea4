/*
 * Holds a video category as an int id, a name and a list of videos, inside the shared copy,
 * serialization and diff scheme; as a BroadcastEntry it reports the id through getSequence.
 * DEFAULT is marked read-only in the static block and returned by emptyInstance. createInstance
 * fills a new MediaCategory through copyInto, which shares the videos list. readFrom and writeTo
 * move id, name and videos in that order after the base state. subtractFrom and addTo handle id as
 * a number through TransferObjects.subtract and add, and name and videos through difference and
 * coalesce.
 */
package com.fenvetro.dxmarket.model.video;

import com.fenvetro.dxmarket.model.broadcast.BroadcastEntry;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A category of videos: its id and name and its videos.
 */
public class MediaCategory extends DiffableObject implements ElementContainer, BroadcastEntry {
    public static final MediaCategory DEFAULT = new MediaCategory();

    static {
        DEFAULT.markReadOnly();
    }

    private int id;
    private String name = "";
    /**
     * Starts as the shared ElementList.EMPTY_LIST, the same list object DEFAULT holds.
     */
    private ElementList videos = ElementList.EMPTY_LIST;

    public MediaCategory() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(MediaCategory copy) {
        // Base state first, then plain assignment, so the copy shares the videos list.
        super.copyStateTo(copy);
        copy.id = id;
        copy.name = name;
        copy.videos = videos;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        id = in.readInt();
        name = in.readString();
        videos = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(id);
        out.writeString(name);
        out.writeSerializable(videos);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        MediaCategory other = (MediaCategory) diff;
        // id, a number, goes through subtract rather than difference, which is the call used for
        // name and videos.
        id = TransferObjects.subtract(id, other.id);
        name = (String) TransferObjects.difference(name, other.name);
        videos = (ElementList) TransferObjects.difference(videos, other.videos);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MediaCategory other = (MediaCategory) diff;
        id = TransferObjects.add(id, other.id);
        name = (String) TransferObjects.coalesce(name, other.name);
        videos = (ElementList) TransferObjects.coalesce(videos, other.videos);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Categories are ordered by their id where their names are the same.
     */
    public int getSequence() {
        // Returns the id unchanged, so a category with id 7 reports 7.
        return id;
    }

    public ElementList getVideos() {
        return videos;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MediaCategory that = (MediaCategory) o;
        if (id != that.id) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (videos != null ? !videos.equals(that.videos) : that.videos != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // id is added straight into the hash with no further mixing.
        result = 31 * result + id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (videos != null ? videos.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // The videos list is marked only when the base call returns true.
        videos.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MediaCategory copy = new MediaCategory();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MediaCategory{" + "id=" + id + ", " + "name=" + name + ", " + "videos=" + videos + ", " + super.toString() + "}";
    }
}
