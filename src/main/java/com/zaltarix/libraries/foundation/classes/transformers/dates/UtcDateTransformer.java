/*
 * Formats dates in UTC with a pattern and optional locale, and is also reachable as a shared
 * instance through SingletonManager. transform hands a non-empty String or a Date to
 * DateUtils.formatUtc. A List is mapped element by element through transform itself with null
 * results left out, so nested lists come back as nested lists. A null format, an empty string or
 * any other input type returns null. equals and hashCode compare format and locale together, and
 * application events leave the instance unchanged.
 */
package com.zaltarix.libraries.foundation.classes.transformers.dates;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UtcDateTransformer implements IObjectTransformer, ISingleton {

    private String format;
    private Locale locale;

    public UtcDateTransformer(String format) {
        // The single-argument constructor leaves locale null, which formatUtc receives as is.
        this(format, null);
    }

    public UtcDateTransformer(String format, Locale locale) {
        this.format = format;
        this.locale = locale;
    }

    /**
     * Delegates to SingletonManager, keyed by this class, instead of constructing an instance
     * here.
     */
    public static UtcDateTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(UtcDateTransformer.class);
    }

    @Override
    public Object transform(Object input) {
        if (input instanceof String) {
            String dateString = (String) input;
            // An empty string stops here and yields null without reaching formatUtc.
            if (dateString.length() > 0 && this.format != null) {
                return DateUtils.formatUtc(dateString, this.format, this.locale);
            }
        } else if (input instanceof Date) {
            if (this.format != null) {
                return DateUtils.formatUtc((Date) input, this.format, this.locale);
            }
        } else if (input instanceof List) {
            List<Object> result = new ArrayList<Object>();
            List<?> list = (List<?>) input;
            for (Object listItem : list) {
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
        // With a format whose hash is h and a null locale the result is 31 * (31 + h); a null
        // field adds 0, in line with equals treating two nulls as equal.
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

        UtcDateTransformer other = (UtcDateTransformer) obj;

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
        return String.format("UtcDateTransformer [format=%s, locale=%s]", this.format, this.locale);
    }


    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
