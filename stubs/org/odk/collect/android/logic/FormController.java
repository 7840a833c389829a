// Stands in for org.odk.collect.android.logic.FormController (ODK Collect, not served; only the static XML readers used here).
package org.odk.collect.android.logic;

import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads values out of a filled form's XML. */
public class FormController {
    /** The text of the first element of that name in the XML, or null when there is none. */
    public static String getElementTextContent(String xml, String elementName) {
        if (xml == null) {
            return null;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName(elementName);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a form XML", e);
        }
    }

    /** Whether the first element of that name holds "true" or "1". */
    public static boolean getElementBooleanContent(String xml, String elementName) {
        String text = getElementTextContent(xml, elementName);
        return text != null && ("true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim()));
    }
}
