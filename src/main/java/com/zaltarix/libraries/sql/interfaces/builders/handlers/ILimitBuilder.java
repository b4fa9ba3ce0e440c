/*
 * LIMIT clause builder storing two integer bounds, named begin and end.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;

public interface ILimitBuilder extends IBuilder {

    int getBegin();

    void setBegin(int begin);

    int getEnd();

    void setEnd(int end);
}
