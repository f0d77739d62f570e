package com.privilor.passapp.util;

import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * A local part, an @ and a domain with at least one dot, e.g. name.surname@mail.com.
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}"
                    + "@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
}
