package com.valtato.rehberim;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.kisiler.KisilerSaglayici;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void bitir() {
        Ortam.bitir();
    }

    @Test
    public void ilkSekmeKisileriListeler() {
        ContentResolver cr = Ortam.hazirla();
        KisilerSaglayici.kisiEkle(cr, "Zeynep Ay", "0555", "", false);
        KisilerSaglayici.kisiEkle(cr, "Ayşe Kaya", "0532", "ayse@example.com", true);
        KisilerSaglayici.kisiEkle(cr, "Mehmet", "0533", "", false);

        RecyclerView liste = Ortam.liste(Ortam.baslat(0), 0);

        assertEquals(Arrays.asList("Ayşe Kaya", "Mehmet", "Zeynep Ay"), Ortam.metinler(liste, R.id.name));
        assertEquals(Arrays.asList("0532", "0533", "0555"), Ortam.metinler(liste, R.id.no));
    }
}
