package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractLimitBuilder;

import java.util.Locale;

/**
 * Begin is the offset and end the row count: both positive gives "LIMIT 10, 20". Only end positive
 * gives it alone, e.g. begin 0, end 5 gives "LIMIT 5"; only begin positive gives "LIMIT 10, -1",
 * every row after the offset. Neither positive gives null.
 */
public class LimitBuilder extends AbstractLimitBuilder {

    @Override
    public String buildSQL() {
        int begin = this.getBegin();
        int end = this.getEnd();
        if (begin <= 0 && end <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder("LIMIT ");
        if (begin > 0 && end > 0) {
            builder.append(String.format(Locale.US, "%d, %d", begin, end));
        } else {
            if (begin <= 0) {
                begin = end;
            }
            builder.append(begin);
            if (end <= 0) {
                builder.append(", -1");
            }
        }
        return builder.toString();
    }
}
