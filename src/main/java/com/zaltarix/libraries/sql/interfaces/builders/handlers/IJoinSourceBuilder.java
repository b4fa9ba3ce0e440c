/*
 * FROM clause builder: a first source followed by a list of join steps. add accepts either a full
 * join step or a bare source.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;

import java.util.List;

public interface IJoinSourceBuilder extends IBuilder {

    ISingleSourceBuilder getSource();

    void setSource(ISingleSourceBuilder source);

    void add(ISingleSourceBuilder source);

    void add(IJoinCoreBuilder joinCore);

    List<IJoinCoreBuilder> getJoins();
}
