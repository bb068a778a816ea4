/*
 * Describes one news headline with strings, an int rank, a long time, a list of instruments and a
 * video id. Every lifecycle method walks the nine fields in one fixed order after the superclass
 * state: iconUrl, id, period, rank, summary, time, title, instruments, videoId. That order appears
 * in copyInto, the stream methods, subtractFrom and addTo, equals and hashCode. The numeric fields
 * use TransferObjects.subtract and add for diffs, while the others use difference and coalesce.
 * The read-only EMPTY instance is what emptyInstance returns, and markReadOnly also freezes the
 * instruments list.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import com.fenvetro.mobtr.api.ElementList;

import java.io.IOException;

/**
 * One news headline: its id, time, title, summary, icon, rank among the instrument's news and
 * the period key that opens its details.
 */
public class NewsItem extends DiffableObject implements ElementContainer {
    /**
     * Named EMPTY rather than DEFAULT, but it has the same role: frozen in the static block and
     * returned by emptyInstance.
     */
    public static final NewsItem EMPTY = new NewsItem();

    private String iconUrl = "";
    private String id = "";
    private String period = "";
    /**
     * Numeric fields default to 0, and the rest to empty strings or the shared empty list.
     */
    private int rank = 0;
    private String summary = "";
    private long time = 0;
    private String title = "";
    /**
     * Starts as the shared ElementList.EMPTY_LIST, so new items all point at that one list until
     * it is replaced.
     */
    private ElementList instruments = ElementList.EMPTY_LIST;
    private String videoId = "";

    static {
        EMPTY.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    /**
     * All nine fields are assigned directly; the instruments list is shared, not duplicated,
     * between this item and the copy.
     */
    protected void copyInto(NewsItem target) {
        super.copyFrom(target);
        target.iconUrl = iconUrl;
        target.id = id;
        target.period = period;
        target.rank = rank;
        target.summary = summary;
        target.time = time;
        target.title = title;
        target.instruments = instruments;
        target.videoId = videoId;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        iconUrl = in.readString();
        id = in.readString();
        period = in.readString();
        // rank and time use readInt and readLong, matching writeInt and writeLong in writeTo. The
        // instruments list sits between title and videoId on the wire, and that position must stay
        // the same on both sides.
        rank = in.readInt();
        summary = in.readString();
        time = in.readLong();
        title = in.readString();
        instruments = (ElementList) in.readCustomObject();
        videoId = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(iconUrl);
        out.writeString(id);
        out.writeString(period);
        out.writeInt(rank);
        out.writeString(summary);
        out.writeLong(time);
        out.writeString(title);
        out.writeSerializable(instruments);
        out.writeString(videoId);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        NewsItem that = (NewsItem) other;
        iconUrl = (String) TransferObjects.difference(iconUrl, that.iconUrl);
        id = (String) TransferObjects.difference(id, that.id);
        period = (String) TransferObjects.difference(period, that.period);
        // rank and time are diffed with TransferObjects.subtract instead of difference, since they
        // are primitives rather than objects.
        rank = TransferObjects.subtract(rank, that.rank);
        summary = (String) TransferObjects.difference(summary, that.summary);
        time = TransferObjects.subtract(time, that.time);
        title = (String) TransferObjects.difference(title, that.title);
        instruments = (ElementList) TransferObjects.difference(instruments, that.instruments);
        videoId = (String) TransferObjects.difference(videoId, that.videoId);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        NewsItem that = (NewsItem) other;
        iconUrl = (String) TransferObjects.coalesce(iconUrl, that.iconUrl);
        id = (String) TransferObjects.coalesce(id, that.id);
        period = (String) TransferObjects.coalesce(period, that.period);
        // Primitives are restored with TransferObjects.add, the counterpart of the subtract calls
        // in subtractFrom; the other fields use coalesce.
        rank = TransferObjects.add(rank, that.rank);
        summary = (String) TransferObjects.coalesce(summary, that.summary);
        time = TransferObjects.add(time, that.time);
        title = (String) TransferObjects.coalesce(title, that.title);
        instruments = (ElementList) TransferObjects.coalesce(instruments, that.instruments);
        videoId = (String) TransferObjects.coalesce(videoId, that.videoId);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        NewsItem that = (NewsItem) o;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (period != null ? !period.equals(that.period) : that.period != null) return false;
        // Primitive fields are compared with ==; the object fields use the null-aware equals
        // pattern.
        if (rank != that.rank) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (time != that.time) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (instruments != null ? !instruments.equals(that.instruments) : that.instruments != null) return false;
        if (videoId != null ? !videoId.equals(that.videoId) : that.videoId != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = result * 31 + (id != null ? id.hashCode() : 0);
        result = result * 31 + (period != null ? period.hashCode() : 0);
        // rank is added as is, since an int needs no hashing.
        result = result * 31 + rank;
        result = result * 31 + (summary != null ? summary.hashCode() : 0);
        // Folds the long into an int by XOR-ing its high and low halves. For example, time = 1L <<
        // 32 gives time >>> 32 = 1, XOR gives 0x100000001, and the int cast keeps 1.
        result = result * 31 + (int) (time ^ (time >>> 32));
        result = result * 31 + (title != null ? title.hashCode() : 0);
        result = result * 31 + (instruments != null ? instruments.hashCode() : 0);
        result = result * 31 + (videoId != null ? videoId.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Only instruments needs freezing among the fields, since the rest are strings and
        // primitives; it happens only when the superclass call returns true.
        if (super.markReadOnly()) {
            instruments.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        NewsItem copy = new NewsItem();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "NewsItem{" + "iconUrl=" + iconUrl + ", " + "id=" + id + ", " + "period=" + period + ", " + "rank=" + rank + ", " + "summary=" + summary + ", " + "time=" + time + ", " + "title=" + title + ", " + "instruments=" + instruments + ", " + "videoId=" + videoId + ", " + super.toString() + "}";
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public int getRank() {
        return rank;
    }

    public String getSummary() {
        return summary;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the list held by this item, not a copy, so callers see any later replacement only by
     * calling again.
     */
    public ElementList getInstruments() {
        return instruments;
    }

    public String getVideoId() {
        return videoId;
    }
}
