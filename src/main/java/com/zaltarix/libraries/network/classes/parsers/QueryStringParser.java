package com.zaltarix.libraries.network.classes.parsers;

import com.zaltarix.libraries.foundation.classes.parsers.TextParser;
import com.zaltarix.libraries.network.classes.utils.StringUtils;

import java.io.InputStream;

/**
 * The {@link com.zaltarix.libraries.network.classes.parsers.QueryStringParser} class is
 * responsible to parse the query string content into object.
 *
 */
public class QueryStringParser extends TextParser {

    @Override
    public Object parse(InputStream anInput) throws Exception {
        // The parent parser reads the stream as text; a null text gives a null result instead of
        // an empty table.
        String txt = (String) super.parse(anInput);
        return txt != null ? StringUtils.hashTableFromQueryString(txt) : null;
    }

}
