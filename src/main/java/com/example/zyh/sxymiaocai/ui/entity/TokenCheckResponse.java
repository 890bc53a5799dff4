// Answer read only for its message, to spot an expired token.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * Has no result or data field, only the message.
 */
public class TokenCheckResponse {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
