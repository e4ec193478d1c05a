/*
 * Checked exception created either from a message or from the cause, such as the I/O error that
 * stopped the request.
 */
package com.brarofen.rpc.http.exception;

/**
 * A request that got no usable response: an I/O failure, or a status other than 2xx.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
