/*
 * Builds the main screen: onCreate applies the saved settings through SettingsActivity.temaUygula,
 * inflates activity_main and gives its ViewPager a SekmeAdapter. The adapter maps each page
 * position to one of the four tab fragments. It takes the page count and the titles from the same
 * BASLIKLAR array, so adding a tab needs both a title there and a case in getItem.
 */
package com.valtato.rehberim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.valtato.rehberim.arama.FragmentArama;
import com.valtato.rehberim.favori.FragmentFavori;
import com.valtato.rehberim.mesaj.FragmentMesaj;
import com.valtato.rehberim.sil.FragmentSilme;

/**
 * The start: four tabs, Arama, Favori, Mesaj and Silme, each listing the phone's contacts.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored colour theme and text size must be set before the layout is inflated.
        SettingsActivity.temaUygula(this);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new SekmeAdapter(getSupportFragmentManager()));
    }

    /**
     * FragmentPagerAdapter calls getItem only when a position's fragment is not already held by
     * the FragmentManager, so each tab's fragment is created once and then kept.
     */
    static class SekmeAdapter extends FragmentPagerAdapter {
        private static final String[] BASLIKLAR = {"Arama", "Favori", "Mesaj", "Silme"};

        SekmeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentArama();
                case 1:
                    return new FragmentFavori();
                case 2:
                    return new FragmentMesaj();
                // Position 3, and any position past it, yields FragmentSilme; getCount keeps
                // positions in the range 0 to 3.
                default:
                    return new FragmentSilme();
            }
        }

        @Override
        public int getCount() {
            return BASLIKLAR.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return BASLIKLAR[position];
        }
    }
}
