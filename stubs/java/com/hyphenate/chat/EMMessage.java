// Stand-in for the Hyphenate chat SDK (not served): a text message with its attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final Map<String, Object> attributes = new HashMap<>();

    /**
     * Hyphenate's EMMessage comes from factory methods and keeps its text in a body; here the text
     * is passed in directly.
     */
    public EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
