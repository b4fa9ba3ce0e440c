/*
 * Single-method contract mapping a content string to its indented string form.
 */
package com.zaltarix.libraries.foundation.interfaces.indenters;

public interface IIndenter {

    String indent(String content);
}
