/*
 * Adds no fields to Response, so this answer carries only what Response holds.
 */
package com.privilor.passapp.model.response;

public class ClaimDrinkResponse extends Response {
}
