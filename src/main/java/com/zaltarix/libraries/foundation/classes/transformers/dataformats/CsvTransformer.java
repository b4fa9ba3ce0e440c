/*
 * Turns a list of rows into CSV text, one line per row, with a field separator that defaults to a
 * comma. transform picks the row shape from the first element. Maps give a header line of the
 * first map's keys, then one line of values per map. Lists give one line each. Every line goes
 * through writeLine, so a separator changed with setFieldSeparator applies to later calls, and
 * input that is not a List yields null.
 */
package com.zaltarix.libraries.foundation.classes.transformers.dataformats;

import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CsvTransformer implements IObjectTransformer {

    private String fieldSeparator;

    public CsvTransformer() {
        this(",");
    }

    public CsvTransformer(String fieldSeparator) {
        this.fieldSeparator = fieldSeparator;
    }

    public String getFieldSeparator() {
        return this.fieldSeparator;
    }

    public void setFieldSeparator(String fieldSeparator) {
        this.fieldSeparator = fieldSeparator;
    }

    @Override
    public String transform(Object input) {
        if (input instanceof List) {
            List<?> list = (List<?>) input;
            // An empty list leaves firstObj null, so neither branch runs and the result is an
            // empty string; a first element that is neither a Map nor a List gives the same.
            Object firstObj = list.isEmpty() ? null : list.get(0);
            StringBuilder sb = new StringBuilder();
            if (firstObj instanceof Map) {
                // The header comes from the first map only; each later line uses that map's own
                // values() order, so columns line up only when every map iterates its keys alike.
                writeLine(sb, ((Map<String, String>) firstObj).keySet());
                List<Map<String, String>> listOfMaps = (List<Map<String, String>>) list;
                for (Map<String, String> map : listOfMaps) {
                    writeLine(sb, map.values());
                }
            } else if (firstObj instanceof List) {
                List<List<String>> listOfLists = (List<List<String>>) list;
                for (List<String> content : listOfLists) {
                    writeLine(sb, content);
                }
            }
            return sb.toString();
        }

        return null;
    }

    private void writeLine(StringBuilder sb, Collection<String> collection) {
        // count is the number of values still to write; for ["a","b","c"] it drops 3, 2, 1, 0 and
        // the line becomes "a,b,c\n".
        int count = collection.size();
        for (String value : collection) {
            sb.append(value);
            // No separator after the last value of the line
            if (--count > 0) {
                sb.append(this.fieldSeparator);
            }
        }
        sb.append("\n");
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With the default "," this gives 31 * 1 + 44 = 75; a null separator adds 0, in line with
        // equals treating two null separators as equal.
        result = prime * result + ((this.fieldSeparator == null) ? 0 : this.fieldSeparator.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CsvTransformer other = (CsvTransformer) obj;
        if (this.fieldSeparator == null) {
            return other.fieldSeparator == null;
        } else {
            return this.fieldSeparator.equals(other.fieldSeparator);
        }
    }

    @Override
    public String toString() {
        return String.format("CsvTransformer [fieldSeparator=%s]", this.fieldSeparator);
    }
}
