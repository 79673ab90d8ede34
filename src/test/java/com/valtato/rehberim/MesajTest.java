package com.valtato.rehberim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.kisiler.KisilerSaglayici;

@RunWith(RobolectricTestRunner.class)
public class MesajTest {
    private MainActivity activity;
    private RecyclerView liste;

    @Before
    public void hazirla() {
        ContentResolver cr = Ortam.hazirla();
        KisilerSaglayici.kisiEkle(cr, "Ayşe Kaya", "0532", "", false);
        KisilerSaglayici.kisiEkle(cr, "Mehmet", "0533", "", false);
        // More rows than the list keeps for reuse, so that a redraw makes new rows.
        for (int i = 1; i <= 5; i++) {
            KisilerSaglayici.kisiEkle(cr, "Zeynep " + i, "050" + i, "", false);
        }
        activity = Ortam.baslat(2);
        liste = Ortam.liste(activity, 2);
    }

    @After
    public void bitir() {
        Ortam.bitir();
    }

    private void yazVeTamam(int sira, int gorunum, String metin) {
        Ortam.satir(liste, sira).findViewById(gorunum).performClick();
        AlertDialog pencere = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pencere.findViewById(R.id.userInputDialog)).setText(metin);
        pencere.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ortam.calistir();
    }

    @Test
    public void numarayaDokununcaYazilanMesajGonderilir() {
        yazVeTamam(1, R.id.no, "  Merhaba  ");

        ShadowSmsManager.TextSmsParams gonderilen = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("0533", gonderilen.getDestinationAddress());
        assertEquals("Merhaba", gonderilen.getText());
        assertEquals(activity.getString(R.string.toastmesaj2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bosMesajGonderilmez() {
        yazVeTamam(0, R.id.pic, "   ");

        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(activity.getString(R.string.toastmesaj1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isaretlenenlereTopluMesaj() {
        shadowOf(activity).clickMenuItem(R.id.topluMesaj);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toastmesaj3), ShadowToast.getTextOfLatestToast());

        Ortam.satir(liste, 0).findViewById(R.id.check).performClick();
        Ortam.satir(Ortam.liste(activity, 2), 1).findViewById(R.id.check).performClick();
        Ortam.liste(activity, 2);
        shadowOf(activity).clickMenuItem(R.id.topluMesaj);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:0532;0533;", intent.getDataString());

        Ortam.satir(Ortam.liste(activity, 2), 0).findViewById(R.id.check).performClick();
        shadowOf(activity).clickMenuItem(R.id.topluMesaj);
        assertEquals("smsto:0533;", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
