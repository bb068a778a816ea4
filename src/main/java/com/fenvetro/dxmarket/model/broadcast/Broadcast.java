/*
 * Mutable record of twelve fields describing a broadcast, with a frozen NONE instance as its empty
 * value. readFrom and writeTo stream the fields after the inherited state in one fixed order, and
 * copyInto backs createInstance. subtractFrom and addTo combine fields with another Broadcast,
 * using subtract and add for numbers and difference and coalesce for strings and the category.
 * Setters exist for id, title, url and live, each gated by checkWritable, and title and url also
 * reject null.
 */
package com.fenvetro.dxmarket.model.broadcast;

import com.fenvetro.dxmarket.model.video.MediaCategory;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A radio broadcast: its id and key, title and name, stream url, whether it is live, and the
 * priority and sequence that lists sort it by.
 */
public class Broadcast extends DiffableObject implements ElementContainer {
    /**
     * Returned by emptyInstance and frozen by the static block right after it is built.
     */
    public static final Broadcast NONE = new Broadcast();

    static {
        NONE.markReadOnly();
    }

    private int id;
    /**
     * Non-null defaults here, together with the null checks in setTitle and setUrl, keep the
     * object fields set through this class non-null.
     */
    private MediaCategory key = MediaCategory.DEFAULT;
    private boolean live;
    private String name = "";
    private long priority;
    private int sequence;
    private String title = "";
    private String url = "";
    /**
     * startTimestamp and duration are plain longs, and no unit is fixed in this class.
     */
    private long startTimestamp;
    private String streamUrl = "";
    private String summary = "";
    private long duration;

    /**
     * Leaves every field at its declared default; NONE is built the same way.
     */
    public Broadcast() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return NONE;
    }

    /**
     * Shares key and the string references with copy. Strings are immutable, so key is the only
     * shared object that carries its own read-only state.
     */
    protected void copyInto(Broadcast copy) {
        super.copyStateTo(copy);
        copy.id = id;
        copy.key = key;
        copy.live = live;
        copy.name = name;
        copy.priority = priority;
        copy.sequence = sequence;
        copy.title = title;
        copy.url = url;
        copy.startTimestamp = startTimestamp;
        copy.streamUrl = streamUrl;
        copy.summary = summary;
        copy.duration = duration;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        id = in.readInt();
        // The cast fails with ClassCastException if the stream holds another type at this
        // position.
        key = (MediaCategory) in.readCustomObject();
        live = in.readBoolean();
        name = in.readString();
        priority = in.readLong();
        sequence = in.readInt();
        title = in.readString();
        url = in.readString();
        startTimestamp = in.readLong();
        streamUrl = in.readString();
        summary = in.readString();
        duration = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        // The write order is id, key, live, name, priority, sequence, title, url, startTimestamp,
        // streamUrl, summary, duration. A new field has to go at the same position in readFrom.
        out.writeInt(id);
        out.writeSerializable(key);
        out.writeBoolean(live);
        out.writeString(name);
        out.writeLong(priority);
        out.writeInt(sequence);
        out.writeString(title);
        out.writeString(url);
        out.writeLong(startTimestamp);
        out.writeString(streamUrl);
        out.writeString(summary);
        out.writeLong(duration);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        Broadcast other = (Broadcast) diff;
        // Numeric fields use TransferObjects.subtract and object fields use difference, in
        // declaration order.
        id = TransferObjects.subtract(id, other.id);
        key = (MediaCategory) TransferObjects.difference(key, other.key);
        name = (String) TransferObjects.difference(name, other.name);
        priority = TransferObjects.subtract(priority, other.priority);
        sequence = TransferObjects.subtract(sequence, other.sequence);
        title = (String) TransferObjects.difference(title, other.title);
        url = (String) TransferObjects.difference(url, other.url);
        startTimestamp = TransferObjects.subtract(startTimestamp, other.startTimestamp);
        streamUrl = (String) TransferObjects.difference(streamUrl, other.streamUrl);
        summary = (String) TransferObjects.difference(summary, other.summary);
        duration = TransferObjects.subtract(duration, other.duration);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        Broadcast other = (Broadcast) diff;
        // Works on the same fields as subtractFrom, with add for numbers and coalesce for key and
        // the strings.
        id = TransferObjects.add(id, other.id);
        key = (MediaCategory) TransferObjects.coalesce(key, other.key);
        name = (String) TransferObjects.coalesce(name, other.name);
        priority = TransferObjects.add(priority, other.priority);
        sequence = TransferObjects.add(sequence, other.sequence);
        title = (String) TransferObjects.coalesce(title, other.title);
        url = (String) TransferObjects.coalesce(url, other.url);
        startTimestamp = TransferObjects.add(startTimestamp, other.startTimestamp);
        streamUrl = (String) TransferObjects.coalesce(streamUrl, other.streamUrl);
        summary = (String) TransferObjects.coalesce(summary, other.summary);
        duration = TransferObjects.add(duration, other.duration);
    }

    public int getId() {
        return id;
    }

    public MediaCategory getKey() {
        return key;
    }

    public boolean isLive() {
        return live;
    }

    public String getName() {
        return name;
    }

    public long getPriority() {
        return priority;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSummary() {
        return summary;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Other fields change only through readFrom, copyInto, subtractFrom or addTo.
     */
    public void setId(int id) {
        checkWritable();
        this.id = id;
    }

    public void setTitle(String title) {
        checkWritable();
        requireNonNull(title);
        this.title = title;
    }

    public void setUrl(String url) {
        checkWritable();
        requireNonNull(url);
        this.url = url;
    }

    public void setLive(boolean live) {
        checkWritable();
        this.live = live;
    }

    @Override
    public boolean equals(Object o) {
        // Returns false as soon as the inherited check or any field differs, checking the fields
        // in declaration order.
        if (!super.equals(o)) return false;
        Broadcast that = (Broadcast) o;
        if (id != that.id) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (live != that.live) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (priority != that.priority) return false;
        if (sequence != that.sequence) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (startTimestamp != that.startTimestamp) return false;
        if (streamUrl != null ? !streamUrl.equals(that.streamUrl) : that.streamUrl != null) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (duration != that.duration) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds one field. Booleans add 1 or 0, and longs fold their
        // high half in, so priority 1L<<32 adds 1.
        int result = super.hashCode();
        result = 31 * result + id;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (live ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (int) (priority ^ (priority >>> 32));
        result = 31 * result + sequence;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (int) (startTimestamp ^ (startTimestamp >>> 32));
        result = 31 * result + (streamUrl != null ? streamUrl.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Returns false at once if the inherited call does. Otherwise key is frozen too, as the
        // only nested object here.
        if (!super.markReadOnly()) return false;
        key.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Starts from a blank Broadcast and overwrites every field through copyInto, so each field
        // of the copy matches this one.
        Broadcast copy = new Broadcast();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, followed by the inherited toString.
        return "Broadcast{" + "id=" + id + ", " + "key=" + key + ", " + "live=" + live + ", " + "name=" + name + ", " + "priority=" + priority + ", " + "sequence=" + sequence + ", " + "title=" + title + ", " + "url=" + url + ", " + "startTimestamp=" + startTimestamp + ", " + "streamUrl=" + streamUrl + ", " + "summary=" + summary + ", " + "duration=" + duration + ", " + super.toString() + "}";
    }
}
