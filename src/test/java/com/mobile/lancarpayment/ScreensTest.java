/*
 * Starts each activity in the app's manifest after a login and checks that it builds, has a
 * content view and is not finishing. A map from class name to a prepared Intent supplies the
 * extras that each screen reads. Any activity missing from the map gets a bare Intent. Four
 * activities must also host at least one fragment.
 */
package com.mobile.lancarpayment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.mobile.lancarpayment.activity.AboutActivity;
import com.mobile.lancarpayment.activity.DepositActivity;
import com.mobile.lancarpayment.activity.DetailActivity;
import com.mobile.lancarpayment.activity.DetailTiketActivity;
import com.mobile.lancarpayment.activity.MessageListActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.PreviewTiketActivity;
import com.mobile.lancarpayment.activity.RegisterV2Activity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.activity.TiketKeretaActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.activity.ViewImageActivity;
import com.mobile.lancarpayment.fragment.digital.DetailTransaksiActivity;
import com.mobile.lancarpayment.fragment.digital.KonfirmPaymentActivity;
import com.mobile.lancarpayment.model.json.PaymentRequestJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Every activity of the manifest opens with the extras its callers send and shows its screen. */
public class ScreensTest extends AppTest {

    /**
     * Builds an explicit Intent and adds extras from alternating key and value arguments, so
     * intent(C, "a", "1", "b", "2") puts a=1 and b=2. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        // The login comes first so that screens reading the session find a member.
        login("LP0001", "123456");
        // One payment request is shared by the confirmation and receipt screens and passed as an
        // extra object.
        PaymentRequestJson param = new PaymentRequestJson();
        param.setReferenceID("REF1");
        param.setProdutId("PDAMBMS");
        param.setNama("Budi");
        param.setCustomerId("1001");
        param.setTagihan("50000");
        param.setDenda("0");
        param.setAdmin("2500");
        param.setTotal("52500");
        param.setIdMember("LP0001");
        param.setProductName("PDAM Banyumas");
        // Keys are fully qualified names, matching ActivityInfo.name from the package manager.
        Map<String, Intent> starts = new HashMap<>();
        starts.put(NewMainActivity.class.getName(), intent(NewMainActivity.class, "DO", "main", "msg", "Halo"));
        starts.put(ResultActivity.class.getName(), intent(ResultActivity.class, "mod", "hp", "kodeproduk", "S10",
                "harga", "10500", "nominal", "10000", "idpel", "081234567890", "provider", "TELKOMSEL", "namaproduk", "Pulsa 10rb"));
        starts.put(TiketKeretaActivity.class.getName(), intent(TiketKeretaActivity.class, "aksi", "Tiket Kereta", "menu", "kereta"));
        starts.put(DetailTiketActivity.class.getName(), intent(DetailTiketActivity.class, "menu", "konfirmkereta", "model", "konfirm",
                "transKode", "KAI1", "kelas", "EKS", "jmlDewasa", "1", "jmlBayi", "0"));
        starts.put(KonfirmPaymentActivity.class.getName(), intent(KonfirmPaymentActivity.class).putExtra("RequestParam", param));
        starts.put(DetailTransaksiActivity.class.getName(), intent(DetailTransaksiActivity.class, "mode", "1", "transKode", "REF1")
                .putExtra("RequestParamCheck", param));
        starts.put(AboutActivity.class.getName(), intent(AboutActivity.class, "menu", "about"));
        starts.put(DepositActivity.class.getName(), intent(DepositActivity.class, "menu", "detail"));
        starts.put(DetailActivity.class.getName(), intent(DetailActivity.class, "menu", "pulsa", "idtrans", "1", "aksi", "Rincian Transaksi"));
        starts.put(MessageListActivity.class.getName(), intent(MessageListActivity.class, "idadmin", "1", "useralias", "cs1", "nama", "CS"));
        starts.put(PreviewTiketActivity.class.getName(), intent(PreviewTiketActivity.class, "kodebooking", "KAI1"));
        starts.put(RegisterV2Activity.class.getName(), intent(RegisterV2Activity.class, "mode", "reg2", "nohp", "", "idmember", ""));
        starts.put(TransaksiActivity.class.getName(), intent(TransaksiActivity.class, "menu", "transfer", "aksi", "Transfer Saldo"));
        starts.put(ViewImageActivity.class.getName(), intent(ViewImageActivity.class, "image", "https://pay-server.example:1188/api/temp/x.png"));

        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.mobile.lancarpayment", PackageManager.GET_ACTIVITIES);
        // The floor of 24 catches a manifest query that returns too few activities.
        assertTrue(info.activities.length >= 24);
        for (ActivityInfo a : info.activities) {
            Class<? extends Activity> c = Class.forName(a.name).asSubclass(Activity.class);
            // Activities missing from the map start with no extras.
            Intent i = starts.containsKey(a.name) ? starts.get(a.name) : intent(c);
            // setup() runs create, start, postCreate, resume and visible, so an exception in any
            // of them fails the test.
            Activity screen = Robolectric.buildActivity(c, i).setup().get();
            waitFor(a.name, () -> true);
            ViewGroup content = screen.findViewById(android.R.id.content);
            // An empty android.R.id.content means no layout was ever set.
            assertTrue(a.name + " shows nothing", content.getChildCount() > 0);
            // isFinishing catches screens that call finish() during startup.
            assertFalse(a.name + " closed at once", screen.isFinishing());
            // These four must have attached at least one fragment by the end of setup.
            if (c == ResultActivity.class || c == TransaksiActivity.class || c == DetailActivity.class || c == AboutActivity.class) {
                assertFalse(a.name + " hosts no screen", ((FragmentActivity) screen).getSupportFragmentManager().getFragments().isEmpty());
            }
        }
    }
}
