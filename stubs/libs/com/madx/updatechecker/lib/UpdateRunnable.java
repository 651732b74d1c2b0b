// Stand-in for UpdateRunnable of the madx update-checker library (Play Store version check; no
// registry serves it): the check touches no network and finds no update, so nothing is shown.
package com.madx.updatechecker.lib;

import android.content.Context;
import android.os.Handler;

public class UpdateRunnable implements Runnable {
    private final Context context;
    private final Handler handler;
    private boolean force;

    public UpdateRunnable(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public UpdateRunnable force(boolean force) {
        this.force = force;
        return this;
    }

    public void start() {
        run();
    }

    /** No newer version is found, so no update dialog is posted. */
    @Override
    public void run() {
    }
}
