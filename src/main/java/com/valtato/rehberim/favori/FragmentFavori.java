/*
 * Shows only the starred contacts on the Favori tab and loads them the same way as the Arama tab.
 * ContactLoader reads them off the main thread, and onPostExecute builds this package's
 * SelectUserAdapter and attaches it to the list. Search text changes go to the adapter's filter
 * once it exists. The only loading difference is the extra selection passed to
 * DatabaseAdapter.getData.
 */
package com.valtato.rehberim.favori;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.valtato.rehberim.R;
import com.valtato.rehberim.SelectUser;
import com.valtato.rehberim.sil.DatabaseAdapter;

import java.util.List;

/**
 * Lists the starred contacts from DatabaseAdapter with their email; the search box filters them
 * by name.
 */
public class FragmentFavori extends Fragment {

    Context context;
    RecyclerView recyclerView;
    SelectUserAdapter suAdapter;
    DatabaseAdapter mydb;
    SearchView search;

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

    public class ContactLoader extends AsyncTask<Void, Void, List<SelectUser>> {

        @Override
        protected List<SelectUser> doInBackground(Void... params) {
            // getData ANDs this condition onto HAS_PHONE_NUMBER > 0, so a starred contact without
            // a number is still left out. For example, starred Ayşe with 0532 is listed and
            // unstarred Mehmet with 0533 is not.
            return mydb.getData(ContactsContract.Contacts.STARRED + " = 1");
        }

        @Override
        protected void onPostExecute(List<SelectUser> contactList) {
            // onPostExecute runs on the main thread, which is why the adapter is built and set
            // here and not in doInBackground.
            suAdapter = new SelectUserAdapter(FragmentFavori.this, contactList);
            recyclerView.setAdapter(suAdapter);
        }
    }
}
