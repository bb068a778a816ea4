package com.fenvetro.dxmarket.model.broadcast;

/**
 * An entry that a broadcast or video list groups its items under (a video's category): its id,
 * name and the sequence that orders entries of the same name.
 */
public interface BroadcastEntry {
    int getId();

    String getName();

    int getSequence();
}
