/*
 * Reformats JSON text in one pass over its characters. Outside string literals it drops spaces,
 * tabs and line breaks, breaks the line after each opening brace or bracket and each comma and
 * before each closing one, and indents each new line with one tab per open level. Characters
 * inside strings are copied unchanged, and a quote toggles the string state only when it is not
 * escaped.
 */
package com.zaltarix.libraries.foundation.classes.indenters;

import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.indenters.IIndenter;

public class JsonIndenter implements IIndenter {

    public String indent(String aString) {
        if (aString != null) {
            StringBuilder resultSb = new StringBuilder();

            int length = aString.length();
            int tab = 0;
            boolean inQuote = false;
            // For {"a":[1,2]} the output lines are {, a tab then "a":[, two tabs then 1 and a
            // comma, two tabs then 2, a tab then ], and }; an empty {} gives {, a line holding one
            // tab, and }.
            for (int offset = 0; offset < length; offset++) {
                char c = aString.charAt(offset);

                if (!inQuote) {
                    if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                        continue;
                    } else if (c == '{' || c == '[') {
                        tab++;
                        resultSb.append(c).append('\n').append(StringUtils.repeat("\t", tab));
                        continue;
                    } else if (c == '}' || c == ']') {
                        tab--;
                        resultSb.append('\n').append(StringUtils.repeat("\t", tab)).append(c);
                        continue;
                    } else if (c == ',') {
                        resultSb.append(c).append('\n').append(StringUtils.repeat("\t", tab));
                        continue;
                    }
                }
                // Reached for every character inside a string and for other characters outside it,
                // such as colons and digits, which get no added space.
                resultSb.append(c);

                // Toggle the string state on quotes that are not escaped
                if (c == '"') {
                    int length2 = resultSb.length();
                    // The quote just appended sits at length2 - 1, so length2 - 2 is the character
                    // before it. A quote after an odd number of backslashes does not open or close a string.
                    int backslashes = 0;
                    while (length2 - 2 - backslashes >= 0 && resultSb.charAt(length2 - 2 - backslashes) == '\\') {
                        backslashes++;
                    }
                    if (backslashes % 2 == 0) {
                        inQuote = !inQuote;
                    }
                }

            }
            return resultSb.toString();
        }
        return null;
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JsonIndenter [");
        sb.append("]");
        return sb.toString();
    }

}
