/*
 * Turns an instrument's symbol into a display name. A fixed override replaces the raw symbol when
 * one exists, then at most one listed suffix and at most one listed prefix are stripped. The
 * tables are static and are filled once when the class loads.
 */
package com.fenvetro.dxmarket.client.symbol.naming;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.Hashtable;
import java.util.List;

/**
 * Maps symbol name.
 */
public class SymbolNameMapper implements SymbolNameResolver {
    private final static List<String> suffixesToStrip = new ObjectArrayList();
    private final static List<String> prefixesToStrip = new ObjectArrayList();
    private static final Hashtable nameOverrides = new Hashtable();

    static {
        suffixesToStrip.add(":TR");

        prefixesToStrip.add("/");
        prefixesToStrip.add(".");

        nameOverrides.put("SPX", "S&P500");
        nameOverrides.put("$DJI", "Dow Jones");
        nameOverrides.put("N225:JP", "Nikkei");
        nameOverrides.put("UKX:FTSE", "FTSE");
        nameOverrides.put("GDAXI:DE", "DAX");
        nameOverrides.put("COMP", "NASDAQ");
        nameOverrides.put("PX1:ENI", "CAC40 Paris");
        nameOverrides.put("XU100:TR", "BIST100");
        nameOverrides.put("XU030:TR", "BIST030");
        nameOverrides.put("/GC", "GOLD");
        nameOverrides.put("/BRN", "Brent");
        nameOverrides.put("/CL", "WTI");
    }

    @Override
    public String getDisplayName(Instrument instrument) {
        // Overrides are looked up on the unstripped symbol, so "XU100:TR" maps to "BIST100" and
        // "/GC" to "GOLD", while an unmapped "ABC:TR" becomes "ABC" and "/ES" becomes "ES".
        String name = mapName(instrument.getSymbol());
        for (String suffix : suffixesToStrip) {
            if (name.endsWith(suffix)) {
                // Because endsWith matched, lastIndexOf finds the suffix itself; break stops after
                // the first match.
                name = name.substring(0, name.lastIndexOf(suffix));
                break;
            }
        }

        for (String prefix : prefixesToStrip) {
            if (name.startsWith(prefix)) {
                name = name.substring(prefix.length());
                break;
            }
        }

        return name;
    }

    protected String mapName(String name) {
        String alt = (String) nameOverrides.get(name);
        return (alt == null) ? name : alt;
    }
}
