/*
 * Collects one passenger's details for a ticket order in a full-screen dialog, stores them through
 * Passenger and reports the outcome to the target fragment. The "model" argument selects the slot
 * (dewasa1–dewasa4 or bayi1–bayi4), and "age" selects which of the ID and birth-date inputs is
 * visible. On open, dewasa1 is prefilled from the member name and NIK in SessionManager, and the
 * other slots are prefilled from Passenger when that slot's save flag is set. Saving validates the
 * fields, writes the slot, sends onActivityResult(1, 1, null) to the target and dismisses; the
 * back arrow sends (1, 0, null) instead. A target fragment and both arguments must be set before
 * the dialog is shown.
 */
package com.mobile.lancarpayment.fragment.tiket;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.Passenger;
import com.mobile.lancarpayment.helper.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormPesanFragment extends DialogFragment {

    private Context c;
    private SessionManager sesi;
    private Passenger passenger;
    private Toolbar toolbar;
    /**
     * Display format for the birth-date field, with two-digit day and month before the four-digit
     * year. Both formatters are static and take the default locale at class load.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Year-month-day form kept in tglLahir and passed to the baby save methods.
     */
    private static final SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private EditText txtNamaLengkap,txtTanggal,txtNoID, txtPhone;
    private TextInputLayout input_nama,input_tgl,input_id;
    /**
     * Assigned only when a date is picked, and then holds that picked date.
     */
    Calendar dateCalendar;
    /**
     * mDay, mMonth and mYear are refilled from today's date on each tap of the date field and seed
     * the picker's initial date.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    long date = System.currentTimeMillis();
    private CoordinatorLayout coordinatorLayout;
    private Button btnSimpan;
    /**
     * tglLahir stays null until a date is picked or a saved baby date is reloaded.
     */
    private String title,tglLahir,model,age;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_pesan, container, false);
        // The hosting activity supplies the context for the session, Passenger, the date picker
        // and the error strings. It is taken here, so it is null before the view is created.
        c = getActivity();
        sesi = new SessionManager(c);
        passenger = new Passenger(c);
        // Both values are dereferenced with equalsIgnoreCase in setupView, so a missing key throws
        // a NullPointerException there.
        model = getArguments().getString("model");
        age = getArguments().getString("age");
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        txtNamaLengkap = view.findViewById(R.id.txtNamaLengkap);
        txtTanggal = view.findViewById(R.id.txtTglLahir);
        txtNoID = view.findViewById(R.id.txtNoID);
        input_nama = view.findViewById(R.id.input_nama);
        input_tgl = view.findViewById(R.id.input_tgl);
        input_id = view.findViewById(R.id.input_numberid);
        txtPhone = view.findViewById(R.id.txtPhone);
        btnSimpan = view.findViewById(R.id.btnSimpan);
        toolbar = view.findViewById(R.id.toolbar_form);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 0 tells the target the form closed without saving. The request code
                // 1 is the same one the save path uses.
                getTargetFragment().onActivityResult(1, 0, null);
                getDialog().dismiss();
            }
        });

        // Adults see the ID input, infants the date-of-birth input.
        if(age.equalsIgnoreCase("adult")){
            input_tgl.setVisibility(View.GONE);
            input_id.setVisibility(View.VISIBLE);
        }else{
            input_tgl.setVisibility(View.VISIBLE);
            input_id.setVisibility(View.GONE);
        }

        txtTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar is today and becomes the picker's maximum, while cal is three years
                // earlier and becomes its minimum. Only dates within the last three years can be
                // picked.
                final Calendar calendar = Calendar.getInstance();

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.YEAR, -3);

                // The picker always opens on today's date, not on a previously picked or reloaded
                // one.
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The new Calendar keeps the current time of day, and only the year, month
                        // and day are replaced. monthOfYear is zero-based, matching Calendar.set.
                        dateCalendar = Calendar.getInstance();
                        dateCalendar.set(year, monthOfYear, dayOfMonth);
                        // The same date is written in two forms: the field shows the
                        // day/month/year text, while tglLahir keeps the year-month-day text used
                        // when saving.
                        txtTanggal.setText(formatter.format(dateCalendar.getTime()));
                        tglLahir = formater.format(dateCalendar.getTime());
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // Prefill runs once, when the view is built. A model that matches none of the branches
        // leaves every field empty.
        if(model.equalsIgnoreCase("dewasa1")) {
            txtNamaLengkap.setText(sesi.getMemberNama());
            txtNoID.setText(sesi.getMemberNik());
        } else if(model.equalsIgnoreCase("dewasa2")){
            // A slot is restored only when its save flag is set; otherwise the fields stay blank
            // for new input.
            if(passenger.isSave2()){
                txtNamaLengkap.setText(passenger.getAdultFName2());
                txtNoID.setText(passenger.getAdultEmail2());
            }
        } else if(model.equalsIgnoreCase("dewasa3")){
            if(passenger.isSave3()){
                txtNamaLengkap.setText(passenger.getAdultFName3());
                txtNoID.setText(passenger.getAdultEmail3());
            }
        } else if(model.equalsIgnoreCase("dewasa4")){
            if(passenger.isSave4()){
                txtNamaLengkap.setText(passenger.getAdultFName4());
                txtNoID.setText(passenger.getAdultEmail4());
            }
        } else if(model.equalsIgnoreCase("bayi1")){
            if(passenger.isSave15()){
                txtNamaLengkap.setText(passenger.getBabyFName1());
                // The stored string is shown as is and also restored into tglLahir, so saving
                // without reopening the picker keeps the same value.
                txtTanggal.setText(passenger.getBabyTglLahir1());
                tglLahir = passenger.getBabyTglLahir1();
            }
        } else if(model.equalsIgnoreCase("bayi2")){
            if(passenger.isSave16()){
                txtNamaLengkap.setText(passenger.getBabyFName2());
                txtTanggal.setText(passenger.getBabyTglLahir2());
                tglLahir = passenger.getBabyTglLahir2();
            }
        } else if(model.equalsIgnoreCase("bayi3")){
            if(passenger.isSave17()){
                txtNamaLengkap.setText(passenger.getBabyFName3());
                txtTanggal.setText(passenger.getBabyTglLahir3());
                tglLahir = passenger.getBabyTglLahir3();
            }
        } else if(model.equalsIgnoreCase("bayi4")){
            if(passenger.isSave18()){
                txtNamaLengkap.setText(passenger.getBabyFName4());
                txtTanggal.setText(passenger.getBabyTglLahir4());
                tglLahir = passenger.getBabyTglLahir4();
            }
        }

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears errors from an earlier tap so that only this pass's findings show.
                txtNamaLengkap.setError(null);
                txtNoID.setError(null);
                txtTanggal.setError(null);
                boolean cancel = false;
                View focusView = null;
                // The checks form an else-if chain, so at most one error is reported per tap, in
                // the order name, empty ID, then short ID. The ID rules apply only to dewasa1;
                // other slots need just a name, and baby slots are not checked for a date. For
                // example, dewasa1 with a name and ID "1234" fails the length check, while dewasa2
                // with the same input passes.
                if (Myhelper.isEmpty(txtNamaLengkap)) {
                    txtNamaLengkap.setError(c.getString(R.string.error_empty));
                    focusView = txtNamaLengkap;
                    cancel = true;
                }else if (Myhelper.isEmpty(txtNoID) && model.equalsIgnoreCase("dewasa1")) {
                    txtNoID.setError(c.getString(R.string.error_empty));
                    focusView = txtNoID;
                    cancel = true;
                } else if (txtNoID.getText().length() < 5 && model.equalsIgnoreCase("dewasa1")) {
                    txtNoID.setError("Nomor identitas minimal 5 karakter");
                    focusView = txtNoID;
                    cancel = true;
                }

                // focusView is non-null whenever cancel is true, because every branch that sets
                // cancel also sets focusView.
                if (cancel) {
                    focusView.requestFocus();
                }  else {
                    // If the model matches no branch, nothing is saved, no result is sent and the
                    // dialog stays open.
                    if(model.equalsIgnoreCase("dewasa1")){
                        // The name text is passed as both the first and second argument, followed
                        // by the ID text, then "-", title and "-" in the remaining positions.
                        passenger.savePassengerAdult1(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,"-");
                        // Result code 1 tells the target that this slot was written. It is sent
                        // before dismissing, while the target reference is still used from this
                        // dialog.
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    }else if(model.equalsIgnoreCase("dewasa2")) {
                        passenger.savePassengerAdult2(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,"-");
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    } else if(model.equalsIgnoreCase("dewasa3")){
                        passenger.savePassengerAdult3(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,"-");
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    } else if(model.equalsIgnoreCase("dewasa4")){
                        passenger.savePassengerAdult4(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,"-");
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    }else if(model.equalsIgnoreCase("bayi1")){
                        // Baby saves pass the ID text and the chosen or reloaded birth date.
                        passenger.savePassengerBaby1(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,tglLahir);
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    }else if(model.equalsIgnoreCase("bayi2")) {
                        passenger.savePassengerBaby2(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,tglLahir);
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    } else if(model.equalsIgnoreCase("bayi3")){
                        passenger.savePassengerBaby3(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,tglLahir);
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    } else if(model.equalsIgnoreCase("bayi4")){
                        passenger.savePassengerBaby4(txtNamaLengkap.getText().toString(),txtNamaLengkap.getText().toString(),txtNoID.getText().toString(),
                                "-",title,tglLahir);
                        getTargetFragment().onActivityResult(1, 1, null);
                        getDialog().dismiss();
                    }
                }
            }
        });
    }

}
