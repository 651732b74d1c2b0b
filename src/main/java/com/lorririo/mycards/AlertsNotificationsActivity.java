/*
 * Shows one card's account header, contact details and alert switches, and sends alert and
 * e-statement changes to a SOAP service. onCreate reads the card from the intent and, when the
 * network is up, starts three loads: LoadAccountTask fills the header from the card alone,
 * loadPersonDetails fills email and mobile, and LoadAlertsTask builds one row per alert plus a
 * closing E Statement row. Every switch reports to onCheckedChanged. Turning an alert on opens its
 * detail screen through openAlertDetail, while turning it off or toggling e-statement runs
 * UpdateAlertTask or UpdateStatementTask. Results from the detail and update screens come back
 * through onActivityResult, which reloads the table or the contact details. The three server tasks
 * parse replies with CardListHandler and share one error-code dispatch.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.parsing.CardDetailsMapper;
import com.lorririo.parsing.CardListHandler;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.responses.EntityResponseModel;
import com.eurisko.components.SegmentedRadioGroup;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Implements RadioGroup.OnCheckedChangeListener so that every switch group built in the alerts
 * table reports to the single onCheckedChanged below. That method tells the rows apart by each
 * group's content description.
 */
public class AlertsNotificationsActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Outer-instance reference used as the Context by the inner AsyncTasks, click listeners and
     * dialogs, where a bare this would name the inner object instead of the activity.
     */
    Activity activity = this;
    /**
     * Filled by LoadAlertsTask from the parser's map, which is keyed by notification id. Row
     * clicks and onCheckedChanged look alerts up in it by that id, so it is null until the first
     * successful load.
     */
    HashMap<String, AlertSettings> alertsMap;
    /**
     * Contact values chosen by loadPersonDetails and sent unchanged by UpdateStatementTask. Both
     * start empty, so an e-statement change made before the details arrive sends empty strings.
     */
    String emailText = "", mobileText = "";
    /**
     * Card taken from the launching intent's "card" extra. Its serial number keys the parser and
     * the person-details lookup, and its flags decide which rows appear and how the header reads.
     */
    private Card card;
    private TextView accountCurrency;
    private TextView accountProductName;
    private TextView accountNumber;
    private ImageView cardImage;
    private TextView messageText;
    private TextView accountBalance;
    private TextView creditLimit;
    private ImageView missedImage;
    /**
     * mobileView and emailView show the chosen contact values; updateView is the tap target that
     * opens the email and mobile editor.
     */
    private TextView mobileView, emailView, updateView;
    /**
     * Container of the alert rows. It is cleared with removeAllViewsInLayout before each reload so
     * that rows are not added twice.
     */
    private TableLayout alertsTable;
    /**
     * loadingDialog belongs to LoadAlertsTask, and actionDialog is shared by UpdateStatementTask
     * and UpdateAlertTask. Each is created on demand in onPreExecute and set back to null after
     * dismissal, so the next task builds a fresh one.
     */
    private ProgressDialog loadingDialog, actionDialog, spareDialog;
    /**
     * Set by loadPersonDetails on success and handed to UpdateEmailMobileActivity when the update
     * link is tapped; it stays null until the first successful load.
     */
    PersonDetails personDetails;

    /**
     * class for caching the alerts view fields
     */
    private class AlertViewHolder {
        /**
         * Views found once per inflated row and kept on the row's tag. idView carries the
         * notification id text, which the row click listener reads back to look the alert up in
         * alertsMap.
         */
        public TextView nameView;
        public TextView idView;
        public ImageView infoIcon;
        /**
         * The two-button on/off group. The dimming code in LoadAlertsTask treats child 1 as the on
         * button and child 0 as the off button.
         */
        public SegmentedRadioGroup switchGroup;
    }

    /**
     * Fetches the alert settings for the session and rebuilds alertsTable from them. It is started
     * from onCreate, after a successful alert update, and when a detail screen returns result code
     * 2.
     */
    class LoadAlertsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // The request carries the hashed device id, a device signature, the stored session
                // key, and the app token and access key held by RootActivity. Any exception,
                // including a network failure, becomes an empty response string, which
                // onPostExecute then parses like any other reply.
                String hash = DeviceUtils.getHashedDeviceId(activity);
                String statusCode = SoapServiceClient.readAlerts(
                        DeviceUtils.buildDeviceSignature(activity),
                        DeviceUtils.getStoredSessionKey(activity), hash,
                        RootActivity.getAppToken(), RootActivity.getAccessKey());
                return statusCode;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(final String response) {
            XMLReader xmlreader = null;
            CardListHandler cardListHandler = null;
            // Get the XMLReader of the SAXParser we created
            try {
                // Namespace-aware SAX parsing of the SOAP reply, with external entities turned
                // off. Failures inside this block are swallowed, which leaves the outcome to the
                // error-code checks below.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                try {
                    xmlreader = factory.newSAXParser().getXMLReader();
                    // Do not resolve external entities
                    xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                } catch (SAXException e) {
                }
                // The handler is built for this card's serial number. After parsing, it exposes
                // the three results this method uses: errorCode, errorDesc and
                // cardsByNotificationId.
                cardListHandler = new CardListHandler(card.cardSerialNo);
                xmlreader.setContentHandler(cardListHandler);
                try {
                    InputSource myInputSource = new InputSource();
                    // The whole reply string is read through a StringReader. An empty string from
                    // a failed request makes parse throw, and the exception is caught here.
                    myInputSource
                            .setCharacterStream(new StringReader(response));

                    xmlreader.parse(myInputSource);
                } catch (IOException ioe) {
                    // Error parsing
                } catch (SAXException se) {
                    // Error parsing
                }
            } catch (Exception e) {
                // Error parsing
            }
            // Error codes are checked in this order. "000" builds the table, and an empty code
            // shows the service-unavailable text. "911" and "921" are tested before the general
            // "9" prefix, so they get AppUtils.getErrorMessage text instead of the server's
            // errorDesc. Other codes starting with 9 or 1 show errorDesc. The last showAlertDialog
            // argument, which loadPersonDetails passes as its goToLogin flag, is true for the 9
            // cases and false for the 1 case. A code matching none of these, such as "500", shows
            // no dialog.
            if (cardListHandler.errorCode.equals("000")) {
                try {
                    // Everything up to the end of the table build runs in one try. An exception at
                    // any row stops the build, leaves the rows added so far, and shows no dialog.
                    alertsMap = cardListHandler.cardsByNotificationId;
                    LayoutInflater vi = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Row order follows the iteration order of the map the handler returns, not a
                    // fixed list of alerts.
                    Iterator<Map.Entry<String, AlertSettings>> iter = alertsMap
                            .entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, AlertSettings> entry = iter.next();
                        AlertSettings alert = entry.getValue();
                        // Alert rows are built only when the card's primaryCardFlag is "1". For
                        // any other card every entry is skipped, and the table ends up holding
                        // just the E Statement row added after the loop.
                        if (card.primaryCardFlag.equals("1")) {
                            TableRow alertRow = new TableRow(activity);
                            alertRow.setLayoutParams(new LayoutParams(
                                    LayoutParams.FILL_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                            // The inflated layout depends on the language; the placeholder View is
                            // replaced by either inflate call.
                            View alertView = new View(
                                    activity.getApplicationContext());
                            if (RootActivity.isArabic) {
                                alertView = vi.inflate(
                                        R.layout.item_alert_notification_ar,
                                        null);
                            } else {
                                alertView = vi.inflate(
                                        R.layout.item_alert_notification, null);
                            }
                            // One holder per row, attached as the view's tag. The ids looked up
                            // below must exist in both the Arabic and the English row layouts, or
                            // the lookups return null.
                            AlertViewHolder holder = new AlertViewHolder();
                            holder.nameView = (TextView) alertView
                                    .findViewById(R.id.alert_name);
                            holder.idView = (TextView) alertView
                                    .findViewById(R.id.NotificationID);
                            holder.infoIcon = (ImageView) alertView
                                    .findViewById(R.id.info);
                            holder.switchGroup =
                                    (SegmentedRadioGroup) alertView
                                            .findViewById(R.id.switch_alert);

                            alertView.setTag(holder);
                            alertRow.addView(alertView);

                            // The id text is what the row click listener reads back later to fetch
                            // this alert from alertsMap.
                            holder.idView.setText(alert.notificationId);
                            // Each known notification id gets a fixed label in the current
                            // language and an info icon that opens a one-button dialog describing
                            // it. The descriptions match those that openAlertDetail passes to the
                            // detail screens.
                            if (alert.notificationId.equals("TXNB")) {
                                if (RootActivity.isArabic) {
                                    holder.nameView.setText("العمليات");
                                } else {
                                    holder.nameView.setText("All Transactions");
                                }

                                // The listener reads RootActivity.isArabic when the icon is
                                // tapped, not when the row is built. The dialog's only button
                                // closes it and does nothing else.
                                holder.infoIcon
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AlertDialog.Builder alertDialogBuilder =
                                                        null;
                                                if (RootActivity.isArabic) {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("العمليات");
                                                    alertDialogBuilder
                                                            .setMessage("ارسال تنبيه عند إجراء أي عملية باستخدام بطاقتك.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "موافق",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                } else {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("All Transactions");
                                                    alertDialogBuilder
                                                            .setMessage("Alert me when a transaction is performed on my Cards.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "OK",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                }
                                                alertDialogBuilder.show();
                                            }
                                        });
                            } else if (alert.notificationId.equals("PTRC")) {
                                if (RootActivity.isArabic) {
                                    holder.nameView.setText("تأكيد المدفوعات");
                                } else {
                                    holder.nameView.setText("Payment Received");
                                }

                                holder.infoIcon
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AlertDialog.Builder alertDialogBuilder =
                                                        null;
                                                if (RootActivity.isArabic) {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("تأكيد المدفوعات");
                                                    alertDialogBuilder
                                                            .setMessage("احصل على تأكيد باستلام الدفع.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "موافق",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                } else {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("Payment Received");
                                                    alertDialogBuilder
                                                            .setMessage("Get a confirmation that we have received your payment.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "OK",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                }
                                                alertDialogBuilder.show();
                                            }
                                        });
                            } else if (alert.notificationId.equals("PTRM")) {
                                if (RootActivity.isArabic) {
                                    holder.nameView.setText("تذكير بالمدفوعات");
                                } else {
                                    holder.nameView.setText("Payment Reminder");
                                }

                                holder.infoIcon
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AlertDialog.Builder alertDialogBuilder =
                                                        null;
                                                if (RootActivity.isArabic) {

                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("تذكير بالمدفوعات");
                                                    alertDialogBuilder
                                                            .setMessage("استلم رسالة تذكير قبل تاريخ استحقاق الدفع.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "موافق",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                } else {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("Payment Reminder");
                                                    alertDialogBuilder
                                                            .setMessage("Receive a reminder in advance of your payment due date.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "OK",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                }
                                                alertDialogBuilder.show();
                                            }
                                        });
                            } else if (alert.notificationId.equals("ACSS")) {
                                if (RootActivity.isArabic) {
                                    holder.nameView.setText("ملخص الحسابات");
                                } else {
                                    holder.nameView.setText("Account Snapshot");
                                }

                                holder.infoIcon
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AlertDialog.Builder alertDialogBuilder =
                                                        null;
                                                if (RootActivity.isArabic) {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("ملخص الحسابات");
                                                    alertDialogBuilder
                                                            .setMessage("احصل على نبذة سريعة عن المعلومات المهمة في حسابك والتي تتضمن:الرصيد السابق، إجمالي المدفوعات الأخيرة، إجمالي العمليات الأخيرة، الرصيد الحالي، والمبلغ المستحق.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "موافق",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                } else {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("Account Snapshot");
                                                    alertDialogBuilder
                                                            .setMessage("Get a quick view of important account information including: Previous Balance, Total Recent Payments, Total Recent Transactions, Current Balance, Payment Due.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "OK",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                }
                                                alertDialogBuilder.show();
                                            }
                                        });
                            } else if (alert.notificationId.equals("BGEN")) {
                                if (RootActivity.isArabic) {
                                    holder.nameView.setText("كشف الحساب");
                                } else {
                                    holder.nameView.setText("Statement Generation");
                                }
                                holder.infoIcon
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AlertDialog.Builder alertDialogBuilder =
                                                        null;
                                                if (RootActivity.isArabic) {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("كشف الحساب");
                                                    alertDialogBuilder
                                                            .setMessage("استقبل تنبيه في حالة إصدار كشف الحساب الشهري.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "موافق",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                } else {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("Statement Generation");
                                                    alertDialogBuilder
                                                            .setMessage("Receive a notification when your billing statement is ready.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "OK",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                }
                                                alertDialogBuilder.show();
                                            }
                                        });
                            } else if (alert.notificationId.equals("TXLS")) {
                                if (RootActivity.isArabic) {
                                    holder.nameView.setText("العمليات الأسبوعية");
                                } else {
                                    holder.nameView.setText("List of Transactions");
                                }
                                holder.infoIcon
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AlertDialog.Builder alertDialogBuilder =
                                                        null;
                                                if (RootActivity.isArabic) {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("العمليات الأسبوعية");
                                                    alertDialogBuilder
                                                            .setMessage("سوف يتم إرسال بريد إلكتروني أسبوعي بكل قائمة الأنشطة التي أجريت باستخدام البطاقات.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "موافق",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                } else {
                                                    alertDialogBuilder =
                                                            new AlertDialog.Builder(
                                                                    activity);
                                                    alertDialogBuilder
                                                            .setTitle("List of Transactions");
                                                    alertDialogBuilder
                                                            .setMessage("An email sent once a week listing all activities on your cards.");
                                                    alertDialogBuilder
                                                            .setNegativeButton(
                                                                    "OK",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                        }
                                                                    });
                                                }
                                                alertDialogBuilder.show();
                                            }
                                        });
                            } else if (alert.notificationId.equals("TXNS")) {
                                continue;
                            }
                            // The status comparison ignores case, so "Y" or "y" turns the switch
                            // on, and any other value, including empty, leaves it off. The check
                            // is made before the listener is attached, so setting the initial
                            // state does not call onCheckedChanged and does not send an update to
                            // the server.
                            if (alert.notificationStatus.toLowerCase().equals("y")) {
                                holder.switchGroup.check(R.id.on);
                            } else {
                                holder.switchGroup.check(R.id.off);
                            }
                            holder.switchGroup
                                    .setOnCheckedChangeListener(AlertsNotificationsActivity.this);
                            // The content description carries the notification id, so
                            // onCheckedChanged can find the alert in alertsMap from the group
                            // alone.
                            holder.switchGroup
                                    .setContentDescription(alert.notificationId);
                            // Only the exact value "N" locks the row. Both buttons are disabled,
                            // their backgrounds are dimmed through AppUtils.dimDrawable, and no
                            // row click listener is set, so a locked alert can be neither toggled
                            // nor opened. Any other value, such as "n" or "Y", leaves the row
                            // editable.
                            if (alert.editable.equals("N")) {
                                holder.switchGroup.getChildAt(0).setEnabled(
                                        false);
                                holder.switchGroup.getChildAt(1).setEnabled(
                                        false);
                                // Each button's background is read, dimmed and set back
                                // separately, so the locked row looks inactive as well as ignoring
                                // taps.
                                Drawable on = holder.switchGroup.getChildAt(1)
                                        .getBackground();
                                on = AppUtils.dimDrawable(on, activity);
                                Drawable off = holder.switchGroup.getChildAt(0)
                                        .getBackground();
                                off = AppUtils.dimDrawable(off, activity);
                                ((RadioButton) holder.switchGroup.getChildAt(1))
                                        .setBackgroundDrawable(on);
                                ((RadioButton) holder.switchGroup.getChildAt(0))
                                        .setBackgroundDrawable(off);

                            } else {
                                // Tapping an editable row opens its detail screen with fromOn
                                // false. The id is read from the tapped row's own NotificationID
                                // view, so the listener does not depend on the loop variable.
                                alertRow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String alertId = ((TextView) v
                                                .findViewById(R.id.NotificationID))
                                                .getText().toString();

                                        openAlertDetail(alertId,
                                                alertsMap.get(alertId), false);
                                    }
                                });
                            }
                            // Each alert row is followed by a 2-pixel separator painted rgb(224,
                            // 224, 224). The E Statement row added after the loop gets no
                            // separator.
                            alertsTable.addView(alertRow,
                                    new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.MATCH_PARENT,
                                            TableLayout.LayoutParams.WRAP_CONTENT));
                            TextView sep = new TextView(activity);
                            sep.setText("");
                            sep.setLayoutParams(new LayoutParams(
                                    LayoutParams.FILL_PARENT, 2));
                            sep.setBackgroundColor(Color.rgb(224, 224, 224));
                            alertsTable.addView(sep);
                        }
                    }

                    //ADDING E STATEMENT
                    TableRow alertRow = new TableRow(activity);
                    // The E Statement row is added after all alerts, for primary and non-primary
                    // cards alike. It reuses the alert layout but leaves idView unset, because it
                    // is not in alertsMap and has no row click listener.
                    alertRow.setLayoutParams(new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT));
                    View alertView = new View(activity.getApplicationContext());
                    if (RootActivity.isArabic) {
                        alertView = vi.inflate(
                                R.layout.item_alert_notification_ar, null);
                    } else {
                        alertView = vi.inflate(
                                R.layout.item_alert_notification, null);
                    }
                    AlertViewHolder holder = new AlertViewHolder();
                    holder.nameView = (TextView) alertView
                            .findViewById(R.id.alert_name);
                    holder.infoIcon = (ImageView) alertView
                            .findViewById(R.id.info);
                    holder.switchGroup =
                            (SegmentedRadioGroup) alertView
                                    .findViewById(R.id.switch_alert);
                    alertView.setTag(holder);
                    alertRow.addView(alertView);

                    if (RootActivity.isArabic) {
                        holder.nameView.setText("كشف الحساب الالكتروني");
                    } else {
                        holder.nameView.setText("E Statement");
                    }
                    // Info dialog for the E Statement row; unlike the alert rows, the builder here
                    // is created once, before the language branch.
                    holder.infoIcon
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.Builder alertDialogBuilder =
                                            new AlertDialog.Builder(activity);
                                    if (RootActivity.isArabic) {
                                        alertDialogBuilder
                                                .setTitle("كشف الحساب الالكتروني");
                                        alertDialogBuilder
                                                .setMessage("احصل على كشف حساب إلكتروني تلقائياً على بريدك الإلكتروني بمجرد صدور كشف الحساب.");
                                        alertDialogBuilder
                                                .setNegativeButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int id) {
                                                            }
                                                        });
                                    } else {
                                        alertDialogBuilder
                                                .setTitle("E Statement");
                                        alertDialogBuilder
                                                .setMessage("Receive an e-statement delivered automatically to your email once your account statements have been generated.");
                                        alertDialogBuilder
                                                .setNegativeButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int id) {
                                                            }
                                                        });
                                    }
                                    alertDialogBuilder.show();
                                }
                            });

                    // The e-statement state comes from the card's eStmtFlag, not from the alerts
                    // reply. When the flag is "y" in any case, the switch shows on and both
                    // buttons are disabled and dimmed, so e-statement can be switched on here but
                    // not back off. Otherwise the switch shows off and stays usable.
                    if (card.eStmtFlag.toLowerCase().equals("y")) {
                        holder.switchGroup.check(R.id.on);
                        holder.switchGroup.getChildAt(0).setEnabled(false);
                        holder.switchGroup.getChildAt(1).setEnabled(false);
                        Drawable on =
                                holder.switchGroup.getChildAt(1).getBackground();
                        on = AppUtils.dimDrawable(on, activity);
                        Drawable off =
                                holder.switchGroup.getChildAt(0).getBackground();
                        off = AppUtils.dimDrawable(off, activity);
                        ((RadioButton) holder.switchGroup.getChildAt(1))
                                .setBackgroundDrawable(on);
                        ((RadioButton) holder.switchGroup.getChildAt(0))
                                .setBackgroundDrawable(off);
                    } else {
                        holder.switchGroup.check(R.id.off);
                    }
                    // The listener is attached after the initial check, for the same reason as on
                    // the alert rows. The content description "E Statement" is the key that
                    // onCheckedChanged tests before any alertsMap lookup.
                    holder.switchGroup
                            .setOnCheckedChangeListener(AlertsNotificationsActivity.this);
                    holder.switchGroup.setContentDescription("E Statement");
                    alertsTable.addView(alertRow,
                            new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT));
                } catch (Exception e) {
                }

            } else if (cardListHandler.errorCode.equals("")) {
                // An empty error code gets a fixed service-unavailable message. In Arabic the
                // title is left empty and the button label switches to the Arabic text.
                Activity ctx = null;
                String title = "";
                String msg = "";
                String btn = "OK";
                if (RootActivity.isArabic) {
                    ctx = activity;
                    title = "";
                    msg =
                            "نواجه صعوبة في التواصل مع شركة المثال للخدمات. الرجاء إعادة المحاولة لاحقاً.";
                    btn = "موافق";
                } else {
                    ctx = activity;
                    title = "Example Card Services is unavailable.";
                    msg =
                            "We are having difficulty establishing communication with Example Card Services.  We apologize for this inconvenience. Please try again later.";
                }
                AppUtils.showAlertDialog(title, msg, ctx, false, btn, false,
                        true);
            } else if (cardListHandler.errorCode.equals("911")
                    || cardListHandler.errorCode.equals("921")) {

                // These two codes take their message from AppUtils.getErrorMessage with the
                // argument 1, rather than from the server's errorDesc.
                String title = "";
                String msg =
                        AppUtils.getErrorMessage(cardListHandler.errorCode, 1);
                String btn = "OK";
                AppUtils.showAlertDialog(title, msg, activity, false, btn,
                        false, true);

            } else if (cardListHandler.errorCode.startsWith("9")) {
                AppUtils.showAlertDialog("", cardListHandler.errorDesc,
                        activity, false, "OK", false, true);
            } else if (cardListHandler.errorCode.startsWith("1")) {
                AppUtils.showAlertDialog("", cardListHandler.errorDesc,
                        activity, false, "OK", false, false);
            }

            // The loading dialog is dismissed whatever the outcome. The catch covers a dialog that
            // was never created because onPreExecute failed, and nulling the field makes the next
            // load build a new one.
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception ex) {
            }

        }

        @Override
        protected void onPreExecute() {
            try {
                // A non-null dialog is reused, so back-to-back loads share one dialog. It is not
                // cancelable, so the user waits for onPostExecute to dismiss it.
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(activity);
                    loadingDialog.setCancelable(false);
                    if (RootActivity.isArabic) {
                        loadingDialog.setMessage("تحميل...");
                    } else {
                        loadingDialog.setMessage("Loading...");
                    }
                }
                loadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the account header from the card extra alone. doInBackground does no work, so the task
     * only moves the filling into onPostExecute on the UI thread.
     */
    class LoadAccountTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return "";
        }

        @Override
        protected void onPostExecute(final String response) {
            // A null currency code falls back to "682" before AppUtils.getCurrencyCode converts
            // it. An empty product name falls back to a fixed English product name.
            accountCurrency.setText(AppUtils
                    .getCurrencyCode(card.currencyCode == null ? "682"
                            : card.currencyCode));
            accountProductName
                    .setText("".equals(card.productName) ? "Example Business Credit Card"
                            : card.productName);
            accountNumber.setText(card.accountNumber);
            String ext = "";
            // The limit line appears only for Revolve or Corporate accounts that are not
            // supplementary cards, and other accounts get an empty limit line. The limit is
            // formatted with the second argument fixed at true, whereas the balance below passes
            // the language flag.
            if ((card.accountType.equals("Revolve") || card.accountType
                    .equals("Corporate"))
                    && !SessionPrefs.isSupplementCard(activity)) {
                if (RootActivity.isArabic) {
                    ext =
                            "الحد الائتماني: "
                                    + AppUtils
                                    .formatCurrency(card.creditLimit,
                                            true);
                } else {
                    ext =
                            "Limit: "
                                    + AppUtils
                                    .formatCurrency(card.creditLimit,
                                            true);
                }
                creditLimit.setText(ext);
            } else {
                creditLimit.setText(ext);
            }
            try {
                // Supplementary cards have their balance view disabled and hidden, but the balance
                // text below is still computed and set on it.
                if (SessionPrefs.isSupplementCard(activity)) {
                    AppUtils.disableAndHideView(accountBalance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The sign in the balance string picks the suffix. "150.00" becomes "Balance: " plus
            // the formatted 150.00 and " CR", while "-150.00" has its minus removed and is shown
            // with no suffix. A minus anywhere in the string counts, because contains and replace
            // look at the whole text.
            String text = "";
            if (!card.getBalance().contains("-")) {
                if (RootActivity.isArabic) {
                    text =
                            "الرصيد: "
                                    + AppUtils.formatCurrency(card.getBalance(),
                                    RootActivity.isArabic)
                                    + " CR";
                } else {
                    text =
                            "Balance: "
                                    + AppUtils.formatCurrency(card.getBalance(),
                                    RootActivity.isArabic)
                                    + " CR";
                }

            } else {
                if (RootActivity.isArabic) {
                    text =
                            "الرصيد: "
                                    + AppUtils.formatCurrency(card.getBalance()
                                    .replace("-", ""), RootActivity.isArabic);
                } else {
                    text =
                            "Balance: "
                                    + AppUtils.formatCurrency(card.getBalance()
                                    .replace("-", ""), RootActivity.isArabic);
                }
            }

            accountBalance.setText(text);

            // A missed amount above zero shows the missed icon and a delinquency message, which is
            // always requested with "En", even in Arabic. At zero or below, the message view is
            // hidden and the icon is left as the layout set it.
            if (AppUtils.parseAmount(card.missedAmount) > 0) {
                missedImage.setImageResource(R.drawable.missed);
            }
            if (AppUtils.parseAmount(card.missedAmount) > 0) {
                messageText.setText(
                        DelinquencyMessagesKt.delinquencyMessage(card.missedAmount, "En"));
            } else {
                messageText.setVisibility(View.GONE);
            }
            // The card image is looked up as a drawable named after the lower-cased product code;
            // for example, a code "ABC" resolves R.drawable.abc. The raw code is also kept as the
            // view's tag.
            cardImage.setTag(card.productCode);
            int imageKey =
                    getResources().getIdentifier(
                            card.productCode.toLowerCase(), "drawable",
                            getPackageName());
            cardImage.setImageResource(imageKey);
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Sends the e-statement choice from onCheckedChanged, passed as params[0] ("Y" or "N"). It
     * goes together with the client code from SessionPrefs, the current emailText and mobileText,
     * and the card serial number.
     */
    class UpdateStatementTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String hash = DeviceUtils.getHashedDeviceId(activity);
                String statusCode = SoapServiceClient.setContact(
                        DeviceUtils.buildDeviceSignature(activity),
                        DeviceUtils.getStoredSessionKey(activity), hash,
                        RootActivity.getAppToken(), RootActivity.getAccessKey(),
                        SessionPrefs.getClientCode(activity), emailText,
                        mobileText, card.cardSerialNo, params[0]);
                return statusCode;
            } catch (Exception e) {
                // Any exception becomes an empty response, which onPostExecute treats through its
                // empty-code branch or whatever code the handler holds after a failed parse.
                return "";
            }
        }

        @Override
        protected void onPostExecute(final String response) {
            XMLReader xmlreader = null;
            CardListHandler cardListHandler = null;
            // Get the XMLReader of the SAXParser we created
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                try {
                    xmlreader = factory.newSAXParser().getXMLReader();
                    // Do not resolve external entities
                    xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                } catch (SAXException e) {
                }
                // Built with the card serial as in LoadAlertsTask; only errorCode and errorDesc
                // are read from it here.
                cardListHandler = new CardListHandler(card.cardSerialNo);
                xmlreader.setContentHandler(cardListHandler);
                try {
                    InputSource myInputSource = new InputSource();
                    myInputSource
                            .setCharacterStream(new StringReader(response));

                    xmlreader.parse(myInputSource);
                } catch (IOException ioe) {
                    // Error parsing
                } catch (SAXException se) {
                    // Error parsing
                }
            } catch (Exception e) {
                // Error parsing
            }
            // Success leaves the switch where the user put it and reloads nothing. On an error the
            // dialog is the only feedback, and the switch is not reset.
            if (cardListHandler.errorCode.equals("000")) {
                // Success needs no further action
            } else if (cardListHandler.errorCode.equals("")) {
                Activity ctx = null;
                String title = "";
                String msg = "";
                String btn = "OK";
                if (RootActivity.isArabic) {
                    ctx = activity;
                    title = "";
                    msg =
                            "نواجه صعوبة في التواصل مع شركة المثال للخدمات. الرجاء إعادة المحاولة لاحقاً.";
                    btn = "موافق";
                } else {
                    ctx = activity;
                    title = "Example Card Services is unavailable.";
                    msg =
                            "We are having difficulty establishing communication with Example Card Services.  We apologize for this inconvenience. Please try again later.";
                }
                AppUtils.showAlertDialog(title, msg, ctx, false, btn, false,
                        true);
            } else if (cardListHandler.errorCode.equals("911")
                    || cardListHandler.errorCode.equals("921")) {
                String title = "";
                String msg =
                        AppUtils.getErrorMessage(cardListHandler.errorCode, 1);
                String btn = "OK";
                AppUtils.showAlertDialog(title, msg, activity, false, btn,
                        false, true);
            } else if (cardListHandler.errorCode.startsWith("9")) {
                AppUtils.showAlertDialog("", cardListHandler.errorDesc,
                        activity, false, "OK", false, true);
            } else if (cardListHandler.errorCode.startsWith("1")) {
                AppUtils.showAlertDialog("", cardListHandler.errorDesc,
                        activity, false, "OK", false, false);
            }

            // Dismisses the shared action dialog. Because UpdateAlertTask uses the same field,
            // overlapping runs of the two tasks share one dialog, and the first to finish
            // dismisses it.
            try {
                actionDialog.dismiss();
                actionDialog = null;
            } catch (Exception ex) {
            }

        }

        @Override
        protected void onPreExecute() {
            try {
                // Reuses actionDialog if another update task already created it and has not yet
                // finished.
                if (actionDialog == null) {
                    actionDialog = new ProgressDialog(activity);
                    actionDialog.setCancelable(false);
                    if (RootActivity.isArabic) {
                        actionDialog.setMessage("تحميل...");
                    } else {
                        actionDialog.setMessage("Loading...");
                    }
                }
                actionDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Turns one alert off on the server using nine positional parameters built in
     * onCheckedChanged. On success it reloads the table, so every switch shows the server's state.
     */
    class UpdateAlertTask extends AsyncTask<String, Void, String> {
        String alertType = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                String hash = DeviceUtils.getHashedDeviceId(activity);
                // params[2] is the notification id; it is copied to alertType before the call so
                // that the task keeps which alert it changed.
                alertType = params[2];

                // Parameters reach SoapServiceClient.setAlerts in the order onCheckedChanged
                // supplies them: account serial, card number, notification id, three "N" values,
                // the editable flag, the criteria and the user id. A missing parameter raises an
                // exception inside the try, and the task returns an empty response.
                String statusCode = SoapServiceClient.setAlerts(
                        DeviceUtils.buildDeviceSignature(activity),
                        DeviceUtils.getStoredSessionKey(activity), hash,
                        RootActivity.getAppToken(), RootActivity.getAccessKey(),
                        params[0], params[1], params[2], params[3], params[4],
                        params[5], params[6], params[7], params[8]);
                return statusCode;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(final String response) {
            XMLReader xmlreader = null;
            CardListHandler cardListHandler = null;
            // Get the XMLReader of the SAXParser we created
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                try {
                    xmlreader = factory.newSAXParser().getXMLReader();
                    // Do not resolve external entities
                    xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                } catch (SAXException e) {
                }
                cardListHandler = new CardListHandler(card.cardSerialNo);
                xmlreader.setContentHandler(cardListHandler);
                try {
                    InputSource myInputSource = new InputSource();
                    myInputSource
                            .setCharacterStream(new StringReader(response));

                    xmlreader.parse(myInputSource);
                } catch (IOException ioe) {
                    // Error parsing
                } catch (SAXException se) {
                    // Error parsing
                }
            } catch (Exception e) {
                // Error parsing
            }
            // On success the rows are cleared and LoadAlertsTask rebuilds them from the server.
            // Without network the banner is shown, and the table stays empty until a later reload.
            if (cardListHandler.errorCode.equals("000")) {
                try {
                    alertsTable.removeAllViewsInLayout();
                    if (AppUtils.isNetworkAvailable(activity)) {
                        (new LoadAlertsTask()).execute();
                    } else {
                        showConnectionBanner();
                    }
                } catch (Exception exx) {
                }
            } else if (cardListHandler.errorCode.equals("")) {
                Activity ctx = null;
                String title = "";
                String msg = "";
                String btn = "OK";
                if (RootActivity.isArabic) {
                    ctx = activity;
                    title = "";
                    msg =
                            "نواجه صعوبة في التواصل مع شركة المثال للخدمات. الرجاء إعادة المحاولة لاحقاً.";
                    btn = "موافق";
                } else {
                    ctx = activity;
                    title = "Example Card Services is unavailable.";
                    msg =
                            "We are having difficulty establishing communication with Example Card Services.  We apologize for this inconvenience. Please try again later.";
                }
                AppUtils.showAlertDialog(title, msg, ctx, false, btn, false,
                        true);
            } else if (cardListHandler.errorCode.equals("911")
                    || cardListHandler.errorCode.equals("921")) {
                String title = "";
                String msg =
                        AppUtils.getErrorMessage(cardListHandler.errorCode, 1);
                String btn = "OK";
                AppUtils.showAlertDialog(title, msg, activity, false, btn,
                        false, true);
            } else if (cardListHandler.errorCode.startsWith("9")) {
                AppUtils.showAlertDialog("", cardListHandler.errorDesc,
                        activity, false, "OK", false, true);
            } else if (cardListHandler.errorCode.startsWith("1")) {
                AppUtils.showAlertDialog("", cardListHandler.errorDesc,
                        activity, false, "OK", false, false);
            }

            // Same dismissal as in UpdateStatementTask; the field is nulled so the next
            // onPreExecute makes a new dialog.
            try {
                actionDialog.dismiss();
                actionDialog = null;
            } catch (Exception ex) {
            }

        }

        @Override
        protected void onPreExecute() {
            try {
                if (actionDialog == null) {
                    actionDialog = new ProgressDialog(activity);
                    actionDialog.setCancelable(false);
                    if (RootActivity.isArabic) {
                        actionDialog.setMessage("تحميل...");
                    } else {
                        actionDialog.setMessage("Loading...");
                    }
                }
                actionDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches the customer's contact details through EntityTask and fills the email and mobile
     * views. It is called from onCreate, and again when a screen started with request code 0
     * returns result 0 with data.
     */
    private void loadPersonDetails() {
        (new EntityTask(activity,
                new ResponseCallback<EntityResponseModel>() {
                    @Override
                    public void onResponse(ApiResponse<EntityResponseModel> response) {
                        // On success, personDetails becomes the mapper's entry for this card's
                        // serial number, and the email and mobile are chosen from its three
                        // address sets.
                        if (response.success) {

                            // The mapper keys its result by card serial number.
                            personDetails = new CardDetailsMapper(response.data)
                                    .buildPersonDetails()
                                    .get(card.cardSerialNo);


                            // Email is chosen by priority: the mail address first, then home, then
                            // employer. Each is taken only if AppUtils.isValidEmail accepts it and
                            // nothing earlier was chosen. For example, an invalid mail address and
                            // a valid home address yield the home address even when the employer
                            // address is also valid.
                            emailText = "";
                            if (AppUtils.isValidEmail(personDetails.mailEmail)) {
                                emailText = personDetails.mailEmail;
                            }
                            if (AppUtils.isValidEmail(personDetails.homeEmail)
                                    && emailText.equals("")) {
                                emailText = personDetails.homeEmail;
                            }
                            if (AppUtils.isValidEmail(personDetails.empEmail)
                                    && emailText.equals("")) {
                                emailText = personDetails.empEmail;
                            }

                            // With no valid address the view shows an English prompt to contact
                            // customer service, in both languages. emailText stays empty, and that
                            // empty value is what UpdateStatementTask then sends.
                            if(emailText.equals("")){
                                emailView.setText("Please contact customer service to update your email");
                            } else {
                                emailView.setText(emailText);
                            }

                            // The mobile number uses the same mail, home, employer priority
                            // through AppUtils.isValidMobileNumber. Unlike the email, an empty
                            // result is shown as it is, with no prompt.
                            mobileText = "";
                            if (AppUtils.isValidMobileNumber(personDetails.mailMobile)) {
                                mobileText = personDetails.mailMobile;
                            }
                            if (AppUtils.isValidMobileNumber(personDetails.homeMobile)
                                    && mobileText.equals("")) {
                                mobileText = personDetails.homeMobile;
                            }
                            if (AppUtils.isValidMobileNumber(personDetails.empMobile)
                                    && mobileText.equals("")) {
                                mobileText = personDetails.empMobile;
                            }
                            mobileView.setText(mobileText);
                        } else {
                            // Failures show a one-button dialog whose goToLogin flag is set only
                            // for code "401". The Arabic branch shows the response's errorMessage,
                            // and the English branch shows its errorTitle.
                            boolean goToLogin = response.code.equals("401");
                            if (RootActivity.isArabic) {
                                AppUtils.showAlertDialog("", response.errorMessage,
                                        activity,
                                        false, "موافق", false, goToLogin);
                            } else {
                                AppUtils.showAlertDialog("", response.errorTitle,
                                        activity,
                                        false, "OK", false, goToLogin);
                            }
                        }
                    }
                })).execute();
    }

    /**
     * Maps an alert code to its detail screen and starts it for result with request code 0,
     * passing title, desc, the card and the alert. TXNB, PTRC and BGEN go to
     * BGEN_PTRC_TXNBActivity, PTRM goes to PTRMActivity, and ACSS and TXLS go to
     * ACSS_TXLSActivity. Any other code returns before the intent is used, so intent is never null
     * at putExtras.
     */
    private void openAlertDetail(String alertCode, AlertSettings alert,
                                 boolean fromOn) {
        Bundle params = new Bundle();
        Intent intent = null;
        String title = "";
        String description = "";
        // Titles here can differ from the row labels: TXNB is titled "Transactions" while its row
        // says "All Transactions", and ACSS is titled "Account Overview" while its row says
        // "Account Snapshot".
        if (alertCode.equals("TXNB")) {
            intent = new Intent(activity, BGEN_PTRC_TXNBActivity.class);
            if (RootActivity.isArabic) {
                title = "العمليات";
                description =
                        "ارسال تنبيه عند إجراء أي عملية باستخدام بطاقتك.";
                params.putString("title", title);
            } else {
                title = "Transactions";
                description = "Alert me when a transaction is performed on my Cards.";
                params.putString("title", title);
            }
        } else if (alertCode.equals("PTRC")) {
            intent = new Intent(activity, BGEN_PTRC_TXNBActivity.class);
            if (RootActivity.isArabic) {
                params.putString("title", "تأكيد المدفوعات");
                description = "احصل على تأكيد باستلام الدفع.";
            } else {
                params.putString("title", "Payment Received");
                description =
                        "Get a confirmation that we have received your payment.";
            }
        } else if (alertCode.equals("PTRM")) {
            intent = new Intent(activity, PTRMActivity.class);
            if (RootActivity.isArabic) {
                params.putString("title", "تذكير بالمدفوعات");
                description = "استلم رسالة تذكير قبل تاريخ استحقاق الدفع.";
            } else {
                params.putString("title", "Payment Reminder");
                description =
                        "Receive a reminder in advance of your payment due date.";
            }
        } else if (alertCode.equals("ACSS")) {
            intent = new Intent(activity, ACSS_TXLSActivity.class);
            // fromOn is added only for ACSS and TXLS. It is true when the user arrived by
            // switching the alert on and false when the row was tapped; the other detail screens
            // receive no such extra.
            params.putBoolean("fromOn", fromOn);
            if (RootActivity.isArabic) {
                params.putString("title", "نبذة عامة عن الحساب");
                description =
                        "احصل على نبذة سريعة عن المعلومات المهمة في حسابك والتي تتضمن:الرصيد السابق، إجمالي المدفوعات الأخيرة، إجمالي العمليات الأخيرة، الرصيد الحالي، والمبلغ المستحق.";
            } else {
                params.putString("title", "Account Overview");
                description =
                        "Get a quick view of important account information including: Previous Balance, Total Recent Payments, Total Recent Transactions, Current Balance, Payment Due.";
            }
        } else if (alertCode.equals("BGEN")) {
            intent = new Intent(activity, BGEN_PTRC_TXNBActivity.class);
            if (RootActivity.isArabic) {
                params.putString("title", "كشف الحساب");
                description =
                        "استقبل تنبيه في حالة إصدار كشف الحساب الشهري.";
            } else {
                params.putString("title", "Statement Generation");
                description =
                        "Receive a notification when your billing statement is ready.";
            }
        } else if (alertCode.equals("TXLS")) {
            intent = new Intent(activity, ACSS_TXLSActivity.class);
            params.putBoolean("fromOn", fromOn);
            if (RootActivity.isArabic) {
                params.putString("title", "العمليات الأسبوعية");
                description =
                        "سوف يتم إرسال بريد إلكتروني أسبوعي بكل قائمة الأنشطة التي أجريت باستخدام البطاقات.";
            } else {
                params.putString("title", "List of Transactions");
                description =
                        "An email sent once a week listing all activities on your cards.";
            }
        } else {
            return;
        }
        // The common extras are added only after a known code has set the intent, the title and
        // the description.
        params.putString("desc", description);
        params.putSerializable("card", card);
        params.putSerializable("alertsAndNotification", alert);
        intent.putExtras(params);
        startActivityForResult(intent, 0);
    }

    /**
     * The detail screens and UpdateEmailMobileActivity both use request code 0, so the result code
     * alone decides what happens. Result 0, the value of RESULT_CANCELED, with data present copies
     * the returned mobile and email into the views and then reloads the details from the server,
     * which overwrite them when that call succeeds. Result 2 clears and reloads the alerts table,
     * or shows the connection banner when offline. Any other result code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            if (data != null) {
                Bundle returned = data.getExtras();
                // The returned extras are expected to hold "mobile" and "email" strings; the views
                // show them at once while loadPersonDetails fetches again.
                mobileView.setText(returned.getString("mobile"));
                emailView.setText(returned.getString("email"));
                loadPersonDetails();
            }
        } else if (resultCode == 2) {
            // Result 2 rebuilds the table from the server, so the switches match what the detail
            // screen saved, including an alert the user had tried to switch on.
            alertsTable.removeAllViewsInLayout();
            if (AppUtils.isNetworkAvailable(activity)) {
                (new LoadAlertsTask()).execute();
            } else {
                showConnectionBanner();
            }
        }
    }

    /**
     * Finishes the activity after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every switch group reports here, and the group's content description chooses the target. For
     * E Statement, on sends "Y" and off sends "N" through UpdateStatementTask. For an alert,
     * switching on is undone and routed to the detail screen, while switching off sends an
     * UpdateAlertTask for the six known ids. Any path that needs a request but has no network
     * falls through to showConnectionBanner at the end.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getContentDescription().equals("E Statement")) {
            if (checkedId == R.id.on) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    (new UpdateStatementTask()).execute("Y");
                } else {
                    showConnectionBanner();
                }
                // The return covers both outcomes of the on case, so the banner at the end is
                // never shown a second time.
                return;
            } else if (checkedId == R.id.off) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    (new UpdateStatementTask()).execute("N");
                    return;
                }
            } else {
                return;
            }
        } else {
            // The id that LoadAlertsTask stored in the content description is the key into
            // alertsMap.
            AlertSettings alert =
                    alertsMap.get(group.getContentDescription().toString());
            if (checkedId == R.id.on) {
                // Keep the switch off until the detail screen confirms
                group.setOnCheckedChangeListener(null);
                // The listener is detached around the check, so that reverting to off does not
                // re-enter this method and send an off update. The switch shows on only after the
                // detail screen returns result 2 and the reload reads the new status.
                group.check(R.id.off);
                group.setOnCheckedChangeListener(this);
                openAlertDetail(alert.notificationId, alert, true);
                return;
            } else {
                // Switching off sends the same nine parameters for each of the six known ids. An
                // unknown id, including TXNS, returns without a request or a banner.
                if (alert.notificationId.equals("TXNB")) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        (new UpdateAlertTask()).execute(alert.accSerNo,
                                card.cardNumber, alert.notificationId, "N", "N",
                                "N", alert.editable, alert.criteria,
                                alert.userId);
                        return;
                    }
                } else if (alert.notificationId.equals("PTRC")) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        (new UpdateAlertTask()).execute(alert.accSerNo,
                                card.cardNumber, alert.notificationId, "N", "N",
                                "N", alert.editable, alert.criteria,
                                alert.userId);
                        return;
                    }
                } else if (alert.notificationId.equals("PTRM")) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        (new UpdateAlertTask()).execute(alert.accSerNo,
                                card.cardNumber, alert.notificationId, "N", "N",
                                "N", alert.editable, alert.criteria,
                                alert.userId);
                        return;
                    }
                } else if (alert.notificationId.equals("ACSS")) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        (new UpdateAlertTask()).execute(alert.accSerNo,
                                card.cardNumber, alert.notificationId, "N", "N",
                                "N", alert.editable, alert.criteria,
                                alert.userId);
                        return;
                    }
                } else if (alert.notificationId.equals("BGEN")) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        (new UpdateAlertTask()).execute(alert.accSerNo,
                                card.cardNumber, alert.notificationId, "N", "N",
                                "N", alert.editable, alert.criteria,
                                alert.userId);
                        return;
                    }
                } else if (alert.notificationId.equals("TXLS")) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        (new UpdateAlertTask()).execute(alert.accSerNo,
                                card.cardNumber, alert.notificationId, "N", "N",
                                "N", alert.editable, alert.criteria,
                                alert.userId);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
        // Reached only when a request was due but the network was unavailable.
        showConnectionBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is chosen by the language flag, so both layouts must define every view id
        // looked up below.
        super.onCreate(savedInstanceState);
        if (RootActivity.isArabic) {
            setContentView(R.layout.alerts_notifications_ar);
        } else {
            setContentView(R.layout.alerts_notifications);
        }
        // The logout icon is hidden but still wired. LogoutTask.loggingOut keeps a second tap from
        // starting another logout while one is running.
        ImageView logout = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LogoutTask.loggingOut) {
                    LogoutTask logoutTask = new LogoutTask(activity);
                    logoutTask.execute();
                }
            }
        });
        // The activity requires a Serializable "card" extra; the header, the parser and every
        // request read from this card.
        card = (Card) getIntent().getExtras().getSerializable("card");
        messageText = (TextView) findViewById(R.id.message);
        accountBalance = (TextView) findViewById(R.id.AccountBalance);
        creditLimit = (TextView) findViewById(R.id.AccountCreditRiskLimit);
        cardImage = (ImageView) findViewById(R.id.cardImage);
        accountCurrency = (TextView) findViewById(R.id.AccountCurrency);
        accountNumber = (TextView) findViewById(R.id.AccountNo);
        accountProductName = (TextView) findViewById(R.id.AccountProductCommName);
        missedImage = (ImageView) findViewById(R.id.missed);
        mobileView = (TextView) findViewById(R.id.mobile);
        emailView = (TextView) findViewById(R.id.email);
        alertsTable = (TableLayout) findViewById(R.id.alerts);
        updateView = (TextView) findViewById(R.id.update);
        // Opens the contact editor with the card and the current personDetails, which is still
        // null if loadPersonDetails has not finished. Its result comes back to onActivityResult
        // under request code 0.
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(activity, UpdateEmailMobileActivity.class);
                Bundle params = new Bundle();
                params.putSerializable("card", card);
                params.putSerializable("personDetails", personDetails);
                intent.putExtras(params);
                activity.startActivityForResult(intent, 0);
            }
        });
        // The three loads start together, with no order among them. Offline, none of them runs,
        // and the screen shows only the banner over empty views.
        if (AppUtils.isNetworkAvailable(activity)) {
            (new LoadAccountTask()).execute();
            loadPersonDetails();
            (new LoadAlertsTask()).execute();
        } else {
            showConnectionBanner();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each time the screen returns to the foreground, it finishes if RootActivity no longer holds
     * an access key, whether that key is null or empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String at = RootActivity.getAccessKey();
        if (at == null || (at != null && at.equals(""))) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
