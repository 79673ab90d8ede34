/*
 * Lists every contact on the Mesaj tab and adds a menu item for a group message. Loading and
 * search work as on the other tabs: ContactLoader fetches off the main thread, onPostExecute
 * installs this package's SelectUserAdapter, and search text changes reach its filter. The group
 * item reads the ticked numbers from the activity's private preferences. When none are stored it
 * shows toastmesaj3; otherwise it starts an smsto: intent that carries them.
 */
package com.valtato.rehberim.mesaj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import com.valtato.rehberim.R;
import com.valtato.rehberim.SelectUser;
import com.valtato.rehberim.sil.DatabaseAdapter;

import java.util.List;

/**
 * Lists the contacts from DatabaseAdapter; the search box filters them by name. Its menu hands the
 * numbers ticked in SelectUserAdapter, kept under "numaralar", to the messaging app.
 */
public class FragmentMesaj extends Fragment {

    Context context;
    RecyclerView recyclerView;
    SelectUserAdapter suAdapter;
    DatabaseAdapter mydb;
    SearchView search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the
        // topluMesaj item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.liste, container, false);

        context = getActivity().getApplicationContext();
        mydb = new DatabaseAdapter(context);

        recyclerView = view.findViewById(R.id.contacts_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        new ContactLoader().execute();

        search = view.findViewById(R.id.searchView);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String stext) {
                // The adapter exists once the first load is back.
                if (suAdapter != null) {
                    suAdapter.filter(stext);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mesaj, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.topluMesaj) {
            // "numaralar" holds the ticked numbers, each ending in ";", as in "555;777;".
            String numaralar = getActivity().getPreferences(Context.MODE_PRIVATE).getString("numaralar", null);
            // A missing key and an empty string both mean no number is ticked, so only a toast is
            // shown and no activity is started.
            if (numaralar == null || numaralar.equalsIgnoreCase("")) {
                Toast.makeText(context, getString(R.string.toastmesaj3), Toast.LENGTH_LONG).show();
            } else {
                // The stored string goes into the URI unchanged, so "555;777;" becomes
                // smsto:555;777; with its trailing separator.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numaralar)));
            }
            // Returning true marks the item as handled, so super.onOptionsItemSelected is not
            // reached for it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ContactLoader extends AsyncTask<Void, Void, List<SelectUser>> {

        @Override
        protected List<SelectUser> doInBackground(Void... params) {
            return mydb.getData();
        }

        @Override
        protected void onPostExecute(List<SelectUser> contactList) {
            suAdapter = new SelectUserAdapter(FragmentMesaj.this, contactList);
            recyclerView.setAdapter(suAdapter);
        }
    }
}
