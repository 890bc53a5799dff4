// Plain server answer: result flag, message and an optional text payload.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * Every field is a String, result included, and each stays null until its setter runs.
 */
public class SimpleResponse {
    private String result;
    private String message;
    /**
     * Payload kept as plain text; any structure inside it is left to the caller to read.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
