/*
 * Base of every response type in this package, holding a status number, a code, a message and a
 * userMessage; the subclasses add their own payload fields next to these.
 */
package com.privilor.passapp.model.response;

/**
 {
 status: Number,
 code: String,
 message: String,
 userMessage: String
 }
 **/

public class Response {

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int status;
    private String code;
    private String message;
    private String userMessage;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
