/*
 * Checks search, photo taps and the details dialog across the tabs under Robolectric. hazirla adds
 * three starred contacts to the resolver that Ortam.hazirla returns. Each test opens MainActivity
 * on a tab through Ortam.baslat and finds the list through Ortam.liste, with the search box as a
 * sibling of that list. Ortam.bitir runs after every test.
 */
package com.valtato.rehberim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import stubs.kisiler.KisilerSaglayici;

@RunWith(RobolectricTestRunner.class)
public class AramaTest {
    private ContentResolver cr;

    @Before
    public void hazirla() {
        cr = Ortam.hazirla();
        // Starred, so that Favori lists them too.
        KisilerSaglayici.kisiEkle(cr, "Ayşe Kaya", "0532", "", true);
        KisilerSaglayici.kisiEkle(cr, "Mehmet", "0533", "", true);
        KisilerSaglayici.kisiEkle(cr, "Zeynep Ay", "0555", "", true);
    }

    @After
    public void bitir() {
        Ortam.bitir();
    }

    @Test
    public void aramaHerSekmedeAdinHerYerindeBuyukKucukHarfAyirmadanSuzer() {
        // The same three contacts must behave alike on all four tabs, and each tab loads through
        // its own fragment and adapter.
        for (int sekme = 0; sekme < 4; sekme++) {
            MainActivity activity = Ortam.baslat(sekme);
            RecyclerView liste = Ortam.liste(activity, sekme);
            SearchView arama = (SearchView) ((View) liste.getParent()).findViewById(R.id.searchView);

            // Upper-case "AY" matches the start of "Ayşe Kaya" and the end of "Zeynep Ay" but not
            // "Mehmet". The filter must therefore ignore case and match anywhere in the name.
            arama.setQuery("AY", false);
            assertEquals(Arrays.asList("Ayşe Kaya", "Zeynep Ay"), Ortam.metinler(Ortam.liste(activity, sekme), R.id.name));
            arama.setQuery("xyz", false);
            assertEquals(Collections.emptyList(), Ortam.metinler(Ortam.liste(activity, sekme), R.id.name));
            arama.setQuery("", false);
            // Clearing the query must bring back all three rows.
            assertEquals(3, Ortam.liste(activity, sekme).getChildCount());
        }
    }

    @Test
    public void yuklemeBitmedenYazilanAramaCokertmez() {
        // The activity is built directly rather than through Ortam.baslat, so a search may arrive
        // before ContactLoader has set an adapter. The test passes as long as nothing throws.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int sekme = 0; sekme < 4; sekme++) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(sekme, false);
            ((SearchView) ((View) Ortam.liste(activity, sekme).getParent()).findViewById(R.id.searchView))
                    .setQuery("ay", false);
        }
    }

    @Test
    public void aramaVeFavorideResmeDokununcaNumaraCevrilir() {
        // Only the first two tabs are expected to dial when a photo is tapped. Row 1 is Mehmet, so
        // the expected result is a view intent for tel:0533.
        for (int sekme = 0; sekme < 2; sekme++) {
            MainActivity activity = Ortam.baslat(sekme);
            Ortam.satir(Ortam.liste(activity, sekme), 1).findViewById(R.id.pic).performClick();

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("tel:0533", intent.getDataString());
        }
    }

    /** The details on every tab: dashes and spaces dropped, a number equal to the one before shown once. */
    @Test
    public void adaDokununcaHerSekmedeAyrintilarGorunur() {
        // "0212-000 11" and "0212000 11" both become 021200011 and must appear once; "0216 999"
        // becomes 0216999.
        long id = KisilerSaglayici.kisiEkle(cr, "Ali", "0212-000 11", "ali@example.com", true);
        ContentValues numara = new ContentValues();
        numara.put(Phone.NUMBER, "0212000 11");
        KisilerSaglayici.veriEkle(cr, id, Phone.CONTENT_ITEM_TYPE, numara);
        numara.put(Phone.NUMBER, "0216 999");
        KisilerSaglayici.veriEkle(cr, id, Phone.CONTENT_ITEM_TYPE, numara);
        ContentValues adres = new ContentValues();
        adres.put(StructuredPostal.STREET, "Cadde 1");
        adres.put(StructuredPostal.CITY, "İstanbul");
        adres.put(StructuredPostal.REGION, "Kadıköy");
        adres.put(StructuredPostal.POSTCODE, "34000");
        adres.put(StructuredPostal.COUNTRY, "Türkiye");
        KisilerSaglayici.veriEkle(cr, id, StructuredPostal.CONTENT_ITEM_TYPE, adres);
        // An address without a street, region or country.
        adres = new ContentValues();
        adres.put(StructuredPostal.CITY, "Ankara");
        adres.put(StructuredPostal.POSTCODE, "06000");
        KisilerSaglayici.veriEkle(cr, id, StructuredPostal.CONTENT_ITEM_TYPE, adres);

        for (int sekme = 0; sekme < 4; sekme++) {
            MainActivity activity = Ortam.baslat(sekme);
            RecyclerView liste = Ortam.liste(activity, sekme);
            // Ali is first by name on every tab.
            Ortam.satir(liste, 0).findViewById(R.id.name).performClick();

            TextView mesaj = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // Expected text: the name, each number and the email, each followed by a blank line,
            // then every address field followed by two spaces. The second address's missing
            // street, region and country are left out, not shown as empty fields.
            assertEquals("sekme " + sekme, "Ali\n\n021200011\n\n0216999\n\nali@example.com\n\n"
                    + "Cadde 1  İstanbul  Kadıköy  34000  Türkiye  Ankara  06000  ", mesaj.getText().toString());
        }
    }
}
