/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which is part of
 * the device. It keeps contacts and their data rows in an in-memory SQLite database and serves just
 * what the app asks for: query on Contacts (has_phone_number worked out from the phone rows),
 * Contacts/<id>/photo, Phone, Email and StructuredPostal; delete of Contacts/<id> with its data;
 * insert into Contacts and Data, so that the start and the tests can add contacts. Register it
 * with Robolectric.setupContentProvider(KisilerSaglayici.class, "com.android.contacts").
 */
package stubs.kisiler;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

public class KisilerSaglayici extends ContentProvider {
    private static final int KISILER = 1, KISI = 2, FOTO = 3, VERI = 4, TELEFONLAR = 5, EPOSTALAR = 6, ADRESLER = 7;
    private static final UriMatcher ESLESTIRICI = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        ESLESTIRICI.addURI(ContactsContract.AUTHORITY, "contacts", KISILER);
        ESLESTIRICI.addURI(ContactsContract.AUTHORITY, "contacts/#", KISI);
        ESLESTIRICI.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", FOTO);
        ESLESTIRICI.addURI(ContactsContract.AUTHORITY, "data", VERI);
        ESLESTIRICI.addURI(ContactsContract.AUTHORITY, "data/phones", TELEFONLAR);
        ESLESTIRICI.addURI(ContactsContract.AUTHORITY, "data/emails", EPOSTALAR);
        ESLESTIRICI.addURI(ContactsContract.AUTHORITY, "data/postals", ADRESLER);
    }

    private SQLiteOpenHelper yardimci;

    @Override
    public boolean onCreate() {
        yardimci = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, starred INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT,"
                        + " data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data15 BLOB)");
                // Only these four columns exist, while the real Contacts table also serves columns
                // such as lookup and photo_id; asking for one here fails in SQLite.
                db.execSQL("CREATE VIEW contacts_view AS SELECT _id, display_name, starred,"
                        + " EXISTS (SELECT 1 FROM data WHERE data.contact_id = contacts._id"
                        + " AND data.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
                        + " FROM contacts");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int eski, int yeni) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = yardimci.getReadableDatabase();
        switch (ESLESTIRICI.match(uri)) {
            case KISILER:
                return db.query("contacts_view", projection, selection, selectionArgs, null, null, sortOrder);
            case KISI:
                return db.query("contacts_view", projection, ve(Contacts._ID, selection),
                        onune(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
            case FOTO:
                return db.query("data", projection, ve(Data.MIMETYPE, Data.CONTACT_ID + " = ?"),
                        new String[]{Photo.CONTENT_ITEM_TYPE, uri.getPathSegments().get(1)}, null, null, sortOrder);
            case TELEFONLAR:
                // Rows come from the data table alone, so contact columns such as display_name,
                // which the real Phone, Email and StructuredPostal queries also return, are
                // missing here.
                return turSorgusu(db, Phone.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            case EPOSTALAR:
                return turSorgusu(db, Email.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            case ADRESLER:
                return turSorgusu(db, StructuredPostal.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            default:
                throw new IllegalArgumentException("Desteklenmeyen adres: " + uri);
        }
    }

    private static Cursor turSorgusu(SQLiteDatabase db, String tur, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        return db.query("data", projection, ve(Data.MIMETYPE, selection), onune(tur, selectionArgs), null, null, sortOrder);
    }

    /** "sutun = ?", and the caller's selection, if any, after it. */
    private static String ve(String sutun, String selection) {
        return sutun + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] onune(String ilk, String[] args) {
        String[] hepsi = new String[args == null ? 1 : args.length + 1];
        hepsi[0] = ilk;
        if (args != null) {
            System.arraycopy(args, 0, hepsi, 1, args.length);
        }
        return hepsi;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = yardimci.getWritableDatabase();
        switch (ESLESTIRICI.match(uri)) {
            case KISILER:
                // Inserting into Contacts works here, unlike the real provider, which throws
                // because contacts are made from raw contacts; data rows here take contact_id, not
                // raw_contact_id.
                return ContentUris.withAppendedId(Contacts.CONTENT_URI, db.insertOrThrow("contacts", null, values));
            case VERI:
                return ContentUris.withAppendedId(Data.CONTENT_URI, db.insertOrThrow("data", null, values));
            default:
                throw new IllegalArgumentException("Desteklenmeyen adres: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (ESLESTIRICI.match(uri) != KISI) {
            throw new IllegalArgumentException("Desteklenmeyen adres: " + uri);
        }
        SQLiteDatabase db = yardimci.getWritableDatabase();
        String[] id = {uri.getLastPathSegment()};
        db.delete("data", Data.CONTACT_ID + " = ?", id);
        return db.delete("contacts", Contacts._ID + " = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the real provider updates contacts and data.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the real provider returns the MIME type of each address.
        return null;
    }

    /** Adds a contact with one number and, when it is not empty, one email; returns its id. */
    public static long kisiEkle(ContentResolver cr, String ad, String numara, String eposta, boolean yildizli) {
        ContentValues kisi = new ContentValues();
        kisi.put(Contacts.DISPLAY_NAME, ad);
        kisi.put(Contacts.STARRED, yildizli ? 1 : 0);
        long id = ContentUris.parseId(cr.insert(Contacts.CONTENT_URI, kisi));
        ContentValues telefon = new ContentValues();
        telefon.put(Phone.NUMBER, numara);
        veriEkle(cr, id, Phone.CONTENT_ITEM_TYPE, telefon);
        if (eposta != null && !eposta.isEmpty()) {
            ContentValues adres = new ContentValues();
            adres.put(Email.ADDRESS, eposta);
            veriEkle(cr, id, Email.CONTENT_ITEM_TYPE, adres);
        }
        return id;
    }

    /** Adds one data row of the given kind (a number, an email, a postal address, a photo) to a contact. */
    public static void veriEkle(ContentResolver cr, long kisiId, String tur, ContentValues veri) {
        veri.put(Data.CONTACT_ID, kisiId);
        veri.put(Data.MIMETYPE, tur);
        cr.insert(Data.CONTENT_URI, veri);
    }
}
