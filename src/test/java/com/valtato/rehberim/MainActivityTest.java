/*
 * Checks the order, numbers and photos on the Arama tab. The contacts are added out of name order,
 * and Ayşe gets a 40 by 40 PNG as photo data. The list must therefore sort by name and show that
 * bitmap, while a contact with no photo falls back to an icon.
 */
package com.valtato.rehberim;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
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
        long ayse = KisilerSaglayici.kisiEkle(cr, "Ayşe Kaya", "0532", "ayse@example.com", true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing to PNG produces the bytes that a Photo data row stores; DatabaseAdapter
        // decodes them back from openContactPhotoInputStream.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues foto = new ContentValues();
        foto.put(Photo.PHOTO, png.toByteArray());
        KisilerSaglayici.veriEkle(cr, ayse, Photo.CONTENT_ITEM_TYPE, foto);
        KisilerSaglayici.kisiEkle(cr, "Mehmet", "0533", "", false);

        RecyclerView liste = Ortam.liste(Ortam.baslat(0), 0);

        assertEquals(Arrays.asList("Ayşe Kaya", "Mehmet", "Zeynep Ay"), Ortam.metinler(liste, R.id.name));
        assertEquals(Arrays.asList("0532", "0533", "0555"), Ortam.metinler(liste, R.id.no));
        // Ayşe's own photo, and the ic_contacts icon for a contact with none.
        assertEquals(40, resimGenisligi(liste, 0));
        assertEquals(48, resimGenisligi(liste, 1));
    }

    private static int resimGenisligi(RecyclerView liste, int sira) {
        ImageView resim = (ImageView) Ortam.satir(liste, sira).findViewById(R.id.pic);
        // Assumes each row's image holds a BitmapDrawable; any other drawable type makes the cast
        // throw.
        return ((BitmapDrawable) resim.getDrawable()).getBitmap().getWidth();
    }
}
