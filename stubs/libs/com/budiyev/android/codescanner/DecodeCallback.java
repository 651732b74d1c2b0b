// Stand-in for DecodeCallback of the budiyev code-scanner library (no registry serves it).
// Called on a worker thread, not on the main thread, as in the real library.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
