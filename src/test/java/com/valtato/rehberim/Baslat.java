/*
 * Runs the app once as a test and prints the rows of the first tab. Each non-blank line of the
 * file becomes one KisilerSaglayici.kisiEkle call before Ortam.baslat opens tab 0.
 */
package com.valtato.rehberim;

import android.content.ContentResolver;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.kisiler.KisilerSaglayici;

/**
 * The app's start under Robolectric, its host: it puts the contacts file's contacts (one a line:
 * name, number, email, starred as 1 or 0) into the contacts stand-in, starts MainActivity and
 * prints the name and number of each row on the first tab. Run it with
 * mvn test -Dtest=Baslat -Dkisiler=FILE (stubs/kisiler.txt when no file is given).
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {

    @Test
    public void baslat() throws Exception {
        ContentResolver cr = Ortam.hazirla();
        for (String satir : Files.readAllLines(Paths.get(System.getProperty("kisiler", "stubs/kisiler.txt")),
                StandardCharsets.UTF_8)) {
            if (satir.trim().isEmpty()) {
                continue;
            }
            // The limit -1 keeps trailing empty fields, so "Ali,0532,,0" still gives four fields.
            // A line with fewer than three commas throws ArrayIndexOutOfBoundsException.
            String[] alan = satir.split(",", -1);
            // Only a trimmed "1" stars a contact; any other value leaves it unstarred.
            KisilerSaglayici.kisiEkle(cr, alan[0].trim(), alan[1].trim(), alan[2].trim(), alan[3].trim().equals("1"));
        }
        RecyclerView liste = Ortam.liste(Ortam.baslat(0), 0);
        RecyclerView.Adapter adapter = liste.getAdapter();
        System.out.println("Arama (" + (adapter == null ? 0 : adapter.getItemCount()) + " kişi):");
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Rows are created and bound straight from the adapter instead of being read from the
            // laid-out list, so every contact is printed, not only those on screen.
            RecyclerView.ViewHolder satir = adapter.createViewHolder(liste, 0);
            adapter.bindViewHolder(satir, i);
            System.out.println(((TextView) satir.itemView.findViewById(R.id.name)).getText() + "  "
                    + ((TextView) satir.itemView.findViewById(R.id.no)).getText());
        }
        Ortam.bitir();
    }
}
