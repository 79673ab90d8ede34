/*
 * Turns the system contacts provider into a list of SelectUser rows. getData runs one query on
 * Contacts for the contacts that have a number, sorted by display name. For each row it opens the
 * photo stream and calls ilkVeri twice, once for phone data and once for email data. That is one
 * query plus two more for every contact, so callers run it off the main thread.
 */
package com.valtato.rehberim.sil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.valtato.rehberim.SelectUser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts through the ContentResolver. Every tab loads its list here.
 */
public class DatabaseAdapter {
    private final Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    /** Every contact that has a number, sorted by name. */
    public List<SelectUser> getData() {
        return getData(null);
    }

    /**
     * The contacts that have a number and also match kosul, a selection on Contacts (null for
     * none), sorted by name. Each carries its first number, its first email and its photo
     * thumbnail, or null where it has none.
     */
    public List<SelectUser> getData(String kosul) {
        List<SelectUser> kisiler = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // With kosul set to "starred = 1" the selection becomes "has_phone_number > 0 AND starred
        // = 1". kosul is inserted as raw text, so it must be a valid selection on Contacts
        // columns.
        String secim = Contacts.HAS_PHONE_NUMBER + " > 0" + (kosul == null ? "" : " AND " + kosul);
        Cursor cur = resolver.query(Contacts.CONTENT_URI, null, secim, null, Contacts.DISPLAY_NAME + " ASC");
        // A null cursor gives an empty list rather than an exception.
        if (cur == null) {
            return kisiler;
        }
        try {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(Contacts._ID));
                Bitmap resim = null;
                InputStream foto = Contacts.openContactPhotoInputStream(resolver,
                        Uri.withAppendedPath(Contacts.CONTENT_URI, id));
                // A contact without a photo gives a null stream and keeps a null thumbnail.
                if (foto != null) {
                    resim = BitmapFactory.decodeStream(foto);
                }
                kisiler.add(new SelectUser(id, cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME)),
                        ilkVeri(resolver, Phone.CONTENT_URI, Phone.NUMBER, id),
                        ilkVeri(resolver, Email.CONTENT_URI, Email.ADDRESS, id), resim));
            }
        } finally {
            // Closing in finally releases the cursor even if a lookup for one contact throws.
            cur.close();
        }
        return kisiler;
    }

    /** The first value of the column in the contact's rows of one kind, or null. */
    private static String ilkVeri(ContentResolver resolver, Uri uri, String sutun, String id) {
        Cursor cur = resolver.query(uri, new String[]{sutun}, ContactsContract.Data.CONTACT_ID + " = ?",
                new String[]{id}, null);
        if (cur == null) {
            return null;
        }
        try {
            // Only the first row is read, and no sort order is passed, so a contact with several
            // numbers gets whichever one the provider returns first.
            return cur.moveToFirst() ? cur.getString(0) : null;
        } finally {
            cur.close();
        }
    }
}
