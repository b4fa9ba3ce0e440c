package com.zaltarix.libraries.foundation.classes.parsers;

import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Parser class to parse CSV file.
 * </p>.
 */

public class CsvParser implements IParser {

    /** The fied separator character. */
    private String fieldSeparator;

    /** Is header line present ? */
    private boolean headerLinePresent;

    /**
     * Default constructor.
     */
    public CsvParser() {
        // Comma separator and no header line.
        this(",", false);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zaltarix.libraries.foundation.interfaces.parsers.IParser#parse(java
     * .io.InputStream)
     */
    @Override
    public Object parse(InputStream anInput) throws IOException {
        List<?> result;
        String line;
        String[] lineSplit;
        List<String> headers;
        Map<String, String> item;
        int i;
        List<String> content;

        // A null stream gives null rather than an empty list.
        result = null;
        if (anInput != null) {
            // Bytes are decoded with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(anInput));
            headers = null;
            if (headerLinePresent) {
                // With a header line the result is a list of maps from header to value; without
                // one it is a list of lists of fields.
                result = new ArrayList<Map<String, String>>();
                line = br.readLine();
                if (line != null) {
                    // split takes a regular expression, so separators such as "|" or "." must be
                    // given escaped.
                    headers = new ArrayList<String>(Arrays.asList(line.split(fieldSeparator)));
                }
            } else {
                result = new ArrayList<List<String>>();
            }
            while ((line = br.readLine()) != null) {
                // split drops trailing empty fields: "a,b,," gives ["a", "b"].
                lineSplit = line.split(fieldSeparator);
                if (headerLinePresent) {
                    item = new HashMap<String, String>();
                    // Missing trailing fields map to an empty value; extra fields are
                    // ignored. headers is null only when the input is empty, and then this loop
                    // never runs.
                    for (i = 0; i < headers.size(); i++) {
                        item.put(headers.get(i), i < lineSplit.length ? lineSplit[i] : "");
                    }
                    ((List<Map<String, String>>) result).add(item);
                } else {
                    content = new ArrayList<String>();
                    for (i = 0; i < lineSplit.length; i++) {
                        content.add(lineSplit[i]);
                    }
                    ((List<List<String>>) result).add(content);
                }
            }
        }
        return result;
    }

    /**
     * Get the field separator.
     *
     * @return the field separator.
     */
    public String getFieldSeparator() {
        return this.fieldSeparator;
    }

    /**
     * Set the field separator.
     *
     * @param fieldSeparator the field separator to set.
     */
    public void setFieldSeparator(String fieldSeparator) {
        this.fieldSeparator = fieldSeparator;
    }

    /**
     * Constructor.
     *
     * @param fieldsSeparator the fields separator for CSV file to parse.
     * @param isHeaderLinePresent is a header line present ?
     */
    public CsvParser(String fieldsSeparator, boolean isHeaderLinePresent) {
        this.fieldSeparator = fieldsSeparator;
        this.headerLinePresent = isHeaderLinePresent;
    }

    /**
     * Is a header line present ?
     *
     * @return true if the first line is a header line.
     */
    public boolean isHeaderLinePresent() {
        return this.headerLinePresent;
    }

    /**
     * Set whether a header line is present.
     *
     * @param boolValue true if the first line is a header line.
     */
    public void setHeaderLinePresent(boolean boolValue) {
        this.headerLinePresent = boolValue;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.fieldSeparator == null) ? 0 : this.fieldSeparator.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (this.headerLinePresent ? 1231 : 1237);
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
        CsvParser other = (CsvParser) obj;
        if (this.fieldSeparator == null) {
            if (other.fieldSeparator != null) {
                return false;
            }
        }
        else if (!this.fieldSeparator.equals(other.fieldSeparator)) {
            return false;
        }
        return (this.headerLinePresent != other.headerLinePresent) ? false : true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("CsvParser [fieldSeparator=%s, headerLinePresent=%s]", this.fieldSeparator,
            this.headerLinePresent);
    }
}
