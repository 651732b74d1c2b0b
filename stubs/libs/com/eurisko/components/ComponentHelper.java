// Stand-in for ComponentHelper of the com.eurisko.components UI library (no registry serves it):
// the app only creates it with its context.
package com.eurisko.components;

import android.content.Context;

public class ComponentHelper {
    private final Context context;

    public ComponentHelper(Context context) {
        this.context = context;
    }
}
