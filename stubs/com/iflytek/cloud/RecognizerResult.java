/*
 * Stand-in for the iFlytek cloud speech service (not rebuilt): one result fragment's JSON.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
