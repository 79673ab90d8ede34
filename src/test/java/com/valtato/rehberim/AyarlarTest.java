/*
 * Checks that the settings chosen in SettingsActivity reach the main screen. The first test opens
 * settings from MainActivity's menu, changes two list preferences in
 * SettingsActivity.AyarlarFragment and backs out. It then builds the MainActivity that settings
 * starts and reads its colorPrimary and the name text size of the first row. The second test
 * checks the same two values when nothing has been chosen.
 */
package com.valtato.rehberim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.kisiler.KisilerSaglayici;

@RunWith(RobolectricTestRunner.class)
public class AyarlarTest {

    @Before
    public void hazirla() {
        KisilerSaglayici.kisiEkle(Ortam.hazirla(), "Ayşe Kaya", "0532", "", false);
    }

    @After
    public void bitir() {
        Ortam.bitir();
    }

    /**
     * Compares the resolved colorPrimary exactly. It compares the first Arama row's name size in
     * pixels, converting the expected sp with the activity's display metrics and allowing 0.01 px.
     */
    private static void temaVeYaziDogrula(MainActivity activity, int renk, float sp) {
        TypedValue deger = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, deger, true);
        assertEquals(renk, deger.data);
        RecyclerView liste = Ortam.liste(activity, 0);
        TextView ad = (TextView) Ortam.satir(liste, 0).findViewById(R.id.name);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                activity.getResources().getDisplayMetrics()), ad.getTextSize(), 0.01f);
    }

    @Test
    public void secilenTemaVeYaziAnaEkranaGecer() {
        MainActivity ana = Ortam.baslat(3);
        shadowOf(ana).clickMenuItem(R.id.ayarlar);
        SettingsActivity ayarlar = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(ana).getNextStartedActivity()).setup().get();
        LinearLayout ll = (LinearLayout) ayarlar.findViewById(R.id.ll);
        // The settings layout must end with an AdView as the last child of ll.
        assertTrue(ll.getChildAt(ll.getChildCount() - 1) instanceof AdView);

        PreferenceFragment parca = null;
        for (android.app.Fragment f : ayarlar.getFragmentManager().getFragments()) {
            if (f instanceof SettingsActivity.AyarlarFragment) {
                parca = (PreferenceFragment) f;
            }
        }
        ((ListPreference) parca.findPreference("theme")).setValue("2");
        ((ListPreference) parca.findPreference("yazi")).setValue("6");
        // Leaving settings must start a new MainActivity, because temaUygula is applied in
        // onCreate before setContentView.
        ayarlar.onBackPressed();

        Intent sonraki = shadowOf(ayarlar).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), sonraki.getComponent().getClassName());
        MainActivity yeni = Robolectric.buildActivity(MainActivity.class, sonraki).setup().get();
        Ortam.calistir();
        // Theme "2" and text size "6" are expected to give the colour 0xFF388E3C and 24 sp.
        temaVeYaziDogrula(yeni, 0xFF388E3C, 24);
    }

    @Test
    public void hicSecimYokkenGriVeOrtaYazi() {
        // With no stored choice the defaults apply: the colour 0xFF757575 and 16 sp.
        temaVeYaziDogrula(Ortam.baslat(0), 0xFF757575, 16);
    }
}
