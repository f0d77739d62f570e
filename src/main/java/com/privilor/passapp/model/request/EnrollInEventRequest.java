package com.privilor.passapp.model.request;

/**
 This is just a dummy object. No payload must be attached to this request.
 **/
public class EnrollInEventRequest {
}
