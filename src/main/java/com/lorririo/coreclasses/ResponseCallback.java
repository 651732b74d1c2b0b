/*
 * A callback that receives a typed ApiResponse with its data and success flag.
 */
package com.lorririo.coreclasses;

public interface ResponseCallback<T> {
    void onResponse(ApiResponse<T> result);
}
