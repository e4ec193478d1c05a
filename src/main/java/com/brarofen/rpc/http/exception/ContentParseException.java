package com.brarofen.rpc.http.exception;

/**
 * A response body that could not be parsed; keeps the body text.
 */
public class ContentParseException extends Exception {

    private final String content;

    public ContentParseException(String message, String content) {
        super(message);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
