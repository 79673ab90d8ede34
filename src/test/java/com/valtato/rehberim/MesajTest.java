/*
 * Checks single and group messaging on the Mesaj tab under Robolectric. hazirla adds Ayşe, Mehmet
 * and five Zeynep contacts, registers a minimal SMS binder service and opens tab 2. yazVeTamam
 * taps a view in a row, types into the dialog's userInputDialog field and presses OK. The tests
 * then check the last message in the shadow SmsManager, the latest toast, or the intent that the
 * group-message item starts.
 */
package com.valtato.rehberim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.android.internal.telephony.ISms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.kisiler.KisilerSaglayici;

@RunWith(RobolectricTestRunner.class)
public class MesajTest {
    private MainActivity activity;
    private RecyclerView liste;

    @Before
    public void hazirla() {
        ContentResolver cr = Ortam.hazirla();
        KisilerSaglayici.kisiEkle(cr, "Ayşe Kaya", "0532", "", false);
        // Mehmet's 0533 is also the end of the numbers 10533 to 50533 added below, and the last
        // test relies on that.
        KisilerSaglayici.kisiEkle(cr, "Mehmet", "0533", "", false);
        // More rows than the list keeps for reuse, so that a redraw makes new rows.
        for (int i = 1; i <= 5; i++) {
            // Each number ends with Mehmet's.
            KisilerSaglayici.kisiEkle(cr, "Zeynep " + i, i + "0533", "", false);
        }
        // A phone's SMS service, which Robolectric lacks: divideMessage asks it for the SIM to use.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        activity = Ortam.baslat(2);
        liste = Ortam.liste(activity, 2);
    }

    @After
    public void bitir() {
        Ortam.bitir();
    }

    /**
     * getLatestDialog picks the most recent dialog, so the tap must open a new one or an earlier
     * dialog would be filled in.
     */
    private void yazVeTamam(int sira, int gorunum, String metin) {
        Ortam.satir(liste, sira).findViewById(gorunum).performClick();
        AlertDialog pencere = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pencere.findViewById(R.id.userInputDialog)).setText(metin);
        pencere.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ortam.calistir();
    }

    @Test
    public void numarayaDokununcaYazilanMesajGonderilir() {
        // Row 1 is Mehmet. The surrounding spaces must be trimmed, and even a short message goes
        // through the multipart send as a single part.
        yazVeTamam(1, R.id.no, "  Merhaba  ");

        ShadowSmsManager.TextMultipartParams gonderilen = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("0533", gonderilen.getDestinationAddress());
        assertEquals(Collections.singletonList("Merhaba"), gonderilen.getParts());
        assertEquals(activity.getString(R.string.toastmesaj2), ShadowToast.getTextOfLatestToast());

        // Longer than one SMS: sent whole, in parts.
        String uzun = String.join(" ", Collections.nCopies(25, "Merhaba"));
        // 25 copies of "Merhaba" joined by spaces make 199 characters, more than one SMS holds.
        // The message must split into exactly two parts that join back to the original text.
        yazVeTamam(1, R.id.no, uzun);
        gonderilen = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals(2, gonderilen.getParts().size());
        assertEquals(uzun, String.join("", gonderilen.getParts()));
    }

    @Test
    public void bosMesajGonderilmez() {
        // Tapping the photo in row 0 also opens the message dialog; text made only of spaces must
        // send nothing and show toastmesaj1.
        yazVeTamam(0, R.id.pic, "   ");

        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertEquals(activity.getString(R.string.toastmesaj1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isaretlenenlereTopluMesaj() {
        // Before anything is ticked, the item must start no activity and must show toastmesaj3.
        shadowOf(activity).clickMenuItem(R.id.topluMesaj);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toastmesaj3), ShadowToast.getTextOfLatestToast());

        // Ticking rows 0 and then 1 stores 0532; followed by 0533;, in the order tapped.
        Ortam.satir(liste, 0).findViewById(R.id.check).performClick();
        Ortam.satir(Ortam.liste(activity, 2), 1).findViewById(R.id.check).performClick();
        Ortam.liste(activity, 2);
        shadowOf(activity).clickMenuItem(R.id.topluMesaj);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:0532;0533;", intent.getDataString());

        // Unticking Ayşe must remove only her entry and leave 0533;.
        Ortam.satir(Ortam.liste(activity, 2), 0).findViewById(R.id.check).performClick();
        shadowOf(activity).clickMenuItem(R.id.topluMesaj);
        assertEquals("smsto:0533;", shadowOf(activity).getNextStartedActivity().getDataString());

        // Unticking a number leaves a longer one that ends with it whole.
        Ortam.satir(Ortam.liste(activity, 2), 2).findViewById(R.id.check).performClick();
        // Row 2 is Zeynep 1 with 10533, ticked just above, so the stored text is 0533;10533;.
        // After Mehmet is unticked here it must become 10533;.
        Ortam.satir(Ortam.liste(activity, 2), 1).findViewById(R.id.check).performClick();
        shadowOf(activity).clickMenuItem(R.id.topluMesaj);
        assertEquals("smsto:10533;", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
