/*
 * Tests bulk deletion on tab 3 of MainActivity against eight contacts in the in-memory provider.
 * Rows are ticked through their check views and the topluSilme menu item is clicked; then the
 * provider's rows and the latest toast are checked. Each test gets a fresh provider and activity
 * from hazirla.
 */
package com.valtato.rehberim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.kisiler.KisilerSaglayici;

@RunWith(RobolectricTestRunner.class)
public class SilmeTest {
    private ContentResolver cr;
    private MainActivity activity;

    @Before
    public void hazirla() {
        cr = Ortam.hazirla();
        KisilerSaglayici.kisiEkle(cr, "Ayşe Kaya", "0532", "", false);
        KisilerSaglayici.kisiEkle(cr, "Mehmet", "0533", "", false);
        KisilerSaglayici.kisiEkle(cr, "Zeynep Ay", "0555", "", false);
        // More rows than the list keeps for reuse, so that a redraw makes new rows.
        for (int i = 1; i <= 5; i++) {
            KisilerSaglayici.kisiEkle(cr, "Kişi " + i, "050" + i, "", false);
        }
        activity = Ortam.baslat(3);
    }

    @After
    public void bitir() {
        Ortam.bitir();
    }

    /**
     * Calls Ortam.liste each time, so the list is laid out afresh and the holder at sira exists
     * before its check view is clicked.
     */
    private void isaretle(int sira) {
        Ortam.satir(Ortam.liste(activity, 3), sira).findViewById(R.id.check).performClick();
    }

    private List<String> saglayicidakiler() {
        List<String> adlar = new ArrayList<>();
        // Sorted by display name so lists compare in order; the eight contacts come back as Ayşe
        // Kaya, Kişi 1 to Kişi 5, Mehmet, Zeynep Ay.
        try (Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, Contacts.DISPLAY_NAME)) {
            while (cur.moveToNext()) {
                adlar.add(cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME)));
            }
        }
        return adlar;
    }

    @Test
    public void isaretlenenlerTopluSilinir() {
        // Positions 0 and 7 are the first and last rows, Ayşe Kaya and Zeynep Ay, as the expected
        // survivors below show.
        isaretle(0);
        isaretle(7);
        Ortam.liste(activity, 3);
        shadowOf(activity).clickMenuItem(R.id.topluSilme);

        List<String> kalanlar = Arrays.asList("Kişi 1", "Kişi 2", "Kişi 3", "Kişi 4", "Kişi 5", "Mehmet");
        assertEquals(kalanlar, saglayicidakiler());
        // The toast puts the number deleted, 2 here, in front of the toastsilme2 text.
        assertEquals("2 " + activity.getString(R.string.toastsilme2), ShadowToast.getTextOfLatestToast());
        // The shown names are read only after the waiting work runs, and must then match the
        // provider's.
        Ortam.calistir();
        assertEquals(kalanlar, Ortam.metinler(Ortam.liste(activity, 3), R.id.name));
    }

    /** Unticking id 1 leaves id 11 whole. */
    @Test
    public void isaretKaldirilaninSonuylaBitenIdSilinir() {
        // These make eleven contacts, so ids 1 and 11 both exist: AUTOINCREMENT in the fresh
        // database gives Ayşe Kaya id 1 and Kişi 8 id 11.
        for (int i = 6; i <= 8; i++) {
            KisilerSaglayici.kisiEkle(cr, "Kişi " + i, "050" + i, "", false);
        }
        shadowOf(activity).clickMenuItem(R.id.secileniKaldir);
        Ortam.calistir();
        // In name order, position 8 is Kişi 8 (id 11) and position 0 is Ayşe Kaya (id 1), which is
        // ticked and then unticked, so only id 11 goes and the toast counts 1.
        isaretle(8);
        isaretle(0);
        isaretle(0);
        Ortam.liste(activity, 3);
        shadowOf(activity).clickMenuItem(R.id.topluSilme);

        assertEquals(Arrays.asList("Ayşe Kaya", "Kişi 1", "Kişi 2", "Kişi 3", "Kişi 4", "Kişi 5", "Kişi 6",
                "Kişi 7", "Mehmet", "Zeynep Ay"), saglayicidakiler());
        assertEquals("1 " + activity.getString(R.string.toastsilme2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isaretYokkenHicbiriSilinmez() {
        shadowOf(activity).clickMenuItem(R.id.topluSilme);

        assertEquals(8, saglayicidakiler().size());
        assertEquals(activity.getString(R.string.toastsilme1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secileniKaldirIsaretleriTemizler() {
        isaretle(1);
        shadowOf(activity).clickMenuItem(R.id.secileniKaldir);
        Ortam.calistir();
        Ortam.liste(activity, 3);
        shadowOf(activity).clickMenuItem(R.id.topluSilme);

        assertEquals(8, saglayicidakiler().size());
        assertEquals(activity.getString(R.string.toastsilme1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tusVeAyarlarEkranAcar() {
        shadowOf(activity).clickMenuItem(R.id.tus);
        Intent tus = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tus.getAction());
        assertEquals("tel: ", tus.getDataString());

        shadowOf(activity).clickMenuItem(R.id.ayarlar);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
