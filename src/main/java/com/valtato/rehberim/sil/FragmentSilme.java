/*
 * Shows the device's contacts as a list with check boxes, a search box and a banner ad, and
 * deletes the ticked contacts from the contacts provider. On view creation a ContactLoader task
 * reads the list from DatabaseAdapter off the main thread. Its onPostExecute builds a fresh
 * SelectUserAdapter and attaches it. The adapter keeps ticked contact ids in the activity's
 * private preferences under "idler" as a ";"-joined string, which the bulk-delete menu item reads
 * back. Every reload builds a new adapter, and that empties "idler".
 */
package com.valtato.rehberim.sil;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valtato.rehberim.R;
import com.valtato.rehberim.SelectUser;
import com.valtato.rehberim.SettingsActivity;

import java.util.List;

public class FragmentSilme extends Fragment {


    Context context;
    /**
     * The list that ContactLoader's onPostExecute fills; it is set up in onCreateView before any
     * load result can arrive.
     */
    private static RecyclerView recyclerView;
    SelectUserAdapter suAdapter;
    DatabaseAdapter mydb;
    static ContentResolver resolver;

    String[] whereArgs1 = null;

    private RecyclerView.LayoutManager layoutManager;
    String rawWhere;
    SearchView search;

    private Handler updateBarHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.liste, container, false);

        context = getActivity().getApplicationContext();
        mydb = new DatabaseAdapter(context.getApplicationContext());



        recyclerView = view.findViewById(R.id.contacts_list);
        // The load starts here, but onPostExecute is posted to the main thread, so it runs only
        // after this method has finished the setup below.
        setRecyclerview();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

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

        //Banner reklam kodları
        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        AdView mBanner = new AdView(context);
        mBanner.setAdSize(AdSize.BANNER);
        mBanner.setAdUnitId(getString(R.string.reklam_birimi_kimligi));

        // Reklamı uygun layouta yerleştir
        LinearLayout layout = view.findViewById(R.id.ll);
        layout.addView(mBanner);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mBanner.loadAd(adRequest);



        return view;
    }
    /**
     * Each call starts a new load whose result replaces the adapter, dropping the current filter
     * and every tick.
     */
    private void setRecyclerview()
    {

        new ContactLoader().execute();
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main5,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.topluSilme:
            {

                // Holds the ids ticked in the adapter, such as "15;5;". It is null if never
                // written and empty right after a reload.
                String silinenler = getActivity().getPreferences(Context.MODE_PRIVATE).getString("idler",null);
                if (silinenler == null || silinenler.equalsIgnoreCase("")){
                    Toast.makeText(context,getString(R.string.toastsilme1), Toast.LENGTH_LONG).show();

                }else {


                        // Every id is followed by ";", and split drops the trailing empty piece,
                        // so "15;5;" gives two ids.
                        String[] idNo = silinenler.split(";");
                        int k;
                        for (k = 0; k < idNo.length; k++) {

                            // Each id is appended to the contacts URI and deleted one at a time on
                            // the main thread.
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, idNo[k]);
                            context.getContentResolver().delete(uri, null, null);
                        }
                        // Reloading builds a new adapter with an empty selection, which resets
                        // "idler" to empty.
                        setRecyclerview();

                        // k ends equal to the number of ids sent for deletion; the count returned
                        // by delete is not checked.
                        Toast.makeText(context, "" + k + " " + getString(R.string.toastsilme2), Toast.LENGTH_SHORT).show();

                }
                break;

            }

            // Clears every tick by reloading, since the new adapter resets "idler".
            case R.id.secileniKaldir:
                setRecyclerview();
                break;

            case R.id.tus:
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // ACTION_VIEW with a tel: URI that has no number.
                intent.setData(Uri.parse("tel: "));
                startActivity(intent);
            }
            break;
            case R.id.ayarlar:
            {

                Intent intent=new Intent(context, SettingsActivity.class);
                startActivity(intent);


                break;
            }


        }

        // Handled items also fall through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the contact list in the background and hands it to a new adapter on the main thread.
     */
    public class ContactLoader extends AsyncTask<Void, Void, List<SelectUser>> {


        @Override
        protected void onPreExecute() {

        }
        @Override
        protected List<SelectUser> doInBackground(Void... params) {

            // Runs on a worker thread, so no views are touched here.
            return mydb.getData();
        }
        @Override
        protected void onPostExecute(final List<SelectUser> contactList)
        {

            // An empty result, as after deleting every contact, replaces the old list too.
            // show the contacts loaded from the database
            suAdapter = new SelectUserAdapter(FragmentSilme.this,contactList);
            // Replaces the layout manager set in onCreateView with a new one.
            recyclerView.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));
            recyclerView.setAdapter(suAdapter);

        }
    }

}
