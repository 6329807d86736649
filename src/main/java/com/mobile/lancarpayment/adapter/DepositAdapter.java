/*
 * Lists deposit requests and lets the user open one, or cancel it while its status is "0". Binding
 * fills the row and shows the cancel button only for status "0". A card tap opens DepositActivity
 * in "konfirm" mode for status "0" and in "result" mode otherwise. The cancel button calls
 * cancelDeposit, which posts to the server with OkHttp under a blocking progress dialog. The
 * reply, handled on the UI thread, is shown in an info dialog.
 */
package com.mobile.lancarpayment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DepositActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Deposit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.VH> {
    /**
     * One client per adapter, shared by every cancel request made from this list.
     */
    private OkHttpClient client = new OkHttpClient();
    // Used only to post callback work back onto the main thread
    private DepositActivity depositActivity = new DepositActivity();
    private Context context;
    private List<Deposit> depositList;
    /**
     * Supplies the device value and token that cancelDeposit puts in the request headers.
     */
    private SessionManager sesi;

    public DepositAdapter(Context context,  ArrayList<Deposit> depositList) {
        this.context = context;
        this.depositList = depositList;
        sesi = new SessionManager(context);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit, parent, false);
        return new DepositAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        final Deposit deposit = depositList.get(position);

        holder.tvNoTransaksi.setText(deposit.getDepKode());
        holder.tvKeterangan.setText(deposit.getDepMember());
        // The amount is formatted by Myhelper.toformatRupiah and prefixed with "Rp. ".
        holder.tvNominal.setText("Rp. "+Myhelper.toformatRupiah(deposit.getDepNominal()));
        holder.tvRegTime.setText(deposit.getDepTanggal());
        holder.tvStatus.setText(deposit.getDepStatusText());

        // The button is set to GONE, not just left alone, for every other status, so a recycled
        // row from a "0" deposit does not keep a visible cancel button.
        if(deposit.getDepStatus().equalsIgnoreCase("0")){
            holder.btnCancel.setVisibility(View.VISIBLE);
        }else{
            holder.btnCancel.setVisibility(View.GONE);
        }

        // Both branches open DepositActivity with the same "kode" extra; only the "menu" extra
        // differs, "konfirm" for status "0" and "result" otherwise.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deposit.getDepStatus().equalsIgnoreCase("0")){
                    Intent intent = new Intent(context, DepositActivity.class);
                    intent.putExtra("menu", "konfirm");
                    intent.putExtra("kode",deposit.getDepKode());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, DepositActivity.class);
                    intent.putExtra("menu", "result");
                    intent.putExtra("kode",deposit.getDepKode());
                    context.startActivity(intent);
                }
            }

        });

        // Captures this row's deposit, so the cancel request always uses the tapped row's code.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDeposit(deposit.getDepKode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return depositList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView tvNoTransaksi, tvKeterangan, tvRegTime, tvStatus, tvNominal;
        private Button btnCancel;
        private ImageView ivDep;
        private CardView cardView;
        public VH(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.cardView);

            tvKeterangan = (TextView) v.findViewById(R.id.tvKeterangan);
            tvNoTransaksi = (TextView) v.findViewById(R.id.tvNoTransaksi);
            tvRegTime = (TextView) v.findViewById(R.id.tvRegTime);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            tvNominal = (TextView) v.findViewById(R.id.tvNominal);
            btnCancel = (Button) v.findViewById(R.id.btnCancel);
        }
    }

    /**
     * Sends a cancel request for one deposit code and reports the server's message in a dialog.
     */
    private void cancelDeposit(final String kode){
        // The deposit code is appended to the path, so the request body carries no fields.
        String url = "https://api.example:1188/app/payment/canceldeposit/"+kode;
        FormBody body = new FormBody.Builder()
                .build();
        // The Authorization header is the value from LoginActivity.showIMEI followed by the MD5 of
        // the session's device value.
        String key = LoginActivity.showIMEI(context)+Myhelper.md5(sesi.getDevice());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Authorization", key)
                .addHeader("Token", sesi.getTOKEN())
                .build();
        // Shown before the request is queued and dismissed in both callbacks, so it stays up until
        // the server answers or the call fails.
        final ProgressDialog dialog = Myhelper.getDialog(context, "Loading..");
        dialog.show();
        // enqueue runs the call asynchronously, and OkHttp invokes these callbacks on a worker
        // thread, so every UI step below is posted to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                depositActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Myhelper.pesan(context, context.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read to a string here, on the worker thread, because it can be
                // consumed only once and should not be read on the UI thread.
                final String result = response.body().string();
                depositActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            JSONObject jo = new JSONObject(result);
                            // The boolean "result" chooses between the two dialogs; both show the
                            // server's "msg" text.
                            if(jo.getBoolean("result")){
                                String pesan = jo.getString("msg");
                                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                                ad.setTitle("info");
                                ad.setMessage(pesan);
                                ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Rebinds the rows from the same list; the deposit list
                                        // itself is not changed by this code.
                                        notifyDataSetChanged();
                                    }
                                });
                                ad.show();
                            }else{
                                String pesan = jo.getString("msg");
                                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                                ad.setTitle("info");
                                ad.setMessage(pesan);
                                ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                ad.show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                            Myhelper.pesan(context, context.getString(R.string.error_json));
                        }
                        // Placed after the try so the progress dialog closes whether the reply
                        // parsed, failed as JSON or raised another exception.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
