/*
 * Tokens an expression builder can append: arithmetic, comparison, logical, pattern-matching, CASE
 * keywords, bit shifts and brackets. NONE stands for no operator.
 */
package com.zaltarix.libraries.sql.interfaces.builders;

public enum Operator {

    NONE,

    PLUS,

    MINUS,

    MULTIPLY,

    DIVIDE,

    EQUAL,

    DOUBLE_EQUAL,

    NOT_EQUAL,

    LOWER_THAN,

    LOWER_THAN_OR_EQUAL,

    GREATER_THAN,

    GREATER_THAN_OR_EQUAL,

    IS,

    NOT,

    IN,

    LIKE,

    GLOB,

    MATCH,

    REGEXP,

    AND,

    OR,

    BETWEEN,

    EXISTS,

    CASE,

    WHEN,

    THEN,

    ELSE,

    END,

    SHIFT_LEFT,

    SHIFT_RIGHT,

    /**
     * The bracket pair lets callers group sub-expressions explicitly.
     */
    OPEN_BRACKET,

    CLOSE_BRACKET
}
