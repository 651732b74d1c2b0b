/*
 * Shows a summary of one card account passed in through the launching Intent. onCreate reads the
 * "card" and "cards" extras, binds the views, wires help dialogs and links to the transactions,
 * how-to-pay and rewards screens, then starts SummaryLoadTask if the network is up or shows a
 * connection banner if not. SummaryLoadTask fetches a rewards-points balance in the background
 * only for eligible cards whose loyalty account is not yet in the static BaseActivity.pointsCache.
 * It parses the reply with BalanceXmlHandler and either caches the balance or shows an alert, then
 * fills every balance view. Because the cache is static, a balance fetched once is reused by later
 * summaries, and the rewards link appears only when the cache holds an entry for the card.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.balance.BalanceXmlHandler;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AccountSummaryActivity extends BaseActivity {

	/**
	 * Alias for the activity, used inside the anonymous listeners and the inner task, where this
	 * would mean the listener or the task.
	 */
	Activity activity = this;

	private TextView accountNameView;
	private TextView accountNumberView;
	private TextView closingBalanceView;
	private TextView recentPaymentsView;
	private TextView recentTransactionsView;
	private TextView currentDuesView;
	private TextView paymentDueView;
	private TextView messageView;
	private TextView sadadView;
	private TextView moneyBackView;
	private TextView dueDateView;
	private TextView howToPayView;

	private TableLayout creditLimitTable;

	private TableRow availableCreditRow;

	private ImageView cardImage;
	private ImageView transactionsButton;
	private ImageView currentDuesHelpButton;
	private ImageView closingBalanceHelpButton;
	private ImageView recentPaymentsHelpButton;
	private ImageView recentTransactionsHelpButton;
	private ImageView creditLimitHelpButton;
	private ImageView availableCreditHelpButton;

	/**
	 * Created in onPreExecute and dismissed and nulled in onPostExecute; when there is no network
	 * it is never created.
	 */
	private ProgressDialog progressDialog;

	private TextView creditLimitLabel;

	private RelativeLayout pendingTransactionsLayout;

	private TextView creditLimitView;
	private TextView availableCreditView;

	/**
	 * The card being summarised; it is read on the main thread and also inside doInBackground.
	 */
	Card card;

	/**
	 * Not displayed here; only forwarded to MrEnquireActivity together with card.
	 */
	ArrayList<Card> cards;

	/**
	 * Formats purchaseAvailable in the current language; onCreate calls it only for non-supplement
	 * cards whose displayPriority is not 10.
	 */
	private void showAvailableCredit() {

		availableCreditView.setText(AppUtils.formatCurrency(card.purchaseAvailable, RootActivity.isArabic));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must define every id looked up below, or findViewById returns null and the
		// later setter calls throw.
		setContentView(RootActivity.isArabic ? R.layout.accountsummary_ar : R.layout.accountsummary);

		Bundle extras = getIntent().getExtras();

		// Unchecked cast of the serialized list; the Intent must carry extras, because getExtras
		// returns null when there are none and this call would then throw.
		cards = (ArrayList<Card>) extras.getSerializable("cards");

		ImageView ivLogout = (ImageView) findViewById(R.id.logout);
		// The logout icon is hidden but still gets a listener; the static LogoutTask.loggingOut
		// flag stops a second logout from starting while one is running.
		AppUtils.hideView(ivLogout);

		ivLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!LogoutTask.loggingOut) {
					new LogoutTask(AccountSummaryActivity.this.activity).execute();
				}
			}
		});

		card = (Card) extras.getSerializable("card");

		messageView = (TextView) findViewById(R.id.message);
		cardImage = (ImageView) findViewById(R.id.imgCard);
		accountNumberView = (TextView) findViewById(R.id.txtAccNumber);
		accountNameView = (TextView) findViewById(R.id.txtAccountName);
		closingBalanceView = (TextView) findViewById(R.id.StmtClosingBalance);
		recentPaymentsView = (TextView) findViewById(R.id.TotalRecentPymt);
		recentTransactionsView = (TextView) findViewById(R.id.TotalRecentTrxn);
		currentDuesView = (TextView) findViewById(R.id.CurrentDues);
		moneyBackView = (TextView) findViewById(R.id.MoneyBackCurrent);
		paymentDueView = (TextView) findViewById(R.id.PaymentDue);

		sadadView = (TextView) findViewById(R.id.SADAD);

		dueDateView = (TextView) findViewById(R.id.stmtDueDate);

		transactionsButton = (ImageView) findViewById(R.id.transactions);

		currentDuesHelpButton = (ImageView) findViewById(R.id.help_CurrentDues);

		availableCreditRow = (TableRow) findViewById(R.id.trAvailableCredit);
		creditLimitView = (TextView) findViewById(R.id.tvCreditLimit);
		creditLimitHelpButton = (ImageView) findViewById(R.id.ivCreditLimitInfo);
		availableCreditView = (TextView) findViewById(R.id.tvAvailableCredit);
		availableCreditHelpButton = (ImageView) findViewById(R.id.ivAvailableCreditInfo);
		creditLimitLabel = (TextView) findViewById(R.id.tvLabelCreditLimit);

		// Each help icon builds a dialog whose title and text follow the language flag; the button
		// listener is empty, so pressing it only closes the dialog.
		currentDuesHelpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (RootActivity.isArabic) {
					builder.setTitle("الرصيد الحالي");
					builder.setMessage("مجموع رصيد كشف حسابك الأخير وكذلك مدفوعاتك، ومستحقاتك والرسوم المتوجبة على حسابك منذ آخر كشف حساب لديك. قد لا يتضمن هذا المجموع المبالغ المتنازع عليها، أو المجمدة، أو أرصدة القروض");
					builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					builder.setTitle("Current Balance");
					builder.setMessage("The sum of your last statement balance as well as your recent payments, credits and charges that have been applied to your account since your last statement. This amount may not contain disputed items, amounts in suspense, or load balances.");
					builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}

				builder.show();
			}
		});

		closingBalanceHelpButton = (ImageView) findViewById(R.id.help_StmtClosingBalance);
		closingBalanceHelpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (RootActivity.isArabic) {
					builder.setTitle("الرصيد السابق");
					builder.setMessage("الرصيد السابق هو الرصيد النهائي كما هو موضح في كشف الحساب الأخير الخاص بك");
					builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					builder.setTitle("Previous balance");
					builder.setMessage("The previous balance is the closing balance as shown on your last statement.");
					builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}

				builder.show();
			}
		});

		recentPaymentsHelpButton = (ImageView) findViewById(R.id.help_TotalRecentPymt);
		recentPaymentsHelpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (RootActivity.isArabic) {
					builder.setTitle("إجمالي المدفوعات الأخيرة");
					builder.setMessage("إجمالي مجموع المدفوعات والمبالغ الائتمانية لحسابك منذ آخر كشف حساب لديك");
					builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					builder.setTitle("Total Recent Payments");
					builder.setMessage("The total amount of your payments and credits that have been applied to your account since your last statement.");
					builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
				builder.show();
			}
		});

		recentTransactionsHelpButton = (ImageView) findViewById(R.id.help_TotalRecentTrxn);
				recentTransactionsHelpButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (RootActivity.isArabic) {
					builder.setTitle("إجمالي العمليات الأخيرة");
					builder.setMessage("المبلغ الإجمالي لكافة مشترياتك المسجّلة على حسابك منذ آخر كشف حساب لديك");
					builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					builder.setTitle("Total Recent Transactions");
					builder.setMessage("The total amount of your purchases that have been applied to your account since your last statement.");
					builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
				builder.show();
					}
				});

		transactionsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, TransactionsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("card", card);
				intent.putExtras(bundle);
				// Every child screen on this page is started with the same request code 10, so
				// results cannot be told apart by code.
				startActivityForResult(intent, 10);

			}
		});

		creditLimitTable = (TableLayout) findViewById(R.id.tblAvailableCreditLimit);
		// displayPriority 10 hides the whole credit-limit table; onPostExecute and the
		// showAvailableCredit guard in onCreate test the same value.
		if (card.displayPriority == 10) {
			creditLimitTable.setVisibility(View.GONE);
		} else {
			// For product "RH" only the credit-limit row stays: the available-credit row is hidden
			// and the label is renamed to the revolving limit; productCode must be non-null or
			// equals throws.
			if (card.productCode.equals("RH")) {
				availableCreditRow.setVisibility(View.GONE);

				if (!RootActivity.isArabic)
					creditLimitLabel.setText("Revolving Credit Limit");
				else
					creditLimitLabel.setText("الحد المتاح للتقسيط");

				creditLimitHelpButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);

						if (RootActivity.isArabic) {
							builder.setTitle("الحد المتاح للتقسيط");
							builder.setMessage("المبلغ المتاح للتقسيط للبطاقة الخضراء");
							builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						} else {
							builder.setTitle("Revolving Credit Limit");
							builder.setMessage("The amount you can revolve on your Green Card");
							builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						}
						builder.show();
					}
				});
			} else {
				// Other products show both rows, each with its own help dialog.
				creditLimitTable.setVisibility(View.VISIBLE);
				creditLimitHelpButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);

						if (RootActivity.isArabic) {
							builder.setTitle("الحد الائتماني");
							builder.setMessage("المبلغ المتاح للتقسيط للبطاقة الخضراء");
							builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						} else {
							builder.setTitle("Credit Limit");
							builder.setMessage("The amount you can revolve on your Green Card");
							builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						}
						builder.show();
					}
				});

				availableCreditHelpButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);

						if (RootActivity.isArabic) {
							builder.setTitle("الرصيد المتوفر");
							builder.setMessage("المبلغ المتبقي من الحد الإئتماني لمشترياتك أو السحب النقدي");
							builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						} else {
							builder.setTitle("Available Credit");
							builder.setMessage("The available credit for spending");
							builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						}
						builder.show();
					}
				});
			}
		}

		howToPayView = (TextView) findViewById(R.id.tvHowToPay);

		howToPayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HowToPayActivity.class);
				startActivityForResult(intent, 10);
			}
		});

		pendingTransactionsLayout = (RelativeLayout) findViewById(R.id.rlPendingTransactions);

		pendingTransactionsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TransactionsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("card", card);
				// Unlike the transactions button, this launch also adds an isPending extra set to
				// true.
				bundle.putSerializable("isPending", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);

			}
		});

		// Balance fields are filled only in onPostExecute, so offline they keep their layout
		// defaults, while available credit is set here directly and does not wait for the task.
		if (AppUtils.isNetworkAvailable(activity)) {
			new SummaryLoadTask().execute();

			if (!SessionPrefs.isSupplementCard(activity)) {
				if (!((card.displayPriority == 10)))
					showAvailableCredit();
			}
		}

		else {
			showConnectionBanner();
		}

	}

	/**
	 * Runs at most one SOAP call for the rewards balance, then does all view binding on the main
	 * thread in onPostExecute.
	 */
	class SummaryLoadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				progressDialog =new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				if (RootActivity.isArabic)
					progressDialog.setMessage("تحميل...");
				else
					progressDialog.setMessage("Loading...");
				progressDialog.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			// A fetch needs all of these: product code not RB, CB, EP or EG; trimmed enrol type
			// starting with Y or equal to A; trimmed status starting with A or N; a non-empty
			// loyalty number; and no cached entry. For example, code "AX", enrol " Y ", status
			// "A", loyalty "123" and an empty cache trigger a call, and any failed test returns
			// "". The check at the end of onPostExecute repeats this condition with the cache test
			// inverted, so the two must stay in step.
			if (!(card.productCode.equals("RB") || card.productCode.equals("CB") || card.productCode.equals("EP") || card.productCode.equals("EG")) && ((card.mrEnrolType.trim().startsWith("Y") || card.mrEnrolType.trim().equals("A")) && (card.accountStatus.trim().startsWith("A") || card.accountStatus.trim().startsWith("N")))
					&& !card.loyaltyAccountNumber.equals("") && !BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {
				// The hashed device id, device signature, stored session key, app token and access
				// key are all sent with the loyalty number.
				String deviceId = DeviceUtils.getHashedDeviceId(activity);
				String signature = DeviceUtils.buildDeviceSignature(activity);
				return SoapServiceClient.getSummaryMR(signature, DeviceUtils.getStoredSessionKey(activity), deviceId, RootActivity.getAppToken(), RootActivity.getAccessKey(), card.loyaltyAccountNumber);
			}

			return "";

		}

		@Override
		protected void onPostExecute(String result) {

			// The cache is checked again on the main thread, and an empty result (no call made)
			// skips parsing.
			if (!BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {
				if (result != null && !result.equals(""))
					try {
						SAXParserFactory saxPF = SAXParserFactory.newInstance();
						saxPF.setNamespaceAware(true);
						// keep external entities in the response from being resolved, where the parser supports it
						try {
							// If the first setFeature throws, the second is never attempted;
							// either way parsing goes on with the factory defaults.
							saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
							saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception e) {
						}
						SAXParser saxP = null;
						XMLReader xmlR = null;

						try {
							// If parser creation fails, xmlR stays null, so setContentHandler
							// throws into the outer catch and neither caching nor any alert
							// happens.
							saxP = saxPF.newSAXParser();
							xmlR = saxP.getXMLReader();
						} catch (ParserConfigurationException e2) {
						} catch (SAXException e) {
						}

						// create an instance of the XmlHandler
						BalanceXmlHandler BalanceXmlH = new BalanceXmlHandler();

						// set the ContentHandler of the XMLReader
						xmlR.setContentHandler(BalanceXmlH);

						// parse the xml file
						try {
							InputSource is = new InputSource();
							is.setCharacterStream(new StringReader(result));

							// Parse errors are swallowed, so the handler keeps whatever fields it
							// had set before the failure.
							xmlR.parse(is);
						} catch (IOException e1) {
						} catch (SAXException e) {
						}

						// Dispatch on errorCode: "000" caches availableBalance; "" (no code
						// parsed) shows a fixed service-unavailable alert; 911 and 921 take their
						// text from AppUtils.getErrorMessage and must be tested before the general
						// "9" prefix; other 9xx and 1xx codes show the server's errorDesc, with
						// the last flag true for 9xx and false for 1xx. Any other code shows
						// nothing.
						if (BalanceXmlH.errorCode.equals("000")) {

							BaseActivity.pointsCache.put(card.loyaltyAccountNumber, BalanceXmlH.availableBalance);


						} else if (BalanceXmlH.errorCode.equals("")) {

							if (RootActivity.isArabic)
								AppUtils.showAlertDialog("",
										"نواجه صعوبة في التواصل مع شركة خدمات البطاقات النموذجية. الرجاء إعادة المحاولة لاحقاً.",
										activity, false, "موافق", false, true);
							else
								AppUtils.showAlertDialog("Example Card Services is unavailable.",
										"We are having difficulty establishing communication with Example Card Services.  We apologize for this inconvenience. Please try again later.",
										activity, false, "OK", false, true);

						} else if (BalanceXmlH.errorCode.equals("911") || BalanceXmlH.errorCode.equals("921")) {

							AppUtils.showAlertDialog("", AppUtils.getErrorMessage(BalanceXmlH.errorCode, 1), activity, false, "OK",
									false, true);

						} else if (BalanceXmlH.errorCode.startsWith("9")) {

							AppUtils.showAlertDialog("", BalanceXmlH.errorDesc, activity, false, "OK", false, true);

						} else if (BalanceXmlH.errorCode.startsWith("1")) {
							AppUtils.showAlertDialog("", BalanceXmlH.errorDesc, activity, false, "OK", false, false);
						}
					} catch (Exception e) {

					}
			}

			// An empty product name falls back to a fixed display name.
			if ("".equals(card.productName))
				accountNameView.setText("Example Bank Business Credit Card");
			else
				accountNameView.setText(card.productName);

			accountNumberView.setText(card.accountNumber);

			if ((card.displayPriority == 10)) {
				creditLimitTable.setVisibility(View.GONE);
			} else {
				creditLimitTable.setVisibility(View.VISIBLE);

				// Revolve or Corporate cards that are not supplements, "RH" cards and the final
				// fallback all show the formatted limit; only Charge cards that miss the earlier
				// branches show the no-preset-limit text.
				if ((card.accountType.equals("Revolve") || card.accountType.equals("Corporate")) && !SessionPrefs.isSupplementCard(activity)) {
					creditLimitView.setText(AppUtils.formatCurrency(card.creditLimit, RootActivity.isArabic));
				} else if (card.productCode.equals("RH")) {
					creditLimitView.setText(AppUtils.formatCurrency(card.creditLimit, RootActivity.isArabic));
				} else if (card.accountType.equals("Charge")) {

					if (!RootActivity.isArabic)
						creditLimitView.setText("No Pre-Set Limit");
					else
						creditLimitView.setText("لا حدود مسبقة");
				} else {
					creditLimitView.setText(AppUtils.formatCurrency(card.creditLimit, RootActivity.isArabic));
				}
			}

			try  {
			// Supplement cards hide the table whatever was decided above.
			if (SessionPrefs.isSupplementCard(activity)) {
				creditLimitTable.setVisibility(View.GONE);
			}
			} catch(Exception e){
				e.printStackTrace();
			}

			// Sign convention: a value without "-" is shown with a " CR" suffix, and a value with
			// "-" has the minus removed; for example "20.00" becomes formatted 20.00 plus " CR",
			// and "-150.00" becomes formatted 150.00.
			String currentDues = card.getCurrentDues();

			if (!currentDues.contains("-")) {
				if (RootActivity.isArabic)
					currentDuesView.setText(AppUtils.formatCurrency(currentDues, true) + " CR");
				else
					currentDuesView.setText(AppUtils.formatCurrency(currentDues, false) + " CR");
			} else {
				if (RootActivity.isArabic)
					currentDuesView.setText(AppUtils.formatCurrency(currentDues.replace("-", ""), true));
				else
					currentDuesView.setText(AppUtils.formatCurrency(currentDues.replace("-", ""), false));
			}

			// Delinquency message logic
			if (AppUtils.parseAmount(card.missedAmount) > 0.0) {
				messageView.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount, "En"));
			} else {
				messageView.setVisibility(View.GONE);
			}

			// The lowercased product code is used as a drawable name, with a fixed default when
			// the code is empty; getIdentifier returns 0 when no drawable of that name exists.
			cardImage.setTag((card.productCode.isEmpty()) ? "SABB" : card.productCode);
			int resourceId = getResources().getIdentifier((((card.productCode.toLowerCase().isEmpty()) ? "sabb" : card.productCode.toLowerCase())), "drawable",
					getPackageName());

			cardImage.setImageResource(resourceId);


			// Closing balance and net balance follow the same CR and minus convention as current
			// dues; recent payments are formatted as they come.
			if (!card.closingBalance.contains("-")) {
				closingBalanceView.setText(AppUtils.formatCurrency(card.closingBalance, RootActivity.isArabic) + " CR");
			} else {
				closingBalanceView.setText(AppUtils.formatCurrency(card.closingBalance.replace("-", ""), RootActivity.isArabic));
			}

			
			recentPaymentsView.setText(AppUtils.formatCurrency(card.currentCredit, RootActivity.isArabic));

			if (!card.netBalance.contains("-")) {
				recentTransactionsView.setText(AppUtils.formatCurrency(card.netBalance, RootActivity.isArabic) + " CR");
			} else {
				recentTransactionsView.setText(AppUtils.formatCurrency(card.netBalance.replace("-", ""), RootActivity.isArabic));
			}

			sadadView.setText(card.sadadNumber);

			// The due date is converted from the UTC pattern to "dd MMM yyyy" in English; an empty
			// date leaves the layout text.
			if (!card.nextDueDate.isEmpty()) {

				dueDateView.setText(DateUtils.reformatDate(card.nextDueDate, "yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", Locale.ENGLISH));
			}

			// The minimum due is parsed to a double and turned back into text, so 150 is passed to
			// formatCurrency as "150.0".
			double paymentDueAmount = AppUtils.parseAmount(card.minimumDue);

			if (RootActivity.isArabic) {
				paymentDueView.setText(AppUtils.formatCurrency("" + paymentDueAmount, true) + "");
			} else {
				paymentDueView.setText(AppUtils.formatCurrency("" + paymentDueAmount, false) + "");
			}

			// The rewards link is shown only once the cache holds this card's loyalty account,
			// whether it was filled just now or by an earlier visit.
			if (!(card.productCode.equals("RB") || card.productCode.equals("CB") || card.productCode.equals("EP") || card.productCode.equals("EG")) && ((card.mrEnrolType.trim().startsWith("Y") || card.mrEnrolType.trim().equals("A")) && (card.accountStatus.trim().startsWith("A") || card.accountStatus.trim().startsWith("N")))
					&& !card.loyaltyAccountNumber.equals("") && BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {
				findViewById(R.id.MrBalance).setVisibility(View.VISIBLE);

				findViewById(R.id.MrBalance).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(activity, MrEnquireActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable("card", card);
						// The rewards screen gets both the selected card and the full list.
						bundle.putSerializable("cards", cards);
						intent.putExtras(bundle);
						startActivityForResult(intent, 10);

					}
				});

			}

			try {
				// If onPreExecute failed to create the dialog, dismiss throws and the catch
				// ignores it.
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}

		}
	}
}
