// Stand-in for OkGo's com.lzy.okgo.model.Response: the body, or the failure and the HTTP reason phrase.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final String message;

    public Response(T body, Throwable exception, String message) {
        this.body = body;
        this.exception = exception;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** HTTP reason phrase, or null when no HTTP answer came. */
    public String message() {
        return message;
    }
}
