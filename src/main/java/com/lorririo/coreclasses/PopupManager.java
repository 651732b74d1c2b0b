/*
 * Shows an inflated layout in a full-width PopupWindow over an anchor view and can hide it after a
 * delay. The static show* factories share one lazily created instance. They dismiss whatever it is
 * showing, store the anchor and activity, inflate the layout and reset options, then return it so
 * the caller can adjust setters before calling show(). show() builds the window, posts the actual
 * display to the anchor, and may queue dismissTask on the handler. dismiss() cancels that task and
 * closes the window.
 */
package com.lorririo.coreclasses;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

public class PopupManager {

    public static int GRAVITY_TOP = Gravity.TOP;
    public static int GRAVITY_BOTTOM = Gravity.BOTTOM;
    public static int MODE_DEFAULT = 1;
    public static int MODE_ANCHORED = 2;
    public static int MODE_CENTER = 3;
    public static int MODE_FULL = 4;
    public static int MODE_COMPACT = 5;

    private Context context;
    private Activity activity;
    private View anchorView;
    private View contentView;                           // established in inflateLayout
    private PopupWindow popupWindow;                    // established on show
    private boolean matchHeight;
    private boolean dropDown;

    /**
     * Created by the no-arg constructor on the calling thread's Looper, so dismissTask runs on
     * that thread.
     */
    Handler handler;

    private boolean focusable;

    /**
     * Set in show() before the posted display runs, and cleared only when dismiss() closes a
     * window. The factories read it to close the previous popup.
     */
    private boolean showing = false;
    private int gravity = GRAVITY_TOP;
    private int dismissDelay = 1500;
    private int showDelay = 0;


    private String logTag = PopupManager.class.getName();
    Runnable dismissTask;
    /**
     * Shared by getInstance and all three factories, so any factory call reconfigures a popup
     * obtained earlier from them.
     */
    private static PopupManager instance;
    /**
     * Null keeps PopupWindow's default animation. It is boxed so that show() can tell "not set"
     * apart from a style id.
     */
    private Integer animationStyle;
    private TextView messageView;
    private int unusedCode;
    private int extraCount;


    /**
     * Handler() binds to the current thread's Looper and throws on a thread without one, so
     * construct this on a Looper thread such as the main thread.
     */
    public PopupManager() {
        this.handler = new Handler();
        dismissTask = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }

    public PopupManager(View anchorView, Activity activity) {
        this();
        this.activity = activity;
        this.anchorView = anchorView;
    }

    /**
     * A delay of 0 or less schedules nothing. Otherwise any pending dismissal is removed first so
     * only the latest timer counts: calls at 0 ms and 500 ms with 1500 dismiss at 2000 ms.
     */
    private void scheduleDismiss(int dismissDelay) {
        if (dismissDelay > 0) {
            this.handler.removeCallbacks(dismissTask);
            this.handler.postDelayed(dismissTask, dismissDelay);
        }
    }

    /**
     * Lazily creates the shared instance that the factories also reuse.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * Closes a popup the shared instance is still showing before rebinding it, so only one is
     * visible. Resets showDelay to 0 and turns off matchHeight and dropDown. Nothing is displayed
     * until show() is called on the result.
     */
    public static PopupManager showPopup(View view, Activity activity, int mode, @LayoutRes int containerId) {
        if (instance == null) {
            instance = new PopupManager();
        } else if (instance.showing == true) {
            instance.dismiss();
        }
        instance.anchorView = view;
        instance.activity = activity;
        instance.inflateLayout(containerId);
        instance.setShowDelay(0);
        instance.setGravity(mode);
        instance.matchHeight = false;
        instance.dropDown = false;

        return instance;
    }

    /**
     * Same reset as showPopup, but keeps isDropDown. When true, show() places the window below the
     * anchor via showAsDropDown instead of at the gravity position.
     */
    public static PopupManager showPopupDropDown(View view, Activity activity, int mode, @LayoutRes int containerId, boolean isDropDown) {
        if (instance == null) {
            instance = new PopupManager();
        } else if (instance.showing == true) {
            instance.dismiss();
        }
        instance.anchorView = view;
        instance.activity = activity;
        instance.inflateLayout(containerId);
        instance.setShowDelay(0);
        instance.setGravity(mode);
        instance.dropDown = isDropDown;
        instance.matchHeight = false;
        return instance;
    }

    /**
     * Never calls setGravity, so gravity stays whatever the shared instance last had. matchHeight
     * picks full-height or wrap-content height in show().
     */
    public static PopupManager showPopupMatchHeight(View view, Activity activity, @LayoutRes int containerId, boolean matchHeight) {
        if (instance == null) {
            instance = new PopupManager();
        } else if (instance.showing == true) {
            instance.dismiss();
        }
        instance.anchorView = view;
        instance.activity = activity;
        instance.inflateLayout(containerId);
        instance.setShowDelay(0);
        instance.matchHeight = matchHeight;
        instance.dropDown = false;
        return instance;
    }

    /**
     * Removes the pending auto-dismiss first so it cannot fire later against a newer popup. If no
     * window was ever shown, popupWindow is null and the exception is only logged, leaving showing
     * and dropDown unchanged.
     */
    public void dismiss() {
        try {

            this.handler.removeCallbacks(dismissTask);
            this.popupWindow.dismiss();
            showing = false;
            // Clearing dropDown means a later show() on this object uses showAtLocation unless
            // setDropDown is called again.
            this.dropDown = false;
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    public View getContentView() {
        return contentView;
    }

    public int getDismissDelay() {
        return dismissDelay;
    }

    public int getShowDelay() {
        return showDelay;
    }

    public int getGravity() {
        return this.gravity;
    }

    public boolean isDropDown() {
        return dropDown;
    }

    public boolean isMatchHeight() {
        return matchHeight;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setDropDown(boolean shouldDropDow) {
        this.dropDown = shouldDropDow;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setDismissDelay(int dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    public void setShowDelay(int showDelay) {
        this.showDelay = showDelay;
    }

    public void setMatchHeight(boolean isMatchHeight) {
        this.matchHeight = isMatchHeight;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Without an activity nothing is inflated and contentView keeps its previous view. With a null
     * parent, the root's layout_ attributes are not applied, so the sizes given to PopupWindow in
     * show() govern.
     */
    public void inflateLayout(@LayoutRes int containerId) {
        if (this.activity != null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    activity.getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(containerId, null);
        }
    }

    /**
     * Does nothing without an activity, but then needs anchorView set or the post call throws.
     * Width is always MATCH_PARENT.
     */
    public void show() {
        if (this.activity != null) {
            this.showing = true;
            int height = (this.matchHeight) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, focusable);
            if (this.animationStyle != null) {
                this.popupWindow.setAnimationStyle(this.animationStyle);
            }
            // Display runs later from the anchor's UI queue, not inline, with zero offsets in both
            // branches.
            anchorView.post(new Runnable() {
                public void run() {
                    if (dropDown) {
                        popupWindow.showAsDropDown(anchorView, 0, 0);
                    } else {
                        popupWindow.showAtLocation(anchorView, gravity, 0, 0);
                    }
                }
            });
            scheduleDismiss(this.showDelay);
        }
    }


    public interface ViewCallback {
        void onContentReady(View view);
    }

}
