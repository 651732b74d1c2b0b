/*
 * Shows the PayPal menu screen. Its two buttons both open ChooseEmailActivity with the card list
 * and an existing flag, true for the existing-account button and false for the new-account one.
 * The card list arrives through newInstance's arguments, is read back in onCreate, and is put into
 * each intent as it is. The checkout image opens the PayPal personal page in whatever app handles
 * a view intent, and the logout icon works as in NearbyAtmFragment.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.paypal.ChooseEmailActivity;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class PayPalFragment extends MenuItemFragment {
    Activity activity;
    View view;
    BlueButton existingAccountButton,createAccountButton;
    ImageView checkoutImage;
    ArrayList<Card> cards;

    /**
     * Stores cards as a Serializable argument, so every Card in the list must be Serializable as
     * well when the arguments are saved.
     */
    public static PayPalFragment newInstance(ArrayList<Card> cards) {
        PayPalFragment payPalFragment = new PayPalFragment();
        Bundle args = new Bundle();
        args.putSerializable("cards" , cards);
        payPalFragment.setArguments(args);
        return payPalFragment;
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // Unchecked cast. If the fragment was made without newInstance, getArguments returns
            // null, the exception is printed, and cards stays null and is passed on as null.
            cards = (ArrayList<Card>)getArguments().getSerializable("cards");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here for the button handlers below.
        activity = getActivity();
        view = inflater.inflate(RootActivity.isArabic ? R.layout.activity_paypal_ar :R.layout.activity_paypal, container, false);
        // Hides rel when the layout has it; a missing view only prints the trace.
        try {
            (view.findViewById(R.id.rel)).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ImageView) view.findViewById(R.id.logout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        existingAccountButton = (BlueButton) view.findViewById(R.id.btnExistingPayPalAccount);
        createAccountButton = (BlueButton) view.findViewById(R.id.btnCreateNewPayPalAccount);
        checkoutImage = (ImageView) view.findViewById(R.id.checkoutPayPal);

        checkoutImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try
                {
                    // If no app handles the view intent, the start throws and the catch only
                    // prints it, so the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/sa/webapps/mpp/personal"));
                    startActivity(intent);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        existingAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons send the same extras except existing. Request code 10 brings any
                // result back to this fragment.
                Intent intent = new Intent(activity,ChooseEmailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cards" , cards);
                bundle.putBoolean("existing",true);
                intent.putExtras(bundle);
                startActivityForResult(intent,10);
            }
        });

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,ChooseEmailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cards" , cards);
                // existing is false here, the only difference from the button above.
                bundle.putBoolean("existing",false);
                intent.putExtras(bundle);
                startActivityForResult(intent,10);
            }
        });

        return view;
    }
}
