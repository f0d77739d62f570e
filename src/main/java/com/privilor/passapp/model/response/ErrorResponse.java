/*
 * Wraps an error as a nested Response in its error field and defines one not-found code constant.
 */
package com.privilor.passapp.model.response;

public class ErrorResponse {

    public final static String CODE_MODEL_NOT_FOUND = "MODEL_NOT_FOUND";

    private Response error;

    public Response getError() {
        return error;
    }

    public void setError(Response error) {
        this.error = error;
    }
}
