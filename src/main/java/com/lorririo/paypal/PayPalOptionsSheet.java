/*
 * Shows a bottom sheet with two localized actions, updating cards and viewing PayPal transactions.
 * Each tap closes the sheet and then forwards the choice to an optional listener that the host
 * supplies through setListener.
 */
package com.lorririo.paypal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.loginAndRegister.RootActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PayPalOptionsSheet extends BottomSheetDialogFragment {

    /**
     * The host implements these callbacks to react to the two options. Each callback runs once per
     * tap, after dismiss() has been called.
     */
    public interface PayPalOptionsListener {
        void onUpdateCards();
        void onViewTransactions();
    }

    /**
     * This field is null until setListener is called. It is read at tap time, so a listener set
     * after the sheet is shown still receives taps.
     */
    PayPalOptionsListener listener;

    public void setListener(PayPalOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the content here rather than in onCreateView. The suppression silences the lint check
     * on overriding this restricted library method.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_paypal, null);
        // The view must be attached first so that its parent container exists. That container is
        // then made transparent, so only the inflated layout's own background is drawn.
        dialog.setContentView(contentView);

        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);

        TextView tvUpdateCards = (TextView)contentView.findViewById(R.id.tvUpdateCards);
        // The language flag is read once, during setup. Labels do not change if the flag changes
        // while the sheet is open.
        tvUpdateCards.setText(RootActivity.isArabic ? "تحديث بطاقاتك" : "Update Your Cards");
        tvUpdateCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the callback runs. A missing listener is skipped, and
                // any exception it throws is logged.
                dismiss();
                try {
                    if (listener != null) {
                        listener.onUpdateCards();
                    }
                } catch (Exception e) {
                    Log.e("PayPalOptionsSheet", "onUpdateCards failed", e);
                }
            }
        });

        TextView tvViewTransactions = (TextView)contentView.findViewById(R.id.tvViewTransactions);
        tvViewTransactions.setText(RootActivity.isArabic ? "عرض معاملات PayPal" : "View PayPal Transactions");
        tvViewTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                try {
                    if (listener != null) {
                        listener.onViewTransactions();
                    }
                } catch (Exception e) {
                    Log.e("PayPalOptionsSheet", "onViewTransactions failed", e);
                }
            }
        });

        // A back press or a tap outside closes the sheet without calling the listener.
        setCancelable(true);
    }
}
