/*
 * Checked exception created with a message and the body that failed to parse.
 */
package com.brarofen.rpc.http.exception;

/**
 * A response body that could not be parsed.
 */
public class ContentParseException extends Exception {

    public ContentParseException(String message, String content) {
        super(message);
    }
}
