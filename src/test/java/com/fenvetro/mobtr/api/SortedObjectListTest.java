/*
 * Checks that a change set rebuilds the new list when it is applied to the old one. In the first
 * test the change set comes from a SortedObjectList and goes out through a CUSTOM,
 * JZLIB-compressed, unencrypted marshaller before it is read back and applied. In the second it
 * comes from TransferObjects.difference on an ElementList whose old slot is null.
 */
package com.fenvetro.mobtr.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenvetro.dxmarket.model.ErrorType;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class SortedObjectListTest {

    /**
     * Builds a list of the given types in argument order and marks it read-only before any diff is
     * taken.
     */
    private static SortedObjectList list(ErrorType... types) {
        SortedObjectList list = new SortedObjectList();
        for (ErrorType type : types)
            list.addElement(type);
        list.markReadOnly();
        return list;
    }

    @Test
    public void changeSetSentOverTheWireTurnsTheOldListIntoTheNewOne() throws Exception {
        SortedObjectList old = list(ErrorType.UNDEFINED, ErrorType.WARNING, ErrorType.INFO);
        SortedObjectList current = list(ErrorType.ERROR, ErrorType.WARNING);

        // the server sends the new list as its change set against the list the client has
        DiffableObject changes = (DiffableObject) current.mergeWith(old);
        // A partial change set, not a full copy, is what the rest of the test sends and applies.
        assertFalse(changes.isComplete());
        MarshallerParams params = new MarshallerParams();
        params.parseEncryption("NONE");
        params.setSerializer("CUSTOM", "116", "JZLIB");
        ElementList sent = new ElementList();
        sent.add(changes);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        MarshallerFactory.create().createMarshaller(params).write(sent, wire);

        ObjectArrayList received = new ObjectArrayList();
        MarshallerFactory.create().createMarshaller(params).read(received, new ByteArrayInputStream(wire.toByteArray()));
        SortedObjectList applied = (SortedObjectList) received.get(0);
        // The change is applied to the same old list it was diffed against, and the result is
        // compared with current element by element.
        applied.applyFrom(old);

        assertEquals(current.size(), applied.size());
        for (int i = 0; i < current.size(); i++)
            assertEquals(current.get(i), applied.get(i));
    }

    @Test
    public void elementInAnEmptySlotOfTheOldListIsSentAndAppliedWhole() {
        ElementList old = new ElementList();
        // The old list's single slot holds null, so the new element has nothing in the old list to
        // be diffed against.
        old.appendUnchecked(null);
        old.markReadOnly();
        IntArrayList numbers = new IntArrayList();
        numbers.add(7);
        ElementList current = new ElementList();
        current.add(numbers);
        current.markReadOnly();

        DiffableObject changes = (DiffableObject) TransferObjects.difference(current, old);
        changes.applyFrom(old);

        assertEquals(current, changes);
    }
}
