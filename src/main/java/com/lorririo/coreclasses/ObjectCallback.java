/*
 * A single-method callback that hands an untyped result object back.
 */
package com.lorririo.coreclasses;

public interface ObjectCallback {
    void onResult(Object result);
}
