/*
 * Serialises a nested map into an XML document string with Android's XmlSerializer. transform
 * takes the map's first key as the root element and passes its value to dispatchChild, which
 * routes lists, maps and everything else to the three add overloads. Map keys starting with '@'
 * become attributes of the enclosing element and other keys become child elements. List items are
 * written one after another into the same parent, and scalar values become text. Non-map input
 * goes through CastUtils.ensureString, and an empty map or any serializer exception gives null.
 */
package com.zaltarix.libraries.foundation.classes.transformers.dataformats;

import android.util.Xml;

import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class XmlTransformer implements IObjectTransformer {

    public XmlTransformer() {

    }

    @Override
    public String transform(Object anObject) {
        if (anObject instanceof Map) {
            try {
                Map<String, Object> map = (Map<String, Object>) anObject;
                // Only keys[0] is written; further top-level keys are ignored, and which key comes
                // first depends on the map's iteration order.
                Object[] keys = map.keySet().toArray();
                if (keys.length > 0) {
                    String rootKey = (String) keys[0];
                    XmlSerializer serializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    serializer.setOutput(writer);
                    // For {"root": {"@v": "1", "item": "a<b"}} the declaration is followed by
                    // <root v="1"><item><![CDATA[a<b]]></item></root>.
                    serializer.startDocument("UTF-8", true);
                    serializer.startTag("", rootKey);
                    this.dispatchChild(serializer, map.get(rootKey));
                    serializer.endTag("", rootKey);
                    serializer.endDocument();
                    return writer.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return CastUtils.ensureString(anObject);
        }
        return null;
    }

    private void dispatchChild(XmlSerializer serializer, Object child) throws Exception {
        if (child instanceof List) {
            this.add(serializer, (List<Object>) child);
        } else if (child instanceof Map) {
            this.add(serializer, (Map<String, Object>) child);
        } else {
            this.add(serializer, CastUtils.ensureString(child));
        }
    }

    /**
     * A list adds no wrapper tag: {"root": ["x", "y"]} writes the text "xy" directly inside root.
     */
    private void add(XmlSerializer serializer, List<Object> elements) throws Exception {
        if (elements != null) {
            for (Object object : elements) {
                this.dispatchChild(serializer, object);
            }
        }
    }

    /**
     * The attribute pass runs first because the serializer accepts attributes only while the
     * current start tag is still open.
     */
    private void add(XmlSerializer serializer, Map<String, Object> element) throws Exception {
        Set<String> keys = element.keySet();
        if (keys != null) {
            // Attributes must be written before any child tag
            for (String key : keys) {
                if (this.isAttribute(key)) {
                    this.addAttribute(serializer, key, element.get(key));
                }
            }
            for (String key : keys) {
                if (!this.isAttribute(key)) {
                    serializer.startTag("", key);
                    this.dispatchChild(serializer, element.get(key));
                    serializer.endTag("", key);
                }
            }
        }
    }

    private void add(XmlSerializer serializer, String value) throws Exception {
        // Text holding '&', '<' or '>' goes into a CDATA section instead of escaped text; any
        // other string is written with text().
        if (this.isCDataSection(value)) {
            serializer.cdsect(value);
        } else {
            serializer.text(value);
        }
    }

    private boolean isCDataSection(String value) {
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (c == '&' || c == '<' || c == '>') {
                return true;
            }
        }
        return false;
    }

    private void addAttribute(XmlSerializer serializer, String name, Object value) throws Exception {
        // substring(1) drops the '@', so key "@id" becomes attribute id.
        serializer.attribute("", name.substring(1), CastUtils.ensureString(value));
    }

    private boolean isAttribute(String key) {
        return !StringUtils.isEmpty(key) && key.charAt(0) == '@';
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("XmlTransformer []");
        return builder.toString();
    }
}
