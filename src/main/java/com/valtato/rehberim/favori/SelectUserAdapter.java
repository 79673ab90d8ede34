/*
 * Binds a list of contact entries to RecyclerView rows that show a photo, a name, a number and an
 * email, and narrows that list by a name search. The list passed in is the one displayed, and
 * filter clears and refills it. A private copy taken at construction keeps the full set that
 * filter searches. Tapping a name stores the text from getNameUsingContactId in the adapter field
 * veri and shows it in a ViewDialog. Tapping the photo starts a tel: intent. Each holder's
 * constructor sets cx, which getNameUsingContactId needs, so at least one holder must exist before
 * that method runs.
 */
package com.valtato.rehberim.favori;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtato.rehberim.R;
import com.valtato.rehberim.SelectUser;
import com.valtato.rehberim.ViewDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.MyContactListViewHolder> {
    /**
     * These string fields hold ContactsContract column names. The constructor sets them, and
     * getNameUsingContactId uses them as column and selection keys.
     */
    String DATA;
    String DISPLAY_NAME;
    String EmailCONTACT_ID;
    String HAS_PHONE_NUMBER;
    String NUMBER;
    String Phone_CONTACT_ID;
    String _ID;
    /**
     * Each new holder overwrites this with its item view's context, and the provider queries take
     * their ContentResolver from it, so it is null until the first holder is built.
     */
    Context cx;
    /**
     * The hosting fragment, used to get the activity for the dialog and to start the tel: intent.
     */
    FragmentFavori context;
    String mail1;
    /**
     * This is the caller's own list, not a copy, so filter changes the caller's list too.
     */
    List<SelectUser> mainInfo;
    String name;
    ContentResolver resolver;
    SelectUser selectUser;
    /**
     * teln1 and mail1 hold the last phone and email added to a detail text. They keep their values
     * across calls and feed the duplicate checks.
     */
    String teln1;
    /**
     * Holds the last detail text built. All holders share this one field, and each name tap
     * overwrites it.
     */
    String veri;
    String contact_id;
    String phoneNumber = null;
    String email = null;
    Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
    Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    /**
     * filter reads from this copy in both of its branches, so entries added to the caller's list
     * later are never searched.
     */
    private ArrayList<SelectUser> arraylist = new ArrayList<>();

    public SelectUserAdapter(FragmentFavori context, List<SelectUser> mainInfo) {
        this._ID = ContactsContract.Contacts._ID;
        this.DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        this.HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        this.Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        this.NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
        this.EmailCONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
        this.DATA = ContactsContract.CommonDataKinds.Email.DATA;
        this.teln1 = "";
        this.mail1 = "";
        this.mainInfo = mainInfo;
        this.context = context;
        // The copy is taken before anything can clear mainInfo, so an empty query can bring back
        // every entry.
        this.arraylist.addAll(mainInfo);
    }

    @Override
    public MyContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowviewfavori, parent, false);
        return new MyContactListViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyContactListViewHolder holder, int position) {
        // An OutOfMemoryError while setting the bitmap is printed and swallowed, so the row still
        // gets its name, number and email.
        try {
            if (this.mainInfo.get(position).getThumb() != null) {
                holder.imageViewUserImage.setImageBitmap(this.mainInfo.get(position).getThumb());
            } else {
                holder.imageViewUserImage.setImageResource(R.drawable.ic_contacts);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        holder.textViewShowName.setText(this.mainInfo.get(position).getName());
        holder.textViewPhoneNumber.setText(this.mainInfo.get(position).getPhone());
        // The email comes from the list entry itself, not from the provider query used for the
        // dialog.
        holder.textVieweMail.setText(this.mainInfo.get(position).getEmail());
    }

    @Override
    public int getItemCount() {
        return this.mainInfo.size();
    }

    public class MyContactListViewHolder extends RecyclerView.ViewHolder {
        TextView textViewPhoneNumber;
        TextView textViewShowName;
        ImageView imageViewUserImage;
        TextView textVieweMail;

        public MyContactListViewHolder(View itemView) {
            super(itemView);
            SelectUserAdapter.this.cx = itemView.getContext();
            this.textViewShowName = itemView.findViewById(R.id.name);
            this.textViewPhoneNumber = itemView.findViewById(R.id.no);
            this.imageViewUserImage = itemView.findViewById(R.id.pic);
            this.textVieweMail = itemView.findViewById(R.id.email);
            this.textViewShowName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the chosen entry matches what the row
                    // shows after filter has changed mainInfo.
                    SelectUserAdapter.this.selectUser = SelectUserAdapter.this.mainInfo.get(MyContactListViewHolder.this.getAdapterPosition());
                    // The detail text is built by provider queries on the thread that handles the
                    // click, then passed to the dialog through veri.
                    SelectUserAdapter.this.veri = SelectUserAdapter.this.getNameUsingContactId(SelectUserAdapter.this.selectUser.getId());
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(SelectUserAdapter.this.context.getActivity(), SelectUserAdapter.this.veri);
                }
            });
            this.imageViewUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectUserAdapter.this.selectUser = SelectUserAdapter.this.mainInfo.get(MyContactListViewHolder.this.getAdapterPosition());
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    // The number is put after "tel:" as it is stored. For example, "555 1234"
                    // gives tel:555 1234 with the space kept.
                    callIntent.setData(Uri.parse("tel:" + SelectUserAdapter.this.selectUser.getPhone()));
                    SelectUserAdapter.this.context.startActivity(callIntent);
                }
            });
        }
    }

    public void filter(String charText) {
        // The query and each name are lowercased with the default locale, so the match ignores
        // case. For example, "AL" matches "Halil".
        charText = charText.toLowerCase(Locale.getDefault());
        // The list is rebuilt from arraylist on every call, so making the query longer or shorter
        // both work.
        this.mainInfo.clear();
        if (charText.length() == 0) {
            this.mainInfo.addAll(this.arraylist);
        } else {
            Iterator<SelectUser> it = this.arraylist.iterator();
            while (it.hasNext()) {
                SelectUser wp = it.next();
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    this.mainInfo.add(wp);
                }
            }
        }
        // Any row may have changed, so the whole data set is reported as changed.
        notifyDataSetChanged();
    }

    /**
     * Builds the detail text for the contact whose _ID equals contactId. The text is the name,
     * then phone numbers, emails and postal address parts, or an empty string if no row matches.
     * Phones, emails and address are looked up only when HAS_PHONE_NUMBER is above zero.
     */
    public String getNameUsingContactId(String contactId) {
        String veriler = "";
        Cursor addCur = null;
        Cursor phoneCur = null;
        Cursor emailCur = null;
        String selection = this._ID + " = ? ";
        String[] selectionArgs = {String.valueOf(contactId)};
        this.resolver = this.cx.getContentResolver();
        // The id is bound as a selection argument to "_ID = ?", so only rows with that _ID come
        // back.
        Cursor cur = this.resolver.query(this.CONTENT_URI, null, selection, selectionArgs, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            // contact_id is read once from the first row and is not updated as the loop advances.
            // The equals test and the later queries use this first-row value.
            this.contact_id = cur.getString(cur.getColumnIndex(this._ID));
            // Every remaining row is visited. Because the selection is an equality on _ID, the
            // cursor normally holds one row.
            while (cur != null && !cur.isAfterLast()) {
                if (cur.getColumnIndex(this._ID) >= 0 && contactId.equals(this.contact_id)) {
                    this.name = cur.getString(cur.getColumnIndex(this.DISPLAY_NAME));
                    // The text starts with the display name and a blank line. For example, "Ali"
                    // becomes "Ali\n\n".
                    veriler = this.name + "\n\n";
                    // HAS_PHONE_NUMBER is read as a string and parsed. Zero skips the phone, email
                    // and address lookups.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(this.HAS_PHONE_NUMBER))) > 0) {
                        phoneCur = this.resolver.query(this.PhoneCONTENT_URI, null, this.Phone_CONTACT_ID + " = ?", new String[]{this.contact_id}, null);
                        int phNoCntr = 0;
                        while (phoneCur.moveToNext()) {
                            this.phoneNumber = phoneCur.getString(phoneCur.getColumnIndex(this.NUMBER));
                            // An empty number ends the loop, so later numbers of this contact are
                            // not added.
                            if (this.phoneNumber.equalsIgnoreCase("")) {
                                break;
                            }
                            // Dashes and spaces are removed before the comparison. For example,
                            // "555-12 34" becomes "5551234".
                            this.phoneNumber = this.phoneNumber.replaceAll("-", "");
                            this.phoneNumber = this.phoneNumber.replaceAll(" ", "");
                            // skip a number equal to the one just added
                            if (phNoCntr == 0 || !this.phoneNumber.equalsIgnoreCase(this.teln1)) {
                                // The first number in each call is always taken, because phNoCntr
                                // is 0, even if teln1 still holds a number from an earlier call.
                                // After that, a number is dropped only when it equals the one just
                                // before it. So A, A gives one entry, but A, B, A gives three.
                                this.teln1 = this.phoneNumber;
                                if (!this.teln1.equalsIgnoreCase("")) {
                                    veriler = veriler + this.teln1 + "\n\n";
                                }
                                phNoCntr++;
                            }
                        }
                        // Each cursor is closed before the next query opens.
                        phoneCur.close();
                        int eCntr = 0;
                        emailCur = this.resolver.query(this.EmailCONTENT_URI, null, this.EmailCONTACT_ID + " = ?", new String[]{this.contact_id}, null);
                        while (emailCur.moveToNext()) {
                            this.email = emailCur.getString(emailCur.getColumnIndex(this.DATA));
                            if (this.email.equalsIgnoreCase("")) {
                                break;
                            }
                            if (eCntr == 0 || !this.email.equalsIgnoreCase(this.mail1)) {
                                this.mail1 = this.email;
                                if (!this.email.equalsIgnoreCase("")) {
                                    veriler = veriler + this.email + "\n\n";
                                }
                                eCntr++;
                            }
                        }
                        emailCur.close();
                        // A null or empty address part is skipped. Any exception ends all further
                        // address text. The cursor is still closed in finally.
                        try {
                            // Each non-empty part is followed by two spaces.
                            addCur = this.resolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", new String[]{this.contact_id}, null);
                            // For each postal row, parts are appended in street, city, region,
                            // postcode, country order, with no separator between rows. For
                            // example, street "Main 1" and city "Ankara" give "Main 1  Ankara  ".
                            while (addCur.moveToNext()) {
                                String street = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                if (street != null && !street.equalsIgnoreCase("")) {
                                    veriler = veriler + street + "  ";
                                }
                                String city = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                if (city != null && !city.equalsIgnoreCase("")) {
                                    veriler = veriler + city + "  ";
                                }
                                String state = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                                if (state != null && !state.equalsIgnoreCase("")) {
                                    veriler = veriler + state + "  ";
                                }
                                String postcode = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                                if (postcode != null && !postcode.equalsIgnoreCase("")) {
                                    veriler = veriler + postcode + "  ";
                                }
                                String country = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                                if (country != null && !country.equalsIgnoreCase("")) {
                                    veriler = veriler + country + "  ";
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            if (addCur != null) {
                                addCur.close();
                            }
                        }
                    }
                }
                // The cursor moves on even when the row does not match, which lets isAfterLast end
                // the loop.
                cur.moveToNext();
            }
        }
        cur.close();
        // The text ends with a blank line after the last phone or email, or with two spaces after
        // the last address part.
        return veriler;
    }
}
