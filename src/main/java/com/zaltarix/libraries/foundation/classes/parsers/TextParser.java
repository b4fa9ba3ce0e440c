package com.zaltarix.libraries.foundation.classes.parsers;

import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;

import java.io.InputStream;

/**
 * <p>
 * this class is used to read data as UTF-8 text.
 * </p>
 * <p>
 * To parse another text format, extend it, call super.parse and cast the result to String.
 * </p>
 */
public class TextParser implements IParser {

    /**
     * Default constructor.
     */
    public TextParser() {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.zaltarix.libraries.foundation.interfaces.parsers.IParser#parse(java.io
     * .InputStream)
     */
    @Override
    public Object parse(InputStream anInput) throws Exception {
        // A null stream gives null; an empty stream gives "". The text is not trimmed.
        return anInput != null ? new String(StreamUtils.read(anInput), "UTF-8") : null;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The parser holds no state.
        return 1;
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
        // Any text parser equals any other; subclasses add their own class check.
        return obj instanceof TextParser;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "TextParser []";
    }
}
