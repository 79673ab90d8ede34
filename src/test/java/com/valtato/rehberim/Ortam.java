/*
 * Sets up Robolectric for the list tests. hazirla registers the in-memory contacts provider and
 * routes AsyncTask work to a paused executor kept in a static field, so loaders run only when
 * calistir drains that executor and then idles the main looper to deliver their results. baslat
 * builds MainActivity, moves its ViewPager to a tab and drains after each step. liste then forces
 * a layout so that rows exist before satir and metinler read them. Call hazirla before baslat, and
 * bitir after each test.
 */
package com.valtato.rehberim;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stubs.kisiler.KisilerSaglayici;

/** For the tests: the contacts stand-in, and MainActivity on one tab with its loaders run. */
final class Ortam {
    /**
     * Shared by hazirla and calistir; it stays null until hazirla runs, so calling calistir first
     * throws NullPointerException.
     */
    private static PausedExecutorService yurutucu;

    private Ortam() {
    }

    /** Registers a fresh contacts stand-in; the tabs' loaders then wait for calistir(). */
    static ContentResolver hazirla() {
        Robolectric.setupContentProvider(KisilerSaglayici.class, ContactsContract.AUTHORITY);
        yurutucu = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(yurutucu);
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    static void bitir() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** Runs the waiting loaders and hands their lists to the screen. */
    static void calistir() {
        yurutucu.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity baslat(int sekme) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        calistir();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(sekme, false);
        // Moving to the tab can create its fragment and start that fragment's loader, so a second
        // drain is needed.
        calistir();
        return activity;
    }

    /** The tab's list, laid out so that its rows exist. */
    static RecyclerView liste(MainActivity activity, int sekme) {
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form; it
        // gives null for a tab whose fragment was never made.
        RecyclerView liste = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + sekme).getView()
                .findViewById(R.id.contacts_list);
        liste.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        liste.layout(0, 0, 480, 2000);
        return liste;
    }

    static View satir(RecyclerView liste, int sira) {
        return liste.findViewHolderForAdapterPosition(sira).itemView;
    }

    /** The given view of each row, as text. */
    static List<String> metinler(RecyclerView liste, int id) {
        List<String> metinler = new ArrayList<>();
        for (int i = 0; i < liste.getChildCount(); i++) {
            metinler.add(((TextView) liste.getChildAt(i).findViewById(id)).getText().toString());
        }
        return metinler;
    }
}
