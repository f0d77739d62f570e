/*
 * Holds one ticket's type and code, whether it belongs to a companion, and that companion's name.
 * companion is a primitive that reads false until set, and nothing ties it to companionName being
 * filled.
 */
package com.privilor.passapp.model.util;

/**
 {
 type: String,
 code: String,
 companion: Boolean,
 companionName: String
 }
 **/

public class Ticket {

    private String type;
    private String code;
    private boolean companion;
    private String companionName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isCompanion() {
        return companion;
    }

    public void setCompanion(boolean companion) {
        this.companion = companion;
    }

    public String getCompanionName() {
        return companionName;
    }

    public void setCompanionName(String companionName) {
        this.companionName = companionName;
    }
}
