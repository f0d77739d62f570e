package com.privilor.passapp.connection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.privilor.passapp.model.response.ErrorResponse;

import java.io.IOException;

import retrofit2.Response;

public class ErrorUtils {

    /**
     * Reads the error body of an unsuccessful response. When it cannot be read, the ErrorResponse
     * is empty and its getError() is null.
     */
    public static ErrorResponse parseError(Response<?> response) {
        ErrorResponse errorResponse = null;
        try {
            errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
        } catch (IOException e) {
            errorResponse = null;
        } catch (JsonParseException e) {
            errorResponse = null;
        }
        if (errorResponse == null) {
            errorResponse = new ErrorResponse();
        }
        return errorResponse;
    }

    /**
     * NETWORK_ERROR when the server could not be reached, UNEXPECTED_ERROR otherwise.
     */
    public static String parseThrowable(Throwable t) {
        if (t instanceof IOException) {
            return "NETWORK_ERROR";
        }
        return "UNEXPECTED_ERROR";
    }
}
