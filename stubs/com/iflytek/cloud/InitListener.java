/*
 * Stand-in for the iFlytek cloud speech service (not rebuilt).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
