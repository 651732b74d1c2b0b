/*
 * Lets the user choose which cards take part in quick view. onCreateView starts
 * QuickViewSettingsTask, and on success keeps the returned product list in quickViewSettings and
 * builds one row per product. Each plus/minus tap writes "true" or "false" into that same list.
 * updateSaveButton compares it, index by index, with the snapshot in selectedCards to enable
 * saving. saveSettings sends the whole list back and, on success, moves a ResideMenuActivity to
 * section 1.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.responses.QuickViewSettingsResponseModel;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.CardSummary;
import com.lorririo.mycards.QuickViewSettingsTask;
import com.lorririo.mycards.SetQuickViewSettingsTask;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class QuickViewSettingsFragment extends MenuItemFragment {

	/**
	 * Filled from the "cards" argument in onCreate, or an empty list when reading it throws.
	 */
	ArrayList<Card> cards;
	View view;
	Activity activity;
	LayoutInflater inflater;

	/**
	 * quickViewSettings holds the live beans that toggles edit; selectedCards holds objects built
	 * from them when rows are created, in the same order, as the baseline.
	 */
	ArrayList<CardSummary> quickViewSettings, selectedCards;

	BlueButton saveButton;
	LinearLayout cardsLayout;

	/**
	 * Will enable/disable {@link #saveButton} if user did any change to quick view settings or not.
	 */
	private void updateSaveButton() {

		// Positional check: index a of quickViewSettings is compared with index a of
		// selectedCards, and the first differing enable value marks a change.
		boolean isChanged = false;
		try {
			for (int a = 0; a < quickViewSettings.size(); a++) {
				if (!quickViewSettings.get(a).getEnableView().equals(selectedCards.get(a).getEnableView())) {
					isChanged = true;
					break;
				}
			}
		} catch (Exception e) {
			// Any exception during the comparison, such as a null enable value, counts as a
			// change, so the button ends up enabled.
			e.printStackTrace();
			isChanged = true;
		}

		// Example: loaded values ["true","false"], the user taps the second card, giving
		// ["true","true"] against the baseline ["true","false"], so index 1 differs and saving is
		// enabled; tapping it again restores equality and disables it.
		if (!isChanged) {
			saveButton.setEnabled(false);
			saveButton.setBackgroundResource(2131165381);
		} else {
			saveButton.setEnabled(true);
			saveButton.setBackgroundResource(2131165298);
		}

	}

	private void addCardViews(final ArrayList<CardSummary> beans) {
		for (int a = 0; a < beans.size(); a++) {

			final CardSummary bean = beans.get(a);
			View item = inflater.inflate(R.layout.item_card_paypal, null);
			ImageView card = (ImageView) item.findViewById(R.id.cardImage);
			ImageView check = (ImageView) item.findViewById(R.id.selected);
            ImageView imgCheck = (ImageView) item.findViewById(R.id.imgCheck);

			// An empty string or "false" shows the plus icon and hides the check overlay; any
			// other value counts as selected, matching isCardSelected.
			if (bean.getEnableView().equals("") || bean.getEnableView().equals("false")) {
				check.setImageResource(R.drawable.plus_btn);
				imgCheck.setVisibility(View.INVISIBLE);
			} else {
				check.setImageResource(R.drawable.minus_btn);
                imgCheck.setVisibility(View.VISIBLE);
            }


			// Added at the same index as bean, which is what updateSaveButton relies on.
			selectedCards.add(new CardSummary(bean));

			final TextView txtCardInfo = (TextView) item.findViewById(R.id.txtCardInfo);

			try {
				txtCardInfo.setText(bean.getProductName().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				card.setTag(bean.getCardArt());
				// The drawable is looked up by the lowercased card-art name; a failure such as a
				// null name is logged and leaves the default image.
				card.setImageResource(getResources().getIdentifier(bean.getCardArt().toLowerCase(), "drawable", activity.getPackageName()));
			} catch (Exception e) {
				e.printStackTrace();
			}


			// The tag is the bean object from the passed list, which is quickViewSettings, so
			// toggling edits the data that saveSettings sends.
			check.setTag(bean);
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CardSummary bean = (CardSummary) v.getTag();
					toggleCard((ImageView) v, bean);
				}
			});


			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});



			cardsLayout.addView(item);
		}

		// Runs once after all rows exist, when live values and baseline match.
		updateSaveButton();
	}

	public static QuickViewSettingsFragment newInstance(ArrayList<Card> myCards) {
		QuickViewSettingsFragment fragment = new QuickViewSettingsFragment();
		Bundle args = new Bundle();
		// onCreate reads this list back under the same "cards" key.
		args.putSerializable("cards", myCards);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The full list is sent with current values, not only the changed entries.
	 */
	private void saveSettings() {

		AppUtils.logMessage("quickViewSettingsBeans>>>>>>" + quickViewSettings.size());
		for (CardSummary obj : quickViewSettings)
			AppUtils.logMessage("quickViewSettingsBeans>>>>obj>>>>>>" + obj.getEnableView());

		new SetQuickViewSettingsTask(activity, quickViewSettings, new ResponseCallback<QuickViewSettingsResponseModel>() {
			@Override
			public void onResponse(ApiResponse<QuickViewSettingsResponseModel> response) {
				if (response.success) {
					if (activity instanceof ResideMenuActivity)
						 ((ResideMenuActivity) activity).showSection(1);
				}
				else {
					// A "401" code sets the last showAlertDialog flag; the dialog shows
					// errorMessage in Arabic and errorTitle otherwise.
					boolean encryptionError = response.code.equals("401");

					AppUtils.showAlertDialog("", RootActivity.isArabic ? response.errorMessage : response.errorTitle, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, encryptionError);
				}
			}
		}).execute();
	}

	/**
	 * Matches the row display: any value other than an empty string or "false" counts as selected.
	 */
	public boolean isCardSelected(String accountSerno) {
		// Linear scan by account serial; returns false when no bean matches.
		for (int i = 0; i < quickViewSettings.size(); i++) {
			if (quickViewSettings.get(i).getAccountSerno().equals(accountSerno) && !quickViewSettings.get(i).getEnableView().equals("") && !quickViewSettings.get(i).getEnableView().equals("false")) {
				return true;
			}
		}
		return false;
	}

	public void toggleCard(ImageView view, CardSummary cardBean) {

		String enable;
		// The direction comes from the list state, not from the icon currently shown.
		if (isCardSelected(cardBean.getAccountSerno())) {
			view.setImageResource(R.drawable.plus_btn);
			enable = "false";
            try {
                // The check overlay is found in the button's direct parent; if that lookup fails,
                // it is logged and only the icon and value change.
                View layout = (View) view.getParent();
                ImageView imgCheck = layout.findViewById(R.id.imgCheck);
                imgCheck.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else {
			view.setImageResource(R.drawable.minus_btn);
			enable = "true";
            try {
                View layout = (View) view.getParent();
                ImageView imgCheck = layout.findViewById(R.id.imgCheck);
                imgCheck.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

		// Because cardBean is the object held in quickViewSettings, the next isCardSelected call
		// sees the new state.
		cardBean.setEnableView(enable);

		updateSaveButton();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// If the arguments are absent, the exception path falls back to an empty list.
			cards = (ArrayList<Card>) getArguments().getSerializable("cards");
		} catch (Exception e) {
			e.printStackTrace();
			cards = new ArrayList<>();
		}

	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		activity = getActivity();
		view = inflater.inflate(RootActivity.isArabic ? R.layout.fragment_quick_view_settings_ar : R.layout.fragment_quick_view_settings, container, false);

		// Kept for addCardViews, which runs later from the task callback.
		this.inflater = inflater;

		saveButton = view.findViewById(R.id.btnSaveCards);
		cardsLayout = view.findViewById(R.id.linCards);

		// Reset before loading so the rows built in the callback fill it in list order.
		selectedCards = new ArrayList<CardSummary>();



		// Loads asynchronously; rows appear only on success, and a failure shows an alert and
		// leaves the layout empty.
		new QuickViewSettingsTask(activity, new ResponseCallback<QuickViewSettingsResponseModel>() {
			@Override
			public void onResponse(ApiResponse<QuickViewSettingsResponseModel> response) {
				if (response.success) 	{
					quickViewSettings = response.data.getProducts();
					addCardViews(quickViewSettings);
				}
				else {
					boolean encryptionError = response.code.equals("401");

					AppUtils.showAlertDialog("", RootActivity.isArabic ? response.errorMessage : response.errorTitle, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, encryptionError);
				}
			}
		}).execute();



		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSettings();
			}
		});

		return view;
	}
}
