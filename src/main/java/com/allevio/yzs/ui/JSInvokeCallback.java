/*
 * Receives the string result of a script run through WFWebView.invokeJs.
 */
package com.allevio.yzs.ui;

public interface JSInvokeCallback {
    void onReceiveValue(String value);
}
