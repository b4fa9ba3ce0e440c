/*
 * Formats date values with a pattern and optional locale held in the instance. transform passes a
 * non-empty String or a Date to DateUtils.format. A List is mapped element by element through
 * transform itself, and elements that come back null are dropped. A null format, an empty string
 * or any other input type gives null. equals and hashCode compare both fields, so two instances
 * with the same format and locale are interchangeable as keys.
 */
package com.zaltarix.libraries.foundation.classes.transformers.dates;

import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTransformer implements IObjectTransformer {

    private String format;
    private Locale locale;

    public DateTransformer(String format) {
        // The single-argument form leaves locale null, which is passed on to DateUtils as is.
        this(format, null);
    }

    public DateTransformer(String format, Locale locale) {
        this.format = format;
        this.locale = locale;
    }

    @Override
    public Object transform(Object input) {
        if (input instanceof String) {
            String dateString = (String) input;
            if (dateString.length() > 0 && this.format != null) {
                return DateUtils.format(dateString, this.format, this.locale);
            }
        } else if (input instanceof Date) {
            if (this.format != null) {
                return DateUtils.format((Date) input, this.format, this.locale);
            }
        } else if (input instanceof List) {
            List<Object> result = new ArrayList<Object>();
            List<?> list = (List<?>) input;
            for (Object listItem : list) {
                // A nested list returns a nested result list, which is never null and so is always
                // kept, even when empty.
                Object transformedValue = this.transform(listItem);
                if (transformedValue != null) {
                    result.add(transformedValue);
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For a null format and locale the result is 31 * (31 * 1 + 0) + 0 = 961, matching equals,
        // which treats null fields on both sides as equal.
        result = prime * result + ((this.format == null) ? 0 : this.format.hashCode());
        result = prime * result + ((this.locale == null) ? 0 : this.locale.hashCode());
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
        DateTransformer other = (DateTransformer) obj;
        if (this.format == null) {
            if (other.format != null) {
                return false;
            }
        } else if (!this.format.equals(other.format)) {
            return false;
        }
        if (this.locale == null) {
            if (other.locale != null) {
                return false;
            }
        } else if (!this.locale.equals(other.locale)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("DateTransformer [format=%s, locale=%s]", this.format, this.locale);
    }
}
