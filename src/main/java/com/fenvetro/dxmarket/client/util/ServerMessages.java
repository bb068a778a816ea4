/*
 * Turns server error info into display text: the error code selects a string resource named
 * server_code_ plus the code, formatted with parameters taken from the param field. An empty code
 * or a missing resource returns the server's message unchanged.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvetro.dxmarket.model.ErrorInfo;

public class ServerMessages {

    public static String getServerMessage(Context context, ErrorInfo errorInfo) {

        // Parameters are split on the literal ^_^ (the carets are escaped for the regex), so
        // "a^_^b" gives a and b; an empty param gives no parameters and the resource is read
        // unformatted.
        String[] params = TextUtils.split(errorInfo.getParam(), "\\^_\\^");

        return resolveString(context, "server_code_", errorInfo.getErrorCode(),
                errorInfo.getMessage(), params);
    }

    public static String resolveString(Context context, String prefix,
                                       String itemName, String itemValue, Object... params) {

        if(TextUtils.isEmpty(itemName)) {
            return itemValue;
        }

        final int res = context.getResources().getIdentifier(prefix + itemName,
                "string", context.getPackageName());

        if(res != 0) {
            itemValue = params.length == 0
                    ? context.getString(res)
                    : context.getString(res, params);
        }

        return itemValue;
    }
}
