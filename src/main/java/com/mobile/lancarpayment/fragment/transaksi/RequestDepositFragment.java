/*
 * Shows a screen where the user enters a deposit amount and picks a destination bank, then sends a
 * deposit request to the payment server. Creating the view wires the widgets and starts an
 * authenticated POST for the bank list. The reply fills the shared banks list and builds the
 * adapter whose selection the request button reads. Tapping the button checks the amount, strips
 * separators and posts it with the adapter's selected item. A successful reply opens
 * DepositActivity with the returned deposit details; a refusal shows the server message and, for
 * code 90, logs out and returns to login.
 */
package com.mobile.lancarpayment.fragment.transaksi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DepositActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.adapter.BankAdapter;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.NumberTextWatcher;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Bank;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State here is shared between the bank-list fetch, the click handler and the two network
 * callbacks, which all run on the UI thread once posted there.
 */
public class RequestDepositFragment extends Fragment {
    /**
     * Host activity captured in onCreateView; it is the context for the session, dialogs, intents
     * and string lookups, including inside network callbacks.
     */
    private Context c;
    /**
     * Filled by the success branch of getBankDeposit and handed to BankAdapter; it is cleared at
     * the start of each fetch so a reload does not append a second copy of the banks.
     */
    private ArrayList<Bank> banks = new ArrayList<Bank>();
    private CoordinatorLayout coordinatorLayout;
    /**
     * Value passed under the key "aksi", used only as the action bar title.
     */
    private String aksi;
    private EditText txtNominal;

    /**
     * Stays null until the bank list loads successfully; the click handler tests for null before
     * reading a selection.
     */
    private BankAdapter bankAdapter;
    private SessionManager sesi;
    private Button btnRekues;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout layut_error;

    /**
     * A single client per fragment instance, used by both requests.
     */
    private OkHttpClient client = new OkHttpClient();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_request_deposit, container, false);
        // Taken before SessionManager is built because the session needs a context.
        c = getActivity();
        sesi = new SessionManager(c);

        // The fragment must be created with an arguments bundle; its "aksi" string becomes the
        // title on the next line.
        aksi = getArguments().getString("aksi");

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aksi);

        // setupView also starts the bank fetch, so the request goes out as soon as the view is
        // created.
        setupView(v);

        return v;
    }

    private void setupView(View v) {
        // The amount field has the id txtNomor; NumberTextWatcher is attached to it below and
        // formats it as the user types.
        txtNominal = (EditText) v.findViewById(R.id.txtNomor);

        btnRekues = (Button) v.findViewById(R.id.btnRekues);
        recyclerView = (RecyclerView) v.findViewById(R.id.recRekening);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar3);
        layut_error = (RelativeLayout) v.findViewById(R.id.layout_error);

        coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.coordinator);

        txtNominal.addTextChangedListener(new NumberTextWatcher(txtNominal));

        // The fetch starts before the click listener is set; until it succeeds bankAdapter is
        // null, so a tap only shows the pick-a-bank snackbar.
        getBankDeposit();

        btnRekues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean cancel = false;
                View focusView = null;

                // Clears an error from an earlier tap so a corrected field does not keep the old
                // message.
                txtNominal.setError(null);

                // An empty amount sets the field error, moves focus there and sends no request.
                if (Myhelper.isEmpty(txtNominal)) {
                    txtNominal.setError(getString(R.string.error_empty));
                    focusView = txtNominal;
                    cancel = true;
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // A request goes out only when the adapter exists and its selected item is not
                    // the text "null". Both separators are removed from the amount, so "1.500.000"
                    // and "1,500,000" are each sent as "1500000".
                    if (bankAdapter != null && !bankAdapter.getSelectedItem().equalsIgnoreCase("null")) {
                        // strip thousand separators before sending the amount
                        reqDeposit(txtNominal.getText().toString().replaceAll(",", "").replaceAll("\\.", ""), bankAdapter.getSelectedItem());
                    } else {
                        // Anchored to the coordinator layout so it shows inside this screen.
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Pilih salah satu bank tujuan transfer!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
            }
        });
    }

    private void getBankDeposit() {
        banks.clear();

        // The endpoint is called with POST and an empty form body.
        FormBody body = new FormBody.Builder()
                .build();

        String url = "https://api.example:1188/lancar/payment/getbankdeposit";
        // Authorization is the LoginActivity.showIMEI value followed by Myhelper.md5 of the
        // session's device value, and Token carries the session token; reqDeposit builds the same
        // two headers.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // Shown before the call; each outcome handled below hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getActivity() is null once the fragment is detached, and then the failure is
                // dropped without any message.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // OkHttp calls back on a worker thread, so the body (readable only once) is read
                // here and every view change is posted to the UI thread; getActivity() returns null
                // if the fragment was detached before the reply, and then nothing is shown.
                final String respon = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(respon);
                                // A missing result or message key throws JSONException, which is
                                // only printed; the bar is still hidden by the line after the
                                // catch blocks.
                                boolean result = object.getBoolean("result");
                                String message = object.getString("message");
                                if (result) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Each element becomes one Bank and must carry all five bank
                                    // fields; a missing one jumps to the JSONException catch
                                    // before the adapter is created.
                                    JSONArray array = object.getJSONArray("data");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);

                                        Bank bank = new Bank();
                                        bank.setKodeBank(obj.getString("bank_kode"));
                                        bank.setLogoBank(obj.getString("bank_logo"));
                                        bank.setNamaBank(obj.getString("bank_nama"));
                                        bank.setAnBank(obj.getString("bank_atas_nama"));
                                        bank.setRekBank(obj.getString("bank_rekening"));
                                        banks.add(bank);
                                    }

                                    // A new adapter is built on every successful load; an empty
                                    // data array still yields a non-null adapter with no rows.
                                    bankAdapter = new BankAdapter(c, banks);

                                    RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(manager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(bankAdapter);
                                } else {
                                    // A refusal from the server shows the error layout in place of
                                    // the list.
                                    progressBar.setVisibility(View.GONE);
                                    layut_error.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }

                            // Runs after both catch blocks as well, so the bar is hidden on every
                            // path through the try.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void reqDeposit(String nominal, String bank) {
        // nominal has already had its separators removed by the click handler, and bank is the
        // adapter's selected item.
        FormBody body = new FormBody.Builder()
                .add("nominal", nominal)
                .add("bank", bank)
                .build();

        String url = "https://api.example:1188/lancar/payment/reqDeposit";
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // Shown before the call and dismissed by the failure handler or by the response handler.
        final ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String respon = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Dismissed first, so the dialog is closed before any navigation
                                // or alert below.
                                progressDialog.dismiss();

                                Log.d("devtag-app", respon);

                                JSONObject object = new JSONObject(respon);
                                boolean result = object.getBoolean("result");
                                final String message = object.getString("message");

                                // On success, each field of the returned deposit object is passed
                                // as an extra to DepositActivity, with menu set to "konfirm"; if
                                // any listed key is absent, JSONException skips the navigation.
                                if (result) {
                                    JSONObject data = object.getJSONObject("data");
                                    Intent intent = new Intent(c, DepositActivity.class);
                                    intent.putExtra("menu", "konfirm");
                                    intent.putExtra("kode", data.getString("deposit_kode"));
                                    intent.putExtra("nominal", data.getString("deposit_nominal"));
                                    intent.putExtra("tanggal", data.getString("deposit_tgl"));
                                    intent.putExtra("kodebank", data.getString("deposit_bank"));
                                    intent.putExtra("banknama", data.getString("bank_nama"));
                                    intent.putExtra("banklogo", data.getString("bank_logo"));
                                    intent.putExtra("bankan", data.getString("bank_atas_nama"));
                                    intent.putExtra("bankrekening", data.getString("bank_rekening"));
                                    intent.putExtra("status", data.getString("status"));
                                    // setFlags replaces all flags on this intent with
                                    // FLAG_ACTIVITY_CLEAR_TASK alone before it is started from c.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    c.startActivity(intent);
                                } else {
                                    // kode is read only on the failure path; if it is absent,
                                    // JSONException is thrown and no dialog is shown.
                                    final String kode = object.getString("kode");

                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("Informasi");
                                    builder.setMessage(message);
                                    // The single Ok button uses kode to choose between logging out
                                    // and just closing the dialog.
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            // code 90: session is no longer valid, back to login
                                            if (kode.equalsIgnoreCase("90")) {
                                                // The session is cleared before the login screen
                                                // starts.
                                                sesi.logout();

                                                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                                // CLEAR_TASK, with NEW_TASK, is set so the login
                                                // screen does not sit on top of the stale payment
                                                // screens.
                                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(loginIntent);
                                                // The hosting activity is finished after the login
                                                // activity is started.
                                                getActivity().finish();
                                            } else {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The parse error is printed and logged with no message to the
                                // user, unlike other exceptions, which trigger the generic JSON
                                // error message below.
                                Log.d("devtag-app", e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }

                            // Repeats the dismiss after both catch blocks; the call at the top of
                            // the try has already run on any path that reaches parsing.
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

}
