/*
 * Turns abstract Operator values into SQLite token text and supplies the bind-parameter
 * placeholder. Each token goes through the inherited add(String), one operator per call. An
 * expression is therefore built as a sequence of single tokens. Keyword pairs, brackets and CASE
 * blocks are assembled by the caller adding operators in order.
 */
package com.zaltarix.libraries.sqlite.classes.builders;

import com.zaltarix.libraries.sql.classes.builders.AbstractExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.Operator;

public class ExpressionBuilder extends AbstractExpressionBuilder {

    /**
     * Maps each Operator to its literal SQLite spelling. An Operator constant with no case here
     * falls out of the switch without adding anything. A null argument throws
     * NullPointerException, because Java switches on an enum by its ordinal.
     */
    @Override
    public void add(Operator o) {
        switch (o) {
            case PLUS:
                this.add("+");
                break;
            case MINUS:
                this.add("-");
                break;
            case MULTIPLY:
                this.add("*");
                break;
            case DIVIDE:
                this.add("/");
                break;
            // SQLite treats "=" and "==" alike as equality; the two cases exist only so either
            // spelling can be produced.
            case EQUAL:
                this.add("=");
                break;
            case DOUBLE_EQUAL:
                this.add("==");
                break;
            case NOT_EQUAL:
                this.add("!=");
                break;
            case LOWER_THAN:
                this.add("<");
                break;
            case LOWER_THAN_OR_EQUAL:
                this.add("<=");
                break;
            case GREATER_THAN:
                this.add(">");
                break;
            case GREATER_THAN_OR_EQUAL:
                this.add(">=");
                break;
            // There are no combined cases, so forms such as IS NOT or NOT IN take two successive
            // add calls, for example IS then NOT.
            case IS:
                this.add("IS");
                break;
            case NOT:
                this.add("NOT");
                break;
            case IN:
                this.add("IN");
                break;
            case LIKE:
                this.add("LIKE");
                break;
            case GLOB:
                this.add("GLOB");
                break;
            case MATCH:
                this.add("MATCH");
                break;
            // SQLite accepts REGEXP in its grammar but fails at run time unless a regexp()
            // function has been defined for the connection.
            case REGEXP:
                this.add("REGEXP");
                break;
            case AND:
                this.add("AND");
                break;
            case OR:
                this.add("OR");
                break;
            // BETWEEN is emitted alone. The AND between its bounds comes from a separate AND
            // operator, for example BETWEEN, value, AND, value.
            case BETWEEN:
                this.add("BETWEEN");
                break;
            case EXISTS:
                this.add("EXISTS");
                break;
            // A CASE expression is built as CASE, then WHEN and THEN pairs around their operands,
            // an optional ELSE, and finally END, each added as its own call.
            case CASE:
                this.add("CASE");
                break;
            case WHEN:
                this.add("WHEN");
                break;
            case THEN:
                this.add("THEN");
                break;
            case ELSE:
                this.add("ELSE");
                break;
            case END:
                this.add("END");
                break;
            case SHIFT_LEFT:
                this.add("<<");
                break;
            case SHIFT_RIGHT:
                this.add(">>");
                break;
            // Brackets are plain tokens; nothing here keeps opening and closing ones balanced.
            case OPEN_BRACKET:
                this.add("(");
                break;
            case CLOSE_BRACKET:
                this.add(")");
                break;
        }
    }

    /**
     * SQLite binds '?' placeholders by position, so the order of the values bound later must match
     * the order in which placeholders were emitted.
     */
    @Override
    public String getBindParamExpression() {
        return "?";
    }
}
