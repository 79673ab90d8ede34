/*
 * Shows the settings screen: it applies the stored colour and text-size styles, inflates the
 * layout, then adds a banner ad to the layout's linear container. The static theme method reads
 * two string preferences, parses each as an integer and calls setTheme once for each, so the
 * text-size style is applied on top of the colour style. The banner made in onCreate is destroyed
 * in onDestroy. Going back finishes this screen and starts MainActivity.
 */
package com.valtato.rehberim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {
    private AdView mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The styles must be set before setContentView so the inflated views pick them up.
        temaUygula(this);
        setContentView(R.layout.activity_settings);
        // Runs after setContentView because reklamiYukle looks up the container by id in this
        // layout.
        reklamiYukle();
    }

    /**
     * Sets the colour theme stored under "theme" and then the text size under "yazi" on the
     * activity. MainActivity calls it too.
     */
    public static void temaUygula(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String renk = prefs.getString("theme", "0");
        String yaziD = prefs.getString("yazi", "3");
        // A stored value that is not a number makes parseInt throw. A number outside 0 to 5
        // matches no case, so no colour style is set.
        int Renk = Integer.parseInt(renk);
        switch (Renk) {
            case 0:
                activity.setTheme(R.style.AppThemeGri);
                break;
            case 1:
                activity.setTheme(R.style.AppTheme);
                break;
            case 2:
                activity.setTheme(R.style.AppThemeYesil);
                break;
            case 3:
                activity.setTheme(R.style.AppThemePembe);
                break;
            case 4:
                activity.setTheme(R.style.AppThemeMavi);
                break;
            case 5:
                activity.setTheme(R.style.AppThemeSari);
                break;
        }
        // With the default "3" the text style is orta_yazi. Values outside 0 to 6 set no text
        // style.
        int YaziBoyut = Integer.parseInt(yaziD);
        System.out.println("Yazi Boyutu" + YaziBoyut);
        switch (YaziBoyut) {
            case 0:
                activity.setTheme(R.style.cok_ufak_yazi);
                break;
            case 1:
                activity.setTheme(R.style.ufak_yazi);
                break;
            case 2:
                activity.setTheme(R.style.ufak_orta_yazi);
                break;
            case 3:
                activity.setTheme(R.style.orta_yazi);
                break;
            case 4:
                activity.setTheme(R.style.orta_buyuk_yazi);
                break;
            case 5:
                activity.setTheme(R.style.buyuk_yazi);
                break;
            case 6:
                activity.setTheme(R.style.cok_buyuk_yazi);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // mBanner is assigned in onCreate through reklamiYukle, and destroy releases the ad view
        // before the activity goes away.
        mBanner.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this screen is finished and a new MainActivity is
        // started. Since MainActivity also calls temaUygula, it applies any newly chosen theme.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    public void reklamiYukle() {
        mBanner = new AdView(this);
        mBanner.setAdSize(AdSize.BANNER);
        mBanner.setAdUnitId(getString(R.string.reklam_birimi_kimligi));
        // activity_settings must contain a LinearLayout with id ll, or addView fails on null.
        LinearLayout ll = findViewById(R.id.ll);
        ll.addView(mBanner);
        AdRequest adReq = new AdRequest.Builder().build();
        mBanner.loadAd(adReq);
    }

    /** The two choices, kept in the default shared preferences as strings. */
    public static class AyarlarFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.ayarlar);
        }
    }
}
