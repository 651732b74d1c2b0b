/*
 * Fetches the user's entity data through ApiService, turns it into a card list and broadcasts it,
 * then may show a follow-up dialog whose buttons navigate. doInBackground builds a timestamped,
 * encrypted request from stored session data. onPostExecute builds cards with CardListBuilder,
 * sends them in a permission-guarded broadcast, and picks a path: a PayPal success dialog for a
 * new user on SelectCardForPayPalActivity, a message dialog with an optional link or HTML body, or
 * a Discover/Back dialog on the PayPal screens. The cards and url fields are filled in
 * onPostExecute and read later by the click listeners.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;

import com.lorririo.coreclasses.ApiService;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SecureRequestFactory;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.fragments.PayPalCardSelectFragment;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.requests.EntityRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.mycards.Card;
import com.lorririo.paypal.SelectCardForPayPalActivity;
import com.lorririo.parsing.CardListBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the cards through the entity service.
 * On success parses the response into a list of cards and broadcasts it.
 */
public class CardsLoadTask extends AsyncTask<Void, Void, ApiResponse<EntityResponseModel>>{

	/**
	 * Created in onPreExecute and dismissed at the end of onPostExecute, or earlier on the PayPal
	 * success path, which returns before the common dismissal.
	 */
	ProgressDialog progressDialog;
	Activity activity;

	String message = "";
	String title;
	/**
	 * With htmlMode the message is rendered as HTML, and Back opens ResideMenuActivity with the
	 * cards instead of finishing with result 32.
	 */
	boolean htmlMode=false;

	public CardsLoadTask (Activity activity, String title, String message, boolean htmlMode){
		this.activity=activity;
		this.title=title;
		this.message=message;
		this.htmlMode=htmlMode;
	}

	/**
	 * Leaves htmlMode false: plain-text messages, and Back finishes with a result.
	 */
	public CardsLoadTask (Activity activity, String title, String message){
		this.activity=activity;
		this.title=title;
		this.message=message;
	}

	@Override
	protected void onPreExecute() {
		try {
			// A new dialog on every run, non-cancellable so the user cannot leave it while the
			// request is pending.
			progressDialog=new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			if(RootActivity.isArabic)
				progressDialog.setMessage("تحميل...");
			else
				progressDialog.setMessage("Loading...");
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * On the worker thread, the same UTC timestamp and hashed device ID go into both the encrypted
	 * identity payload and the plain request info, along with a random number, the constant "APPS"
	 * and the username. The entity request adds the client code and the flag "U".
	 */
	@Override
	protected ApiResponse<EntityResponseModel> doInBackground(
			Void... paramArg0) {

		// generate timestamp
		String utcTimestamp = DateUtils.getCurrentUtcTimestamp();
		// get header for jwt
		String jwtHeader = SecureRequestFactory.getJwtHeader(activity);
		// get hashed unique device id

		String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
		// encrypt request
		String encryptedRequestInfo = SecureRequestFactory.encryptIdentityRequest(activity, jwtHeader, hashedDeviceId, utcTimestamp, SessionPrefs.getUsername(activity));
		// create request info model

		RequestInfoModel requestInfoModel = new RequestInfoModel(
				AppUtils.generateRandomNumber(), utcTimestamp, hashedDeviceId,
				"APPS", null, encryptedRequestInfo, SessionPrefs.getUsername(activity));

		// create entity request model

		EntityRequestModel entityRequestModel = new EntityRequestModel(
				requestInfoModel, SessionPrefs.getClientCode(activity), "U");

		// The ApiResponse success flag, data, error texts and code drive onPostExecute.
		return ApiService.getEntity2(activity, entityRequestModel);
	}

	@Override
	protected void onPostExecute(ApiResponse<EntityResponseModel> result) {

		// The whole success path sits in one try block: an exception from building cards or
		// setting up a dialog skips the rest, and only the final dismissal still runs.
		if (result.success) {
			CardListBuilder cardListBuilder;
			try {
				cardListBuilder = new CardListBuilder(result.data);
				cards = cardListBuilder.buildCards();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("cards", cards);
				intent.putExtras(bundle);
				// Only receivers holding "com.lorririo.permissions.cards" get this card list.
				intent.setAction("com.lorririo.changeglobalcard");
				activity.sendBroadcast(intent, "com.lorririo.permissions.cards");

				// A newly created PayPal account (existingUser false) gets the success dialog with
				// createdAccountId as its redirect; the progress dialog is dismissed here because
				// the return skips the common dismissal.
				if(activity instanceof SelectCardForPayPalActivity && !((SelectCardForPayPalActivity) activity).existingUser ){
					showPayPalSuccessDialog(((SelectCardForPayPalActivity) activity).createdAccountId);
					try {
						progressDialog.dismiss();
						progressDialog = null;
					} catch (Exception e) {
					}
					return;
				}else{

					boolean dashboard=false;
					// dashboard is true only when the menu screen currently shows
					// PayPalCardSelectFragment.
					if(activity instanceof ResideMenuActivity){
						dashboard=((ResideMenuActivity)activity).currentFragment() instanceof PayPalCardSelectFragment;
					}

					// A non-empty message outside the PayPal screens gets the message dialog; the
					// PayPal screens get the Discover/Back dialog even with an empty message;
					// otherwise no dialog appears.
					if(!message.equals("")&& !(activity instanceof SelectCardForPayPalActivity) && !dashboard){
						AlertDialog.Builder builder=new AlertDialog.Builder(activity);
						builder.setTitle(title);
						String label="Card Benefit";
						String action="Back";
						if(RootActivity.isArabic) {
							label = "مزايا البطاقة";
							action = "العودة";
						}
						if(message.contains("http://") || message.contains("https://")){
							url=message.split("\\|")[1];
							if (!url.startsWith("http://") && !url.startsWith("https://"))
								url = "http://" + url;
							builder.setMessage(message.split("\\|")[0]);
							builder.setCancelable(true);

							// The link lives in the url field so this listener can read it at
							// click time; it opens the link and then finishes the screen.
							builder.setPositiveButton(label, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent(Intent.ACTION_VIEW,
											Uri.parse(url));
									activity.startActivity(i);
									dialog.dismiss();
									activity.finish();
								}
							});


						}else{
							if(htmlMode){
								try{
									// The two typed characters backslash and n become HTML breaks
									// first, so "A\nB" becomes "A<br />B"; if rendering throws, no
									// message is set.
									builder.setMessage(Html.fromHtml(message.replace("\\n", "<br />")));
								}catch(Exception e){
									e.printStackTrace();
								}

							}else{
								builder.setMessage(message);
							}
						}
						
						builder.setNegativeButton(action, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Plain mode finishes with result code 32 for the caller; HTML
								// mode sorts the cards and opens ResideMenuActivity with them,
								// clearing activities above it.
								if(!htmlMode){
									activity.setResult(32);
									activity.finish();
								}else{
									
									Collections.sort(cards);
									Intent intent = new Intent(activity, ResideMenuActivity.class);
									intent.putExtra("cardsLogin", cards);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									activity.startActivity(intent);
									
								}
							}
						});
						// Skipping show on a finishing activity avoids attaching a dialog to a
						// window that is closing.
						if(!activity.isFinishing())
							builder.show();

					}else if(activity instanceof SelectCardForPayPalActivity || dashboard){
						// Both buttons open ResideMenuActivity with the sorted cards; Discover
						// also sets showDiscover.
						String label1="Discover";
						String label2="Back";
						if(RootActivity.isArabic) {
							label1 = "إكتشف";
							label2 = "العودة";
						}
						AlertDialog.Builder builder=new AlertDialog.Builder(activity);
						builder.setTitle(title);
						builder.setMessage(message);
						builder.setNegativeButton(label2, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Sorting uses Card's natural ordering and happens at click time
								// on the shared cards list.
								Collections.sort(cards);
								Intent intent = new Intent(activity, ResideMenuActivity.class);
								intent.putExtra("cardsLogin", cards);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activity.startActivity(intent);
							}
						});
						builder.setPositiveButton(label1, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Collections.sort(cards);
								try {
									Intent intent = new Intent(activity, ResideMenuActivity.class);
									intent.putExtra("cardsLogin", cards);
									intent.putExtra("showDiscover", true);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									activity.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						if(!activity.isFinishing())
							builder.show();
					}
				}
			}catch(Exception e){

			}
		} else {
			// On failure, Arabic shows errorMessage and English shows errorTitle; the last flag is
			// true only for code "401".
			if(RootActivity.isArabic)
				AppUtils.showAlertDialog("", result.errorMessage, activity, false,"موافق",false,result.code.equals("401"));
			else
				AppUtils.showAlertDialog("", result.errorTitle, activity, false,"OK",false,result.code.equals("401"));
		}
		try {
			progressDialog.dismiss();
			progressDialog = null;
		} catch (Exception e) {
		}
	}


	/**
	 * Written in onPostExecute and read by the click listeners after it has returned.
	 */
	ArrayList<Card> cards;
	String url;

	private void showPayPalSuccessDialog(final String redirectUrl){
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		String btntxt="OK";
		if(RootActivity.isArabic)
			btntxt="موافق";
		builder.setMessage(RootActivity.isArabic?"تم انشاء حساب PayPal الخاص بكم و إضافة بطاقتك بنجاح \nسيتم توجيهك الآن لموقع PayPal لإختيار كلمة السر الخاصه بكم":"Congratulation!Your PayPal account is created and your Card has been added. You will be redirected to PayPal to set your password.");
		// Not cancellable, so the user must press the button, which carries the cards and the
		// redirect onward.
		builder.setCancelable(false);
		builder.setNegativeButton(btntxt, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try{
					Collections.sort(cards);
					Intent intent = new Intent(activity, ResideMenuActivity.class);
					intent.putExtra("cardsLogin", cards);
					// paypalPassword true and the redirect, which is the createdAccountId passed
					// in, go with the sorted cards to ResideMenuActivity.
					intent.putExtra("paypalPassword",true);
					// The link arrives with escaped ampersands. For example, "a=1&amp;b=2" becomes
					// "a=1&b=2".
					intent.putExtra("redirectURL",redirectUrl.replace("&amp;", "&"));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}catch(Exception e){e.printStackTrace();}
			}
		});

		if(!activity.isFinishing())
			builder.show();
	}
}
