package com.privilor.passapp.model.util;

/**
 * The eventInformation object of a NotificationEvent. Nothing reads its fields, so none are kept.
 */
public class EventInformation {
}
