package com.privilor.passapp.model.util;

/**
 * A preferred time of day in the search preferences. SearchPreferencesActivity only declares
 * fields of this type and reads nothing from them.
 */
public class PreferredTime {
}
