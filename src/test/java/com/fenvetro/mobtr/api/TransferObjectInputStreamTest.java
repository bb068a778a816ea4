/*
 * Writes two enum constants with SerializableOutputStream and reads them back with
 * TransferObjectInputStream, using assertSame to check identity rather than equality.
 */
package com.fenvetro.mobtr.api;

import static org.junit.Assert.assertSame;

import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Enums read from the stream are their classes' constants, as the screens compare them with ==. */
public class TransferObjectInputStreamTest {
    @Test
    public void readEnumIsItsConstant() throws Exception {
        // Writer and reader are built with the same version, the highest one the registry
        // supports.
        int version = com.fenvetro.mobtr.api.io.ClassRegistry.maxSupportedVersion();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerializableOutputStream out = new SerializableOutputStream(bytes, version);
        out.writeSerializable(AlertStatus.TRIGGERED);
        out.writeSerializable(ConditionsLogic.OR);
        out.flush();
        TransferObjectInputStream in = new TransferObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), version);
        assertSame(AlertStatus.TRIGGERED, in.readCustomObject());
        assertSame(ConditionsLogic.OR, in.readCustomObject());
    }
}
