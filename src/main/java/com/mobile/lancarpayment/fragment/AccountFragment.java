/*
 * Builds the account tab: a logged-in member sees a profile card with balance and points, and
 * anyone else sees login and register prompts. Card taps either open other activities or start
 * server calls, and every call shares the one OkHttpClient and the SessionManager. The balance and
 * rebate checks run as a chain. actTrans sends the PIN and product code, getRespon polls until the
 * server gives a final result and a new token, and getSaldo then reloads the balance with that
 * token. Each OkHttp callback posts its UI work through runOnUiThread and does nothing once the
 * fragment has no activity. Logout sends the token and clears the session only when the server
 * confirms.
 */
package com.mobile.lancarpayment.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.AboutActivity;
import com.mobile.lancarpayment.activity.AgenActivity;
import com.mobile.lancarpayment.activity.DepositActivity;
import com.mobile.lancarpayment.activity.GantiPinActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.PoinActivity;
import com.mobile.lancarpayment.activity.RegisterV2Activity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.activity.SplashActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state across recreation except what SessionManager keeps; all view references are
 * rebound in setupView each time the view is inflated.
 */
public class AccountFragment extends Fragment {
    private TextView tvEmail, tvNamaUser, tvIDUser, tvSaldo, tvPoin, tvNoHp, tvLogin;
    /**
     * Only cvGantiPin, cvLogout, cvDeposit, cvAgen, cvAbout, cvRebate, cvPoin and cvPrinter are
     * bound in setupView; cvAgree is declared but never assigned here.
     */
    private CardView cvAgree, cvGantiPin, cvLogout, cvDeposit, cvAgen, cvAbout, cvRebate, cvPoin,cvPrinter;
    /**
     * Host activity as captured in onCreateView; used as the Context for dialogs, the session and
     * string lookups inside callbacks.
     */
    private Context c;
    private SessionManager sesi;
    private LinearLayout layout_akun;
    private RelativeLayout layout_nologin;
    private ProgressBar progressBar;
    private Button btnCekSaldo, btnRegister;
    /**
     * One client reused by every request in this fragment, so all calls share its connection pool
     * and dispatcher.
     */
    private OkHttpClient client = new OkHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        // The context and session must exist before setupView, which reads login state and session
        // values while binding.
        c = getActivity();
        sesi = new SessionManager(c);

        setupView(view);
        return view;
    }

    /**
     * Binds every view, wires the listeners that work with or without a login, then splits on
     * sesi.isLogin(); the account-only listeners and the points request exist only in the
     * logged-in branch.
     */
    private void setupView(View view) {
        tvEmail = view.findViewById(R.id.tvEmail);
        tvNamaUser = view.findViewById(R.id.tvNamaUser);
        tvIDUser = view.findViewById(R.id.tvIDUser);
        tvSaldo = view.findViewById(R.id.tvSaldo);
        cvGantiPin = view.findViewById(R.id.layout_change);
        cvLogout = view.findViewById(R.id.layout_logout);
        cvDeposit = view.findViewById(R.id.layout_deposit);
        cvAgen = view.findViewById(R.id.layout_agen);
        cvPoin = view.findViewById(R.id.layout_web);
        cvAbout = view.findViewById(R.id.layout_about);
        cvRebate = view.findViewById(R.id.layout_faq);
        btnCekSaldo = view.findViewById(R.id.btnCekSaldo);
        progressBar = view.findViewById(R.id.progressBar4);
        cvPrinter = view.findViewById(R.id.layout_print);
        tvPoin = view.findViewById(R.id.tvPoin);
        tvNoHp = view.findViewById(R.id.tvNoHp);
        layout_akun = view.findViewById(R.id.layout_akun);
        layout_nologin = view.findViewById(R.id.layout_nologin);
        tvLogin = view.findViewById(R.id.tvRegister);
        btnRegister = view.findViewById(R.id.btnRegistrasi);
        // Although the field is tvLogin, it is bound to the view with id tvRegister, and tapping
        // it opens LoginActivity.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens registration in mode "reg2" with empty phone and member id extras, since
                // no member is known yet.
                Intent regis = new Intent(c, RegisterV2Activity.class);
                regis.putExtra("mode", "reg2");
                regis.putExtra("nohp", "");
                regis.putExtra("idmember", "");
                startActivity(regis);
            }
        });

        cvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "menu" extra set to "about" tells AboutActivity which content to show.
                Intent about = new Intent(getActivity(), AboutActivity.class);
                about.putExtra("menu", "about");
                startActivity(about);
            }
        });
        // Login state is read once here; if it changes while this view exists, the layout is not
        // switched until the view is built again.
        if (sesi.isLogin()) {
            layout_akun.setVisibility(View.VISIBLE);
            layout_nologin.setVisibility(View.GONE);
            cvLogout.setVisibility(View.VISIBLE);
            // The member id goes into the field named tvEmail, and the value from showIMEI is
            // shown in tvIDUser.
            tvEmail.setText(sesi.getIdMember());
            tvNamaUser.setText(sesi.getMemberNama());
            // substring(3) drops the first three characters of the stored device value; a value
            // shorter than three characters throws StringIndexOutOfBoundsException here and stops
            // setupView.
            tvNoHp.setText(sesi.getDevice().substring(3));
            tvIDUser.setText(LoginActivity.showIMEI(getActivity()));
            // Shows the balance cached in the session straight away; getSaldo replaces it with a
            // fresh value after a check completes.
            tvSaldo.setText("Rp. " + Myhelper.toformatRupiah(sesi.getMemberSaldo()));
            cvLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation first; only the "Ya" button calls actionLogout, and
                    // "Tidak" just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setTitle("Konfirmasi");
                    builder.setMessage("Yakin ingin logout?");
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            actionLogout();
                        }
                    });
                    builder.show();
                }
            });

            cvDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent deposit = new Intent(getActivity(), DepositActivity.class);
                    // The "menu" extra set to "detail" selects which DepositActivity screen opens.
                    deposit.putExtra("menu", "detail");
                    startActivity(deposit);
                }
            });

            cvGantiPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gantiPin = new Intent(getActivity(), GantiPinActivity.class);
                    startActivity(gantiPin);
                }
            });
            cvPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent printer = new Intent(getActivity(), SettingPrintActivity.class);
                    startActivity(printer);
                }
            });

            btnCekSaldo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the PIN-protected balance check with product code "SAL"; its reply
                    // continues through getRespon and getSaldo.
                    actTrans("https://service.example:1188/api/trx/ceksaldo", "SAL");
                }
            });
            cvPoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent poin = new Intent(getActivity(), PoinActivity.class);
                    startActivity(poin);
                }
            });

            cvAgen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent agen = new Intent(getActivity(), AgenActivity.class);
                    startActivity(agen);
                }
            });

            cvRebate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card's id is layout_faq, but it reads "Cek Rebate" and runs the rebate
                    // check, product code "CRBT".
                    actTrans("https://service.example:1188/api/trx/cekrebate", "CRBT");
                }
            });
            // Points are requested on every inflation of the logged-in view, with no loading
            // indicator; tvPoin keeps its layout text until the reply arrives.
            getPoin();
        } else {
            // Logged-out state: the account area and the logout card are hidden, so none of the
            // listeners bound in the other branch can be reached.
            layout_akun.setVisibility(View.GONE);
            cvLogout.setVisibility(View.GONE);
            layout_nologin.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sends only the session token to the logout endpoint. The session is cleared only after the
     * server replies with a "logout" value equal to "true"; a network error or any other reply
     * leaves the user logged in.
     */
    private void actionLogout() {
        FormBody requestBody = new FormBody.Builder()
                .add("token", sesi.getTOKEN())
                .build();

        Request request = new Request.Builder()
                .url("https://service.example:1188/api/trx/logout")
                .post(requestBody)
                .build();

        final ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Loading...");
        // Non-cancelable so the user cannot start another action while the logout request is
        // pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs this callback on a background thread, so UI work has to be posted to
                // the activity, while the fragment still has one.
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
                // The body is read on OkHttp's callback thread, because reading it is blocking I/O
                // and must not run on the main thread.
                final String hasil = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(hasil);
                                // The value is read as a string and compared ignoring case, so a
                                // JSON boolean true or the text "TRUE" both count; a missing
                                // "logout" key throws and shows the error_json message instead.
                                if (object.getString("logout").equalsIgnoreCase("true")) {
                                    // The session is cleared before LoginActivity starts, so the
                                    // login screen sees a logged-out state; finishing the host
                                    // activity removes the account screen from the back stack.
                                    sesi.logout();
                                    Intent out = new Intent(getActivity(), LoginActivity.class);
                                    out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(out);
                                    getActivity().finish();
                                } else {
                                    Myhelper.pesan(c, "Logout gagal. Silahkan coba lagi.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Shared by both PIN-protected checks; the endpoint and product code vary, e.g. ceksaldo with
     * "SAL" or cekrebate with "CRBT". It only collects the PIN and sends the request; the final
     * result arrives later through getRespon.
     */
    private void actTrans(final String endpoint, String kodeProduk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container; the EditText
        // txtInput inside it receives the PIN.
        final View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.txtInput);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Masukkan PIN");
        // The dialog cannot be dismissed with back or an outside tap, and it has only the Ok
        // button, so pressing Ok is the only way to close it.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface pinDialog, int which) {
                // An empty PIN only shows a message; the dialog still closes and nothing is sent,
                // so the user must tap the card again.
                if (Myhelper.isEmpty(edt)) {
                    Myhelper.pesan(c, "Pin harus diisi");
                } else {
                    // Each field is read from the session at tap time. sourceno is the stored
                    // device value with "+62" put in front, and kodeProduk comes from the caller.
                    FormBody form = new FormBody.Builder()
                            .add("token", sesi.getTOKEN())
                            .add("iduser", sesi.getIdUser())
                            .add("idmember", sesi.getIdMember())
                            .add("sourceno", "+62" + sesi.getDevice())
                            .add("pin", edt.getText().toString())
                            .add("kodeProduk", kodeProduk)
                            .add("nama", sesi.getMemberNama())
                            .add("ipserver", sesi.getIp())
                            .add("port", sesi.getPort())
                            .add("version", SplashActivity.VERSION)
                            .build();

                    // The Authorization header joins the showIMEI value with Myhelper.md5 of the
                    // device value, and the token is sent both as a form field and as the Token
                    // header.
                    Request request = new Request.Builder()
                            .url(endpoint)
                            .post(form)
                            .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                            .addHeader("Token", sesi.getTOKEN())
                            .build();

                    // The loading dialog stays up until the callback dismisses it on the main
                    // thread.
                    final ProgressDialog dialog = Myhelper.getDialog(c, "Loading...");
                    dialog.show();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            final String hasil = response.body().string();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject object = new JSONObject(hasil);
                                            // getBoolean needs "result" to be present and to be a
                                            // boolean or the text "true"/"false"; anything else
                                            // throws JSONException, which is only logged below.
                                            boolean result = object.getBoolean("result");
                                            final String kode, msg;
                                            // msg is read before the branch, so a reply without
                                            // "msg" fails in both the success and failure cases.
                                            msg = object.getString("msg");
                                            if (result) {
                                                dialog.dismiss();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                                builder.setTitle("info");
                                                builder.setMessage(msg);
                                                builder.setCancelable(false);
                                                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        // The polling for the final result starts only after
                                                        // the user closes this info dialog, not as soon as
                                                        // the reply arrives.
                                                        getRespon();
                                                    }
                                                });

                                                builder.show();
                                            } else {
                                                dialog.dismiss();
                                                // "kode" is required only on failure; a failure
                                                // reply without it throws before any dialog is
                                                // shown.
                                                kode = object.getString("kode");
                                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                                builder.setTitle("info");
                                                builder.setMessage(msg);
                                                builder.setCancelable(false);
                                                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Code 90: the session is no longer valid
                                                        if (kode.equalsIgnoreCase("90")) {
                                                            sesi.logout();
                                                            Intent out = new Intent(getActivity(), LoginActivity.class);
                                                            out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            // Unlike the other login redirects, this one adds
                                                            // NEW_TASK and CLEAR_TASK, so LoginActivity starts
                                                            // in a fresh task with the old activities removed.
                                                            out.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(out);
                                                            getActivity().finish();
                                                        } else {
                                                            // Any code other than "90" keeps the session and
                                                            // just closes the info dialog.
                                                            dialogInterface.dismiss();
                                                        }
                                                    }
                                                });

                                                builder.show();
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Myhelper.pesan(c, c.getString(R.string.error_json));
                                        }
                                        // Runs after every branch, including both catch blocks, so
                                        // the loading dialog never stays up after a reply is
                                        // handled.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        builder.create().show();
    }

    /**
     * Asks the server, identified by the session's ipserver and port, whether the result of the
     * last transaction is ready. A false result starts the same request again at once, so polling
     * goes on until a true result, a network failure or a parse error.
     */
    private void getRespon() {
        FormBody form = new FormBody.Builder()
                .add("ipserver", sesi.getIp())
                .add("port", sesi.getPort())
                .build();

        Request request = new Request.Builder()
                .url("https://service.example:1188/api/trx/getrespon")
                .post(form)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // This dialog is never shown; the dismiss calls below act on a dialog that was never
        // displayed.
        final ProgressDialog dialog = Myhelper.getDialog(c, "Loading...");

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String hasil = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each reply must carry "result" and "msg"; a true result must
                                // also carry "token", or the JSONException ends the polling with
                                // only a log entry.
                                JSONObject jsonObject = new JSONObject(hasil);
                                boolean result = jsonObject.getBoolean("result");
                                String msg = jsonObject.getString("msg");
                                if (result) {
                                    // The server hands back a fresh token with the final result.
                                    // It is stored when the user closes the info dialog.
                                    String token = jsonObject.getString("token");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(msg);
                                    builder.setCancelable(false);
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // The token is stored first: getSaldo builds its
                                            // request right away, and its Token header must carry
                                            // the fresh token.
                                            sesi.setToken(token);
                                            getSaldo();
                                        }
                                    });

                                    builder.show();
                                } else {
                                    // No result yet, keep polling
                                    getRespon();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Reached after every branch and both catch blocks.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * A 30000 ms timer with 1000 ms ticks calls getRespon about once a second, roughly 30 times,
     * each as its own request. onFinish shows the "server busy" dialog after 30 seconds whatever
     * those calls returned. Nothing in this fragment calls timeout().
     */
    private void timeout() {
        CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                getRespon();
            }

            @Override
            public void onFinish() {
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                builder.setTitle("info");
                builder.setMessage("Server sedang dalam gangguan.");
                builder.setCancelable(false);
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.show();
            }
        };
        timer.start();
    }

    /**
     * Sends an empty form to the getrespon endpoint; the member is identified only by the
     * Authorization and Token headers. getRespon stores the new token before calling this, so the
     * Token header carries it.
     */
    private void getSaldo() {
        FormBody form = new FormBody.Builder()
                .build();

        Request request = new Request.Builder()
                .url("https://service.example:1188/api/trx/getrespon")
                .post(form)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // The balance text is swapped for the spinner until the reply is handled.
        tvSaldo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the spinner is hidden on a network failure; tvSaldo is shown
                            // again only by the response path.
                            progressBar.setVisibility(View.GONE);
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String hasil = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The balance view is restored before parsing, so a reply that
                                // fails to parse still shows the previous amount.
                                progressBar.setVisibility(View.GONE);
                                tvSaldo.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = new JSONObject(hasil);
                                boolean result = jsonObject.getBoolean("result");
                                String msg = jsonObject.getString("msg");
                                if (result) {
                                    // "data" is formatted for display and also saved in the
                                    // session, so the next onCreateView shows this amount before
                                    // any new check; a false result leaves both unchanged and
                                    // ignores msg.
                                    tvSaldo.setText("Rp. " + Myhelper.toformatRupiah(jsonObject.getString("data")));
                                    sesi.setMemberSaldo(jsonObject.getString("data"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Repeats the hide, so the spinner is gone even when parsing threw
                            // before the try block's own hide could matter.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }


    /**
     * Sends an empty form to cekPoin, with identity carried only in the two headers, and puts the
     * point count into tvPoin. A failed result is only logged, and tvPoin keeps its old text.
     */
    private void getPoin() {
        FormBody form = new FormBody.Builder()
                .build();

        Request request = new Request.Builder()
                .url("https://service.example:1188/api/trx/cekPoin")
                .post(form)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String hasil = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Logs the raw reply body under the "app-debug" tag before
                                // parsing.
                                Log.d("app-debug", "json:" + hasil);
                                JSONObject jsonObject = new JSONObject(hasil);
                                if (jsonObject.getBoolean("result")) {
                                    // jmlPoin is shown as text with " Poin" appended, e.g. a value
                                    // of 120 shows as "120 Poin".
                                    tvPoin.setText(jsonObject.getString("jmlPoin") + " Poin");
                                } else {
                                    // The server message for a false result goes only to the log;
                                    // the user sees nothing.
                                    Log.d("app-debug", "messageerror:" + jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Only exceptions other than JSONException reach the user as the
                                // error_json message; a malformed reply is logged silently.
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                        }
                    });
                }
            }
        });
    }
}
