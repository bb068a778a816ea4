/*
 * Small string helpers used when building messages.
 */
package com.fenvetro.dxmarket.client.messaging;

import com.fenvetro.mobtr.collections.ObjectArrayList;

public class MessageUtils {

    /**
     * Lowercases each element and appends ";" after it: ["EURUSD", "Gold"] gives "eurusd;gold;",
     * and an empty list gives "".
     */
    public static String joinLowerCase(ObjectArrayList list) {
        String result = "";
        for (int i = 0; i < list.size(); i++)
            result += ((String)list.get(i)).toLowerCase() + ";";
        return result;
    }

    public static boolean isEmpty(String value) {
        return null == value || "".equals(value);
    }
}
