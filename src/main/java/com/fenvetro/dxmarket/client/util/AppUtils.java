/*
 * Static helpers: lenient number parsing, theme colors by status or side, a search for the first
 * matching order in an orders response, order entry type checks, EditText filter chaining and a
 * Bundle to XML round trip. bundleToXml drives the recursive writeBundle, and xmlToBundle reads
 * the result back with BundleXmlHandler. String lists cross as one %%-joined attribute.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Xml;
import android.widget.EditText;

import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.orderissue.OrdersResponse;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.orderissue.OrdersGroup;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.order.OrderCreator;
import com.fenvetro.dxmarket.library.R;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.collections.ObjectMap;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public final class AppUtils {

    /**
     * Any exception, including the one that null or unparsable text raises, yields defaultValue:
     * "1.5" gives 1.5, and "abc" gives the default.
     */
    public static double parseDoubleOrDefault(String value, double defaultValue) {
        try {
            return Double.valueOf(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Status 1 picks positiveColor, 2 picks negativeColor and anything else neutralColor; the
     * chosen attribute is passed to ThemeResources.getColorAttr.
     */
    public static int getStatusResource(Context context, int coloringStatus) {
        return ThemeResources.getColorAttr(context,
                coloringStatus != 1 ? coloringStatus != 2 ? R.attr.neutralColor : R.attr.negativeColor
                        : R.attr.positiveColor);
    }

    public static Spanned underlined(String str) {
        return Html.fromHtml("<u>"+str+"</u>");
    }


    public interface Predicate<T> {
        boolean test(T t);
    }

    /**
     * Pairs the i-th account with the i-th map of order groups and returns the first account and
     * order the predicate accepts, scanning groups in key set order. No match gives a Pair of two
     * nulls, not null. getAccounts() must be at least as long as getOrders().
     */
    public static Pairs.Pair<Account2, Order> findMatchingEntry(OrdersResponse accountUpdate, Pairs.BiPredicate<Account2, Order> predicate) {

        for(int i = 0; i < accountUpdate.getOrders().size(); i++) {

            Account2 acct = (Account2) accountUpdate.getAccounts().get(i);

            ObjectMap ordersMap = (ObjectMap) accountUpdate.getOrders().get(i);

            for(OrdersGroup group : (Set<OrdersGroup>) ordersMap.keySet()) {

                ElementList ordersGroup = (ElementList) ordersMap.get(group);

                for(int j = 0; j < ordersGroup.size(); j++) {

                    Order order = (Order) ordersGroup.get(j);
                    if(predicate.test(acct, order)) {
                        return new Pairs.Pair<>(acct, order);
                    }
                }
            }
        }

        return new Pairs.Pair<>(null, null);
    }
    
    /**
     * Returns obj itself so the check fits inside an expression.
     */
    public static <T> T requireNonNull(T obj, String message) {

        if(obj == null) {
            throw new NullPointerException(message);
        }
        
        return obj;
    }

    /**
     * For example, a bundle holding name="a" and n=3 becomes a root bundle element keyed "root"
     * that contains a string element and an int element, in key set order. Serializer failures
     * surface as IllegalStateException.
     */
    public static String bundleToXml(Bundle bundle) {

        StringWriter stringWriter = new StringWriter();

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(stringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            writeBundle(xmlSerializer, bundle, "root");
            xmlSerializer.endDocument();

        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }

        return stringWriter.toString();
    }
    
    
    /**
     * A key holding a non-String value also gives null from getString, so that case returns
     * defaultValue too.
     */
    public static String getStringOrDefault(Bundle bundle, String key, String defaultValue) {
        
        final String value = bundle.getString(key);

        return value != null ? value : defaultValue;
    }

    /**
     * Trims each comma part of left against the same part of right with dropMismatchedChar, using
     * only the first two parts. For example, "12,345" against "12,34": "12" matches, and "345"
     * outlasts "34" and loses its last char, giving "12,34".
     */
    public static String alignCommaPairs(String left, String right) {

        final String[] leftArgs = left.split(",");
        final String leftFirst = leftArgs.length > 0 ? leftArgs[0] : "";
        final String leftLast = leftArgs.length > 1 ? leftArgs[1] : "";

        final String[] rightArgs = right.split(",");
        final String rightFirst = rightArgs.length > 0 ? rightArgs[0] : "";
        final String rightLast = rightArgs.length > 1 ? rightArgs[1] : "";

        final StringBuilder builder = new StringBuilder();
        builder.append(dropMismatchedChar(leftFirst, rightFirst, leftFirst));

        // The comma comes back only if left had one, so the result keeps left's shape.
        if(left.contains(",")) {
            builder.append(",");
            builder.append(dropMismatchedChar(leftLast, rightLast, leftLast));
        }

        return builder.toString();
    }

    /**
     * Removes at most one character. At the first index where both strings have a character and
     * they differ, it deletes the character after that index, so "1234" against "1534" gives
     * "124"; a difference on left's last character is skipped. If left outlasts right, its last
     * character goes; otherwise def is returned.
     */
    private static String dropMismatchedChar(String left, String right, String def) {

        for(int i = 0; i < left.length(); ++i) {
            StringBuilder builder = null;
            if(i < right.length()) {
                if(left.charAt(i) != right.charAt(i)) {
                    if(i + 1 < left.length()) {
                        builder = new StringBuilder(left).deleteCharAt(i + 1);
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                builder = new StringBuilder(left).deleteCharAt(left.length() - 1);
            }

            return builder.toString();
        }

        return def;
    }

    // Joins the list items, each followed by the "%%" separator.
    private static String joinWithSeparator(ArrayList<String> list) {

        // ["a","b"] becomes "a%%b%%"; items containing %% would be cut apart when read back.
        final StringBuilder result = new StringBuilder();

        for(String s : list) {
            result.append(s);
            result.append("%%");
        }

        return result.toString();
    }

    /**
     * Empty input gives an empty list, not one empty item. split drops trailing empty parts, so a
     * list of only empty strings comes back empty.
     */
    private static ArrayList<String> splitJoinedList(String xml) {

        final ArrayList<String> result = new ArrayList<>();

        if(!xml.isEmpty()) {
            result.addAll(Arrays.asList(xml.split("%%")));
        }

        return result;
    }

    /**
     * Each bundle start creates a Bundle, stores it in its parent unless it is the outermost one,
     * and pushes it. Value elements fill the bundle on top of the stack. Each bundle end pops,
     * which leaves the outermost bundle in result.
     */
    private static class BundleXmlHandler extends DefaultHandler {

        public Bundle getResult() {
            return result;
        }

        private Bundle result = null;

        private final Stack<Bundle> bundleStack = new Stack<>();


        @Override
        public void endElement(String uri, String localName, String qName) {

            if("bundle".equals(localName)) {
                result = bundleStack.pop();
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {

            final String key = attributes.getValue("", "key");

            if("string".equals(localName)) {
                final String value = attributes.getValue("", "value");
                bundleStack.peek().putString(key, value);

            } else if("bundle".equals(localName)) {
                final Bundle bundle = new Bundle();
                if (!bundleStack.isEmpty()) {
                    bundleStack.peek().putBundle(key, bundle);
                }
                bundleStack.push(bundle);

            } else if("string_array".equals(localName)) {
                final String value = attributes.getValue("", "value");
                bundleStack.peek().putStringArrayList(key, splitJoinedList(value));

            } else if ("int".equals(localName)) {
                final String value = attributes.getValue("", "value");
                bundleStack.peek().putInt(key, Integer.valueOf(value));
            } else if("bool".equals(localName)) {
                final String value = attributes.getValue("", "value");
                // Any value other than "true", ignoring case, reads as false.
                bundleStack.peek().putBoolean(key, Boolean.valueOf(value));
            }
        }
    }

    /**
     * The added filter goes at index 0 of a new array, ahead of the existing filters.
     */
    public static void addInputFilter(EditText editText, InputFilter filter) {

        final InputFilter[] filters = editText.getFilters();

        final InputFilter[] newFilters = new InputFilter[filters.length + 1];
        newFilters[0] = filter;
        System.arraycopy(filters, 0, newFilters, 1, filters.length);
        editText.setFilters(newFilters);
    }

    private static void writeBundle(XmlSerializer xmlSerializer, Bundle bundle, String key) throws IOException {

        xmlSerializer.startTag("", "bundle");       // Bundle start
        {
            xmlSerializer.attribute("", "key", key);

            final Set<String> keys = bundle.keySet();
            for (String entryKey : keys) {

                final Object value = bundle.get(entryKey);
                if (value instanceof Bundle) {
                    writeBundle(xmlSerializer, (Bundle) value, entryKey);

                } else {

                    String tag = null;
                    String textValue = null;
                    if (value instanceof String) {
                        tag = "string";
                        textValue = (String)value;

                    } else if (value instanceof ArrayList) {
                        tag = "string_array";
                        textValue = joinWithSeparator((ArrayList<String>) value);

                    } else if (value instanceof Integer) {
                        tag = "int";
                        textValue = String.valueOf(value);
                    } else if (value instanceof Boolean) {
                        tag = "bool";
                        textValue = String.valueOf(value);
                    }

                    // Null values and types other than String, ArrayList, Integer and Boolean
                    // leave tag null and are dropped, so they don't come back from xmlToBundle.
                    if(tag != null && textValue != null) {
                        xmlSerializer.startTag("", tag); // Value start
                        {
                            xmlSerializer.attribute("", "key", entryKey);
                            xmlSerializer.attribute("", "value", textValue);
                        }
                        xmlSerializer.endTag("", tag); // Value end
                    }
                }
            }
        }
        xmlSerializer.endTag("", "bundle"); // Bundle end
    }

    /**
     * The size bits are compared as numbers, so both large and xlarge screens count as large.
     */
    public static boolean isLargeScreen(Resources resources) {
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isStocksOrderEntry(OrderEntryTypeTO orderEntryType) {

        final String orderEntryTypeCode = orderEntryType.getParameters().getValue(".order_entry_type");

        return "order_entry_type_stocks".equals(orderEntryTypeCode);
    }

    /**
     * Two MARKET types match only on equal market types, and two CHAIN types only on equal chain
     * types; any other pair compares just getType().
     */
    public static boolean areEquivalent(OrderEntryTypeTO left, OrderEntryTypeTO right) {
        if (OrderEntryTypeEnum.MARKET.equals(left.getType()) && OrderEntryTypeEnum.MARKET.equals(right.getType())) {
            return OrderCreator.getMarketType(left).equals(OrderCreator.getMarketType(right));
        }
        if (OrderEntryTypeEnum.CHAIN.equals(left.getType()) && OrderEntryTypeEnum.CHAIN.equals(right.getType())) {
            return OrderCreator.getChainType(left).equals(OrderCreator.getChainType(right));
        }
        return left.getType().equals(right.getType());
    }

    public static int[] concatArrays(int[] left, int[] right) {

        // Returns left itself, not a copy, when right is null or empty; otherwise {1,2} and {3}
        // give a new {1,2,3}.
        if(right == null || right.length == 0) {
            return left;
        }

        final int[] result = new int[left.length + right.length];
        System.arraycopy(left, 0, result, 0, left.length);
        System.arraycopy(right, 0, result, left.length, right.length);

        return result;
    }

    /**
     * Side 1 picks positiveColor, -1 picks negativeColor and anything else neutralColor.
     */
    public static int getSideResource(Context context, int side) {
        return ThemeResources.getColorAttr(context,
                side != -1 ? side != 1 ? R.attr.neutralColor : R.attr.positiveColor
                        : R.attr.negativeColor);
    }

    /**
     * Any failure returns null, and so does text without a bundle element.
     */
    public static Bundle xmlToBundle(String xmlString) {
        
        try {
            final BundleXmlHandler handler = new BundleXmlHandler();
            Xml.parse(xmlString, handler);
            return handler.getResult();

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Works character by character: "hELLO wORLD" becomes "Hello world"; null or empty gives an
     * empty string.
     */
    public static String capitalize(String text) {
        if (text == null || text.length() <= 0) return "";
        char[] chars = text.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        for (int i=1; i<chars.length; i++) chars[i] = Character.toLowerCase(chars[i]);
        return String.valueOf(chars);
    }
}
