// Answer read only for its message, to spot an expired token.
package com.example.zyh.sxymiaocai.ui.entity;

public class TokenCheckResponse {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
