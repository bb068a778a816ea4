/*
 * Tests two transfer collections. A MapEntry change set is written at version 21, read back in
 * step with the value after it, and applied to the old entry. A fresh ObjectSet accepts an
 * element.
 */
package com.fenvetro.mobtr.api.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class TransferCollectionsTest {

    /** A read-only list of the given numbers. */
    public static IntArrayList numbers(int... values) {
        IntArrayList numbers = new IntArrayList();
        for (int value : values)
            numbers.add(value);
        numbers.markReadOnly();
        return numbers;
    }

    /** An entry whose key did not change goes out without its key, also on a stream of an early protocol. */
    @Test
    public void entryWithUnchangedKeyKeepsTheStreamInStep() throws Exception {
        MapEntry before = new MapEntry("EURUSD", numbers(1));
        MapEntry after = new MapEntry("EURUSD", numbers(1, 2));
        before.markReadOnly();
        after.markReadOnly();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerializableOutputStream out = new SerializableOutputStream(bytes, 21);
        out.writeSerializable(TransferObjects.difference(after, before));
        // If the reader took too many or too few bytes for the entry, the string read next would
        // not be "next".
        out.writeString("next");
        out.flush();

        // The reader must be built with the same version, 21, as the writer above.
        TransferObjectInputStream in = new TransferObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), 21);
        MapEntry update = (MapEntry) in.readCustomObject();
        assertEquals("next", in.readString());
        update.applyFrom(before);
        assertEquals(after, update);
    }

    @Test
    public void newSetTakesElementsOfItsOwn() {
        ObjectSet set = new ObjectSet();
        assertTrue(set.add(numbers(1)));
        assertEquals(1, set.size());
        // A second new set is still empty, so adding to one set does not show in another.
        assertEquals(0, new ObjectSet().size());
    }
}
