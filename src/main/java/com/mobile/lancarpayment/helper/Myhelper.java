package com.mobile.lancarpayment.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.lancarpayment.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Myhelper {
    public static final String API = "https://api-host.example:1188";
    public static final String TAG = "app-helper";
    public static final String BASE_URL_IMAGE = "https://api-host.example:1188/lancar/assets/upload/bank/";
    public static final String ID_STRUK = "fst8181";
    public static final String NAMA_STASIUN = "";
    public static final String BASE_STRUK_PPOB_URL = "http://receipt-host.example/struk_andro.php";
    public static final String BASE_URL = "https://api-host.example:1188/lancar/payment/";
    public static final String BASE_URL_IMAGE_VOUCHER = "https://api-host.example:1188/lancar/temp/";
    public static final String BASE_URL_TIKET_DHARMA = "https://api-host.example:1188/lancar/tiketkereta/";
    public static final String BASE_URL_SIBISNIS = "https://api-host.example:1188/lancar/ticketing/";
    public static final String BASE_URL_PPOB_DHARMA = "https://api-host.example:1188/lancar/ppobdharma/";
    public static final String BASE_URL_V2 = "https://api-host.example:1188/lancar/v2/";

    /**
     * Trims before measuring, so a field holding only spaces counts as empty.
     */
    public static boolean isEmpty(EditText et) {
        return et.getText().toString().trim().length() <= 0;
    }

    /**
     * Returns true when the two texts differ, the opposite of isEqual.
     */
    public static boolean isDifferent(EditText et1, EditText et2) {
        return !et1.getText().toString().equals(et2.getText().toString());
    }

    /**
     * Exact, case-sensitive comparison of the two texts; "Abc" and "abc" are not equal.
     */
    public static boolean isEqual(EditText et1, EditText et2) {
        return et1.getText().toString().equals(et2.getText().toString());
    }

    public static void pesan(Context context, String pesan) {
        Toast.makeText(context, pesan, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog is returned without being shown, so the caller must call show() and later
     * dismiss(). Because it is not cancelable, the back button will not close it.
     */
    public static ProgressDialog getDialog(Context context, String text) {
        ProgressDialog pDialog;

        pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        pDialog.setMessage(text);
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        return pDialog;
    }

    // Parses a double, falling back to 0.0 when the text is not a number
    public static Double toDouble(String intString) {
        // A null argument also ends at 0.0, since the NullPointerException from parseDouble is
        // caught by the same handler.
        Double result = 0.0;
        try {
            result = Double.parseDouble(intString);
        } catch (Exception exc) {
        }
        return result;
    }

    /**
     * Formats with the default locale's currency pattern, but with the symbol blanked, a dot for
     * grouping and a comma for decimals.
     */
    public static String formatRupiah(Double dupiah) {
        DecimalFormat currencyFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");
        decimalFormatSymbols.setMonetaryDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        // Dropping all fraction digits also lowers the minimum to zero, so no ",00" tail is
        // printed.
        currencyFormat.setMaximumFractionDigits(0);
        currencyFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        // Rounding follows DecimalFormat's default half-even mode: 1234567.0 prints as 1.234.567,
        // 2500.5 as 2.500 and 2501.5 as 2.502.
        return currencyFormat.format(dupiah);
    }

    public static String toformatRupiah(String rupiah) {
        DecimalFormat currencyFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");//Hilangkan Rp kali klo mau dihilangin
        decimalFormatSymbols.setMonetaryDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        currencyFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        currencyFormat.setMaximumFractionDigits(0);

        return currencyFormat.format(toDouble(rupiah));
    }

    /**
     * Picks a logo by comparing the code case-insensitively against each known provider in turn;
     * the first match wins. For example, "telkomsel" selects img_telkomsel. The code must not be
     * null, because equalsIgnoreCase is called on it.
     */
    public static void initLogoProvider(String sendLogoProvider, CircleImageView imgLogoPulsa) {
        if (sendLogoProvider.equalsIgnoreCase("AXIS")) {
            imgLogoPulsa.setImageResource(R.drawable.img_axis);
        } else if (sendLogoProvider.equalsIgnoreCase("TELKOMSEL")) {
            imgLogoPulsa.setImageResource(R.drawable.img_telkomsel);
        } else if (sendLogoProvider.equalsIgnoreCase("INDOSAT")) {
            imgLogoPulsa.setImageResource(R.drawable.img_indosat);
        } else if (sendLogoProvider.equalsIgnoreCase("SMART")) {
            imgLogoPulsa.setImageResource(R.drawable.img_smart);
        } else if (sendLogoProvider.equalsIgnoreCase("XL")) {
            imgLogoPulsa.setImageResource(R.drawable.img_xl);
        } else if (sendLogoProvider.equalsIgnoreCase("THREE")) {
            imgLogoPulsa.setImageResource(R.drawable.img_three);
        } else if (sendLogoProvider.equalsIgnoreCase("CERIA")) {
            imgLogoPulsa.setImageResource(R.drawable.img_ceria);
        } else if (sendLogoProvider.equalsIgnoreCase("HALO")) {
            imgLogoPulsa.setImageResource(R.drawable.img_halo);
        } else if (sendLogoProvider.equalsIgnoreCase("XLPOS")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_xplore);
        } else if (sendLogoProvider.equalsIgnoreCase("BAF")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_baf);
        } else if (sendLogoProvider.equalsIgnoreCase("WOM")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_wom);
        } else if (sendLogoProvider.equalsIgnoreCase("MAF")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_maf);
        } else if (sendLogoProvider.equalsIgnoreCase("MCF")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_mcf);
        } else if (sendLogoProvider.equalsIgnoreCase("AORA")) {
            imgLogoPulsa.setImageResource(R.drawable.img_aora);
        } else if (sendLogoProvider.equalsIgnoreCase("BIG")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_bigtv);
        } else if (sendLogoProvider.equalsIgnoreCase("INDV")) {
            imgLogoPulsa.setImageResource(R.drawable.img_indovision);
        } else if (sendLogoProvider.equalsIgnoreCase("PLN")) {
            imgLogoPulsa.setImageResource(R.drawable.img_pln);
        } else if (sendLogoProvider.equalsIgnoreCase("TOKEN")) {
            // PLN and TOKEN share one drawable, as do grab and ovojbn, which both show logo_ovo.
            imgLogoPulsa.setImageResource(R.drawable.img_pln);
        } else if (sendLogoProvider.equalsIgnoreCase("game")) {
            imgLogoPulsa.setImageResource(R.drawable.img_stik);
        } else if (sendLogoProvider.equalsIgnoreCase("gojek")) {
            imgLogoPulsa.setImageResource(R.drawable.gojek);
        } else if (sendLogoProvider.equalsIgnoreCase("grab")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_ovo);
        } else if (sendLogoProvider.equalsIgnoreCase("driver")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_driver);
        } else if (sendLogoProvider.equalsIgnoreCase("dana")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_dana);
        } else if (sendLogoProvider.equalsIgnoreCase("kai")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_kai);
        } else if (sendLogoProvider.equalsIgnoreCase("fif")) {
            imgLogoPulsa.setImageResource(R.drawable.img_fif);
        } else if (sendLogoProvider.equalsIgnoreCase("ovojbn")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_ovo);
        } else if (sendLogoProvider.equalsIgnoreCase("link")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_link);
        } else if (sendLogoProvider.equalsIgnoreCase("wifi")) {
            imgLogoPulsa.setImageResource(R.drawable.wifiidnew);
        } else if (sendLogoProvider.equalsIgnoreCase("pam")) {
            imgLogoPulsa.setImageResource(R.drawable.logo_pdam);
        } else {
            // Any unrecognised code, including an empty string, falls through to the default logo.
            imgLogoPulsa.setImageResource(R.drawable.lancar_def);
        }
    }

    /**
     * Category-level variant of initLogoProvider with a smaller table. Here XL and XLPOS share
     * img_xl, and unmatched codes also get lancar_def.
     */
    public static void initLogo(String logo, CircleImageView imgLogo) {
        if (logo.equalsIgnoreCase("pasca")) {
            imgLogo.setImageResource(R.drawable.img_hp);
        } else if (logo.equalsIgnoreCase("bpjs")) {
            imgLogo.setImageResource(R.drawable.img_bpjs);
        } else if (logo.equalsIgnoreCase("finance")) {
            imgLogo.setImageResource(R.drawable.img_finance);
        } else if (logo.equalsIgnoreCase("pln")) {
            imgLogo.setImageResource(R.drawable.img_pln);
        } else if (logo.equalsIgnoreCase("tvkabel")) {
            imgLogo.setImageResource(R.drawable.img_tv);
        } else if (logo.equalsIgnoreCase("XL")) {
            imgLogo.setImageResource(R.drawable.img_xl);
        } else if (logo.equalsIgnoreCase("XLPOS")) {
            imgLogo.setImageResource(R.drawable.img_xl);
        } else if (logo.equalsIgnoreCase("HALO")) {
            imgLogo.setImageResource(R.drawable.img_halo);
        } else if (logo.equalsIgnoreCase("INDOSAT")) {
            imgLogo.setImageResource(R.drawable.img_indosat);
        } else if (logo.equalsIgnoreCase("TELKOMSEL")) {
            imgLogo.setImageResource(R.drawable.img_telkomsel);
        } else if (logo.equalsIgnoreCase("AXIS")) {
            imgLogo.setImageResource(R.drawable.img_axis);
        } else if (logo.equalsIgnoreCase("THREE")) {
            imgLogo.setImageResource(R.drawable.img_three);
        } else if (logo.equalsIgnoreCase("SMART")) {
            imgLogo.setImageResource(R.drawable.img_smart);
        } else if (logo.equalsIgnoreCase("TELKOM")) {
            imgLogo.setImageResource(R.drawable.img_telkom);
        } else if (logo.equalsIgnoreCase("KAI")) {
            imgLogo.setImageResource(R.drawable.logo_kai);
        } else if (logo.equalsIgnoreCase("FIF")) {
            imgLogo.setImageResource(R.drawable.img_fif);
        } else {
            imgLogo.setImageResource(R.drawable.lancar_def);
        }
    }

    /**
     * The long is read as milliseconds since the epoch and shown as a 24-hour clock in the
     * device's default time zone, for example 14:05.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
    }

    /**
     * Shows a long snackbar on the given layout whose "Ok" action closes it early.
     */
    public static void msgError(CoordinatorLayout CoorLayout, String msg) {
        // Declared final so the anonymous click listener below can refer to the same snackbar and
        // dismiss it.
        final Snackbar snackbar = Snackbar.make(CoorLayout, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    public static String formatTanggal(String pattern) {
        // Formats the current time; a bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * appName must be a package name; getPackageInfo throws NameNotFoundException when no such
     * package is visible, which becomes false.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, two per digest byte.
     */
    public static String md5(String message) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest covers the text's bytes in
            // that encoding.
            md.update(message.getBytes());
            byte[] hash = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte aHash : hash) {
                // The mask turns a negative byte into 0–255 before conversion: byte -1 becomes
                // 255, giving "ff" instead of a sign-extended "ffffffff".
                String h = Integer.toHexString(0xFF & aHash);
                // Pads single-digit values so each byte takes exactly two characters: byte 10
                // gives "a", which becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hex.append(h);
            }
            digest = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the stack trace is printed and an empty string is returned.
        return digest;
    }

}
