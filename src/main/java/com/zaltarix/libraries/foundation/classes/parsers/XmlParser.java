/*
 * Turns an XML stream into nested maps by acting as its own SAX handler. parse sets up a stack of
 * maps and a text buffer, hands the stream to Android's Xml.parse, and returns the bottom map of
 * the stack once all events have run. startElement pushes one map per element, filed in its parent
 * under the local name. characters gathers text into the shared buffer, and endElement pops the
 * stack, collapsing a bare element into its trimmed text. The stack and buffer exist only while
 * parse runs, so calls on one instance must not overlap.
 */
package com.zaltarix.libraries.foundation.classes.parsers;

import android.util.Xml;

import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * <p>
 * this class is used to parse data on XML format.
 * </p>
 */
public class XmlParser implements IParser, ContentHandler {

    /** The encoding format. */
    private Xml.Encoding encoding;

    /** The maps. */
    private List<Map<String, Object>> maps;

    /** The buffer to store current value. */
    private StringBuilder buffer;

    /**
     * default constructor.
     */
    public XmlParser() {
        // UTF-8 is the default; setEncoding can change it before parse is called.
        setEncoding(Xml.Encoding.UTF_8);
    }

    /**
     * Get the encoding type.
     * 
     * @return the type of the encoding.
     */
    public Xml.Encoding getEncoding() {
        return encoding;
    }

    /**
     * Set the type of the encoding.
     * 
     * @param anEncoding the encoding to set.
     */
    public void setEncoding(Xml.Encoding anEncoding) {
        encoding = anEncoding;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zaltarix.libraries.foundation.interfaces.parsers.IParser#parse(java
     * .io.InputStream)
     */
    @Override
    public Object parse(InputStream anInput) throws Exception {
        Object result;

        // The handler callbacks read these fields, so they must be set before Xml.parse starts
        // sending events.
        buffer = new StringBuilder();
        maps = new ArrayList<Map<String, Object>>();
        // This root map is never popped by any endElement, so it ends up holding the top-level
        // element under its name; for example "<a>x</a>" yields {a=x}.
        maps.add(new HashMap<String, Object>());
        Xml.parse(anInput, getEncoding(), this);
        result = maps.get(0);
        // Both fields are dropped once the root map has been taken, so no working state is kept
        // between parses.
        maps = null;
        buffer = null;
        return result;
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String str = new String(ch, start, length);

        if (str != null) {
            // Each chunk is appended as delivered, because SAX may split text. The whole text is
            // trimmed once, when its element ends.
            buffer.append(str);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.ContentHandler#endElement(java.lang.String
     * , java.lang.String, java.lang.String)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        int size;
        Map<String, Object> map;
        String text;
        List<Object> array;
        Object tmp;
        Map<String, Object> parentMap;

        // The top of the stack is the map of the element now closing, pushed by the matching
        // startElement.
        size = maps.size();
        map = maps.get(size - 1);
        // Trimming drops the whitespace between tags, so indentation alone never counts as text.
        text = buffer.toString().trim();
        if (text.length() > 0) {
            // An element with no attributes and no children collapses to its text in the parent.
            // For "<r><i>1</i><i>2</i></r>", the second i turns r's entry into ["1", {}], and its
            // end swaps the empty map for "2", giving ["1", "2"] in document order.
            if (map.size() == 0) {
                if (size - 2 >= 0) {
                    tmp = maps.get(size - 2);
                    if (tmp instanceof List) {
                        array = (List<Object>) tmp;
                        array.remove(map);
                        array.add(text);
                    } else if (tmp instanceof Map) {
                        parentMap = (Map<String, Object>) tmp;
                        tmp = parentMap.get(localName);
                        if (tmp instanceof List) {
                            array = (List<Object>) tmp;
                            array.remove(map);
                            array.add(text);
                        } else {
                            parentMap.put(localName, text);
                        }
                    }
                }
            } else {
                // An element that has attributes or children keeps its map and stores its text
                // under "text"; for example, "<a id=\"1\">x</a>" yields {@id=1, text=x}.
                map.put("text", text);
            }
            // The buffer is renewed only after non-blank text has been used; any whitespace left
            // in it is removed by the next trim.
            buffer = new StringBuilder();
        }
        // Pops the closing element so that later siblings are filed in the right parent.
        maps.remove(size - 1);
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
     */
    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
     */
    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.ContentHandler#processingInstruction(java.lang.String
     * , java.lang.String)
     */
    @Override
    public void processingInstruction(String target, String data) throws SAXException {
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    @Override
    public void setDocumentLocator(Locator locator) {
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
     */
    @Override
    public void skippedEntity(String name) throws SAXException {
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    @Override
    public void startDocument() throws SAXException {
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.ContentHandler#startElement(java.lang.String
     * , java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        int size;
        Map<String, Object> map;
        Map<String, Object> tmp;
        int i;
        Object obj;
        List<Object> array;

        size = maps.size();
        map = maps.get(size - 1);
        tmp = new HashMap<String, Object>();
        for (i = 0; i < atts.getLength(); i++) {
            // The "@" prefix keeps attribute keys apart from child element names, which are stored
            // under their plain local names; Locale.US keeps the formatting independent of the
            // device locale.
            tmp.put(String.format(Locale.US, "@%s", atts.getQName(i)), atts.getValue(i));
        }
        obj = map.get(localName);
        // A repeated child name changes the entry from a single value into a list, with the
        // earlier value kept first and the new map appended after it.
        if (obj != null) {
            if (obj instanceof List) {
                array = (List<Object>) obj;
            } else {
                array = new ArrayList<Object>();
                array.add(obj);
                map.put(localName, array);
            }
            array.add(tmp);
        } else {
            map.put(localName, tmp);
        }
        // Pushing the new map makes it the parent of any nested elements and the target of the
        // matching endElement.
        maps.add(tmp);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String
     * , java.lang.String)
     */
    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((encoding == null) ? 0 : encoding.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        XmlParser other = (XmlParser) obj;
        // Equality and hashCode depend only on the encoding, because the other fields are working
        // state that exists only during parse.
        if (encoding != other.encoding) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("XmlParser [encoding=%s]", encoding);
    }
}
