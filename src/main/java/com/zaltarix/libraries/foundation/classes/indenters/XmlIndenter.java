/*
 * Re-indents XML by parsing it into a tree of nodes and printing that tree with one tab per level.
 * indent(String) gathers text between tags and passes each '<' to readTag, which picks a reader by
 * getCurrentTagType; each reader moves the shared offset to the tag's last character and returns a
 * Node. An open element holds what follows until a close tag, and indent(List) prints the
 * top-level nodes through Node.toString, which writes each closing tag from the stored name.
 */
package com.zaltarix.libraries.foundation.classes.indenters;

import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.indenters.IIndenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XmlIndenter implements IIndenter {
    /**
     * Parse state shared by indent(String) and the readers: the text, the position being read and
     * its length, set at the start of each indent call and cleared at its end.
     */
    private String input;
    private int offset;
    private int length;

    /**
     * Node kinds: open tag, self-closing tag, close tag, text, '<?' header, '<!-' comment and
     * '<![' section.
     */
    private enum TagType {
        NORMAL,
        AUTO_CLOSE,
        CLOSE,
        TEXT,
        HEADER,
        COMMENTS,
        CDATA_SECTION
    }

    /**
     * States of the readNormalTag scanner: name, between attributes, attribute name up to its
     * quote, and quoted value.
     */
    private static final int TAG_STATE_NONE = 0;
    private static final int TAG_STATE_NAME = 1;
    private static final int TAG_STATE_ATTRIBUTE_NAME = 2;
    private static final int TAG_STATE_ATTRIBUTE_VALUE = 4;

    private static class Node {
        private List<Node> children;
        private String content;
        private String name;
        /**
         * Every node stays reachable from the top-level list through children lists, so during a
         * parse this reference is not cleared; top-level nodes never get a parent, so getParent
         * gives null for them.
         */
        private WeakReference<Node> parent;
        private TagType type;

        public void addChild(Node aChild) {
            if (aChild != null) {
                if (children == null) {
                    children = new ArrayList<>();
                }
                aChild.setParent(this);
                children.add(aChild);
            }
        }

        public Node childAt(int anIndex) {
            return children.get(anIndex);
        }

        public int getChildCount() {
            return children != null ? children.size() : 0;
        }

        public String toString() {
            return toString(0);
        }

        /**
         * Prints this node after level tabs, then its children, then an element's closing tag. For
         * <a><b>x</b></a> this gives <a>, a line with a tab and <b>x</b>, then </a> on its own
         * line.
         */
        public String toString(int level) {
            StringBuilder sb = new StringBuilder(StringUtils.repeat("\t", level));
            if (getContent() != null) {
                sb.append(getContent());
            }
            int childCount = getChildCount();
            boolean appendNewLine = false;
            if (childCount > 0) {
                Node child = childAt(0);
                // Children get their own lines, one tab deeper, when there are several or the only
                // one is an element or comment; a lone text, CDATA or self-closing child stays
                // inline, as in <a><b/></a>.
                if (child.getType() == TagType.NORMAL || child.getType() == TagType.COMMENTS || childCount > 1) {
                    appendNewLine = true;
                    for (int i = 0; i < childCount; i++) {
                        sb.append('\n').append(childAt(i).toString(level + 1));
                    }
                } else {
                    sb.append(child.toString(0));
                }
            }
            // The closing tag is rebuilt from the stored name, not copied from the input, and goes
            // on its own line only when the children did.
            if (getType() == TagType.NORMAL && getName() != null) {
                if (appendNewLine) {
                    sb.append('\n').append(StringUtils.repeat("\t", level));
                }
                sb.append(String.format("</%s>", getName()));
            }
            return sb.toString();
        }

        public String getName() {
            return name;
        }

        public void setName(String aName) {
            this.name = aName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String aContent) {
            this.content = aContent;
        }

        public TagType getType() {
            return type;
        }

        public void setType(TagType aType) {
            this.type = aType;
        }

        public Node getParent() {
            return parent != null ? parent.get() : null;
        }

        public void setParent(Node aParent) {
            this.parent = new WeakReference<>(aParent);
        }
    }

    /**
     * Text between tags is trimmed, and whitespace-only text is dropped. Text, comments and CDATA
     * sections are attached to current, or go to the top level outside any open element; a close
     * tag there is ignored. Headers always go to the top level.
     */
    public String indent(String aString) {
        if (aString != null) {
            input = aString;
            length = aString.length();
            List<Node> resultAr = new ArrayList<>();
            Node current = null;
            StringBuilder textBuffer = null;

            offset = 0;
            while (offset < length) {
                char c = input.charAt(offset);
                // Pending text is flushed before the tag is read, so it keeps its place among its
                // siblings.
                if (c == '<') {
                    if (textBuffer != null) {
                        String text = textBuffer.toString().trim();
                        if (text.length() > 0) {
                            Node textNode = new Node();
                            textNode.setType(TagType.TEXT);
                            textNode.setContent(text);
                            if (current == null) {
                                resultAr.add(textNode);
                            } else {
                                current.addChild(textNode);
                            }
                        }
                        textBuffer = null;
                    }
                    // readTag leaves offset on the tag's last character, usually '>', and the
                    // offset++ below steps past it. When it returns null, only the '<' is skipped
                    // and what follows is gathered as text.
                    Node tag = readTag();

                    if (tag != null) {
                        if (tag.getType() == TagType.NORMAL) {
                            if (current == null) {
                                resultAr.add(tag);
                            } else {
                                current.addChild(tag);
                            }
                            current = tag;
                        } else if (tag.getType() == TagType.AUTO_CLOSE) {
                            if (current == null) {
                                resultAr.add(tag);
                            } else {
                                current.addChild(tag);
                            }
                        } else if (tag.getType() == TagType.CLOSE) {
                            // Any close tag goes up one level whatever its name; closing a
                            // top-level element returns current to null because it has no parent.
                            if (current != null) {
                                current = current.getParent();
                            }
                        } else if (tag.type == TagType.HEADER) {
                            resultAr.add(tag);
                        } else if (current == null) {
                            resultAr.add(tag);
                        } else {
                            current.addChild(tag);
                        }
                    }
                } else {
                    if (textBuffer == null) {
                        textBuffer = new StringBuilder();
                    }
                    textBuffer.append(c);
                }
                offset++;
            }

            input = null;
            offset = 0;
            length = 0;
            return indent(resultAr);
        }
        return null;
    }

    private String indent(List<Node> aList) {
        StringBuilder sb = new StringBuilder();
        for (Node node : aList) {
            String s = node.toString();
            if (s != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    private Node readTag() {
        TagType tagType = getCurrentTagType();
        if (tagType == TagType.NORMAL || tagType == TagType.HEADER) {
            return readNormalTag(tagType);
        } else if (tagType == TagType.CLOSE) {
            return readCloseTag();
        } else if (tagType == TagType.COMMENTS) {
            return readCommentTag();
        } else if (tagType == TagType.CDATA_SECTION) {
            return readCDATASectionTag();
        }
        return null;
    }

    /**
     * A '<' followed by a space or at the end of input, or '<!' followed by anything but '-' or
     * '[', gives null, so readTag reads nothing.
     */
    private TagType getCurrentTagType() {
        char c = input.charAt(offset);
        if (c == '<' && offset + 1 < length) {
            char c2 = input.charAt(offset + 1);
            if (c2 == '?') {
                return TagType.HEADER;
            } else if (c2 == '!') {
                if (offset + 2 < length) {
                    char c3 = input.charAt(offset + 2);
                    if (c3 == '-') {
                        return TagType.COMMENTS;
                    } else if (c3 == '[') {
                        return TagType.CDATA_SECTION;
                    }
                }
            } else if (c2 == '/') {
                return TagType.CLOSE;
            } else if (c2 != ' ') {
                return TagType.NORMAL;
            }
        }
        return null;
    }

    /**
     * Copies the tag from '<' to '>' while recording the name, which ends at the first whitespace,
     * '/' or '>'. Whitespace runs between attributes become one space, whitespace in an attribute
     * name is dropped, and a space before '>' is removed: <a  x = "1"  > becomes <a x="1">, named
     * a.
     */
    private Node readNormalTag(TagType aType) {
        StringBuilder sb = new StringBuilder();
        StringBuilder name = new StringBuilder();
        TagType nodeType = aType;
        int state = TAG_STATE_NONE;
        boolean oneAdded = false;
        char quote = 0;

        while (offset < length) {
            char c = input.charAt(offset);
            // Only space, line feed and tab count as whitespace here.
            boolean isSpace = (c == ' ' || c == '\n' || c == '\t');

            if (sb.length() > 0) {
                if (state == TAG_STATE_NAME) {
                    if (!isSpace && c != '/' && c != '>') {
                        name.append(c);
                    } else {
                        if (c == '/') {
                            // A '/' right after the name, as in <br/>, marks the tag self-closing.
                            nodeType = TagType.AUTO_CLOSE;
                        } else if (isSpace) {
                            c = ' ';
                            oneAdded = true;
                        }
                        state = TAG_STATE_NONE;
                    }
                    sb.append(c);

                } else if (state == TAG_STATE_NONE) {
                    if (isSpace) {
                        if (!oneAdded) {
                            sb.append(' ');
                            oneAdded = true;
                        }
                    } else {
                        oneAdded = false;
                        sb.append(c);
                        // '/', '>' and '?' do not start an attribute, so a self-closing '/' or a
                        // header's closing '?' leave the scanner where the '>' check below can end
                        // the tag.
                        if (c == '/' || c == '>' || c == '?') {
                            if (c == '/') {
                                nodeType = TagType.AUTO_CLOSE;
                            }
                        } else {
                            state = TAG_STATE_ATTRIBUTE_NAME;
                        }
                    }
                } else if (state == TAG_STATE_ATTRIBUTE_NAME) {
                    if (!isSpace) {
                        sb.append(c);
                        // The first quote of either kind starts the value and is remembered as its
                        // terminator.
                        if (c == '"' || c == '\'') {
                            quote = c;
                            state = TAG_STATE_ATTRIBUTE_VALUE;
                        }
                    }
                } else if (state == TAG_STATE_ATTRIBUTE_VALUE) {
                    sb.append(c);
                    // The opening quote character, not preceded by a backslash, ends the value.
                    if (c == quote && sb.charAt(sb.length() - 2) != '\\') {
                        state = TAG_STATE_NONE;
                    }
                }

                // The tag ends at a '>' once the scanner is between attributes, which covers a '>'
                // ending the name but not one inside a quoted value.
                if (state == TAG_STATE_NONE && c == '>') {
                    int sbLength = sb.length();
                    if (sb.charAt(sbLength - 2) == ' ') {
                        sb.deleteCharAt(sbLength - 2);
                    }
                    break;
                }
            } else {
                sb.append(c);
                state = TAG_STATE_NAME;
                oneAdded = false;
            }
            offset++;
        }
        Node node = new Node();
        node.setType(nodeType);
        node.setContent(sb.toString());
        node.setName(name.toString());
        return node;
    }

    /**
     * Skips to the '>' and keeps nothing of the close tag, since printing writes the closing tag
     * from the open element's name.
     */
    private Node readCloseTag() {
        while (offset < length) {
            char c = input.charAt(offset);
            if (c == '>') {
                break;
            }
            offset++;
        }
        Node node = new Node();
        node.setType(TagType.CLOSE);
        return node;
    }

    private Node readCommentTag() {
        Node node = new Node();
        node.setType(TagType.COMMENTS);
        node.setContent(readUntilEndOfTag('-'));
        return node;
    }

    private Node readCDATASectionTag() {
        Node node = new Node();
        node.setType(TagType.CDATA_SECTION);
        node.setContent(readUntilEndOfTag(']'));
        return node;
    }

    /**
     * Copies characters verbatim, line breaks included, up to a '>' preceded by two copies of
     * aDoubleChar, so a comment ends at '-->' and a CDATA section at ']]>'; offset is left on that
     * '>'.
     */
    private String readUntilEndOfTag(char aDoubleChar) {
        StringBuilder sb = new StringBuilder();
        while (offset < length) {
            char c = input.charAt(offset);
            sb.append(c);
            if (c == '>') {
                int sbLength = sb.length();
                if (sbLength > 2 && sb.charAt(sbLength - 2) == aDoubleChar && sb.charAt(sbLength - 3) == aDoubleChar) {
                    break;
                }
            }
            offset++;
        }
        return sb.toString();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("XmlIndenter [");
        sb.append("]");
        return sb.toString();
    }

}
