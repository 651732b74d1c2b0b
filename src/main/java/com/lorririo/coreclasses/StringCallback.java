/*
 * A callback that delivers one string value to its receiver.
 */
package com.lorririo.coreclasses;

public interface StringCallback {
    void onValue(String result);
}
