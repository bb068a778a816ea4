/*
 * Represents one protection option: a price type, an integer level and a parameter rule.
 * Serialization is allowed only from protocol 87, and fields go on the wire in a fixed order:
 * type, level, rule. There are getters only, so values arrive through readFrom or through the copy
 * that createInstance makes. markReadOnly freezes the type and the rule along with the option
 * itself.
 */
package com.fenvetro.dxmarket.api.agreement2.protection;

import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * One protection option of an agreement order: the price type, its level and the rule that bounds its price.
 */
public class OrderOption extends TransferObject implements ElementContainer {
    /**
     * Shared option frozen at class load, holding PriceType.DEFAULT, level 0 and
     * ParameterRuleTO.DEFAULT.
     */
    public static final OrderOption DEFAULT = new OrderOption();
    static { DEFAULT.markReadOnly(); }

    /**
     * Non-null defaults are needed because markReadOnly calls markReadOnly on type and rule
     * directly.
     */
    private PriceType type = PriceType.DEFAULT;
    private int level = 0;
    private ParameterRuleTO rule = ParameterRuleTO.DEFAULT;

    protected void copyTo(OrderOption dest) {
        super.copyFrom(dest);
        dest.type = type;
        dest.level = level;
        dest.rule = rule;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount() is treated as the protocol version; any value under 87 ends the read
        // with InvalidObjectException.
        int protocol = in.getFactoryCount();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // type is read as a custom object and level as a raw int, matching writeSerializable and
        // writeInt in writeTo; mixing these calls would misread the stream.
        type = (PriceType) in.readCustomObject();
        level = in.readInt();
        rule = (ParameterRuleTO) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(type);
        out.writeInt(level);
        out.writeSerializable(rule);
    }

    public PriceType getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public ParameterRuleTO getRule() {
        return rule;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        OrderOption other = (OrderOption) o;
        if (type != null ? !type.equals(other.type) : other.type != null)
            return false;
        if (level != other.level)
            return false;
        if (rule != null ? !rule.equals(other.rule) : other.rule != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        c = 31 * c + (type != null ? type.hashCode() : 0);
        // level is added as-is. For example, with a superclass hash 0, a type hash 2 and level 5,
        // the running value is 2*31 + 5 = 67 before the rule is folded in.
        c = 31 * c + level;
        c = 31 * c + (rule != null ? rule.hashCode() : 0);
        return c;
    }

    @Override
    public boolean markReadOnly() {
        // The level is a primitive and needs no freezing, so only the two nested objects are
        // marked, and only when the superclass call succeeds.
        if (super.markReadOnly()) {
            type.markReadOnly();
            rule.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        OrderOption copy = new OrderOption();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "OrderOption{" +
            "type=" + String.valueOf(type) + ", " +
            "level=" + level + ", " +
            "rule=" + String.valueOf(rule) + ", " +
            super.toString() +
        "}";
    }
}
