package com.fenvetro.dxmobile.global;

import android.util.Xml;

import java.io.StringReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;

/**
 * The host's part (Robolectric, named in robolectric.properties): Android parses XML text into SAX
 * events with its native Expat, which Robolectric doesn't ship; this hands the same events over from
 * Android's own pull parser, so the app's settings stored as XML (custom servers) are read as on a
 * device.
 */
@Implements(Xml.class)
public class ShadowXml {
    @Implementation
    protected static void parse(String xml, ContentHandler handler) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        handler.startDocument();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                AttributesImpl attributes = new AttributesImpl();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attributes.addAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i),
                        parser.getAttributeName(i), "CDATA", parser.getAttributeValue(i));
                }
                handler.startElement(parser.getNamespace(), parser.getName(), parser.getName(), attributes);
            } else if (event == XmlPullParser.END_TAG) {
                handler.endElement(parser.getNamespace(), parser.getName(), parser.getName());
            } else if (event == XmlPullParser.TEXT) {
                char[] text = parser.getText().toCharArray();
                handler.characters(text, 0, text.length);
            }
        }
        handler.endDocument();
    }
}
