/*
 * Shows a searchable contact list in a RecyclerView where each row can be ticked for a group
 * message, can send a single SMS, or can open the contact's details. Ticking or unticking a box
 * rebuilds the semicolon-separated string numaralar and writes it to the activity's private
 * preferences under "numaralar". Tapping the number or the photo opens a text dialog that sends an
 * SMS to that number. Tapping the name calls getNameUsingContactId, which queries the contacts
 * provider, and shows the returned text in a ViewDialog. The Context cx, used by the dialog and
 * the query, is captured when a view holder is built, so those paths depend on at least one row
 * having been created.
 */
package com.valtato.rehberim.mesaj;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtato.rehberim.R;
import com.valtato.rehberim.SelectUser;
import com.valtato.rehberim.ViewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.MyContactListViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so when filter clears and refills it the
     * caller sees the filtered contents too; adapter positions index into it.
     */
    List<SelectUser> mainInfo;
    /**
     * numaralar holds the ticked numbers as "number;" pieces, cikan holds the piece being removed,
     * and mesajal holds the last text sent.
     */
    String numaralar = "", cikan = "", mesajal = "";
    FragmentMesaj context;
    /**
     * Assigned in every view holder constructor from that row's view, so it stays null until the
     * first row is created.
     */
    Context cx;
    SmsManager smsManager;
    /**
     * Scratch values that getNameUsingContactId overwrites row by row.
     */
    String phoneNumber = null, email = null;
    /**
     * Short aliases for the ContactsContract URIs and columns that getNameUsingContactId queries.
     */
    Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
    String _ID = ContactsContract.Contacts._ID;
    String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
    Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
    Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    String EmailCONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
    String DATA = ContactsContract.CommonDataKinds.Email.DATA;
    ContentResolver resolver;
    String contact_id;
    /**
     * teln1 and mail1 hold the previously kept phone and email so adjacent repeats can be skipped;
     * as fields they keep their values between calls.
     */
    String name, teln1 = "", mail1 = "";

    public SelectUserAdapter(FragmentMesaj context, List<SelectUser> mainInfo) {

        this.mainInfo = mainInfo;
        this.context = context;
        // The snapshot is taken once, so filter can only ever show contacts that were in the list
        // at construction.
        this.arraylist = new ArrayList<SelectUser>();
        this.arraylist.addAll(mainInfo);
        // A new adapter starts with nothing ticked, so it empties the stored "numaralar" once.
        SharedPreferences prefs = context.getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("numaralar", "");
        editor.commit();
    }

    /**
     * Builds an input dialog from the mesaj layout and, on OK, sends the typed text to tel11no;
     * the dialog closes either way.
     */
    private void mesajyaz(final String tel11no) {
        smsManager = SmsManager.getDefault();

        LayoutInflater li = LayoutInflater.from(cx);
        View mView = li.inflate(R.layout.mesaj, null);
        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(cx);
        alertDialogBuilderUserInput.setView(mView);
        final EditText userInputDialogEditText = mView.findViewById(R.id.userInputDialog);
        // Not cancelable, so the back key and outside taps do nothing; only the two buttons close
        // it.
        alertDialogBuilderUserInput.setCancelable(false)
                .setPositiveButton(cx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {

                        // Trimming first means text of only spaces counts as empty and shows
                        // toastmesaj1 instead of sending.
                        if (TextUtils.isEmpty(userInputDialogEditText.getText().toString().trim())) {
                            Toast.makeText(cx, cx.getString(R.string.toastmesaj1),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            mesajal = userInputDialogEditText.getText().toString().trim();
                            // The text goes in as many parts as it needs. With null sent and
                            // delivery intents there is no callback, so the toast below only
                            // confirms that the message was handed to SmsManager.
                            smsManager.sendMultipartTextMessage(tel11no, null, smsManager.divideMessage(mesajal), null, null);
                            Toast.makeText(cx, cx.getString(R.string.toastmesaj2),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                })

                .setNegativeButton(cx.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();

        alertDialogAndroid.show();
    }

    @Override
    public MyContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowviewmesaj, parent, false);
        return new MyContactListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyContactListViewHolder holder, int position) {
        // A bitmap that cannot fit in memory is logged and skipped so the name, phone and checkbox
        // still bind; the image view keeps whatever it last showed.
        try {
            if (mainInfo.get(position).getThumb() != null) {
                holder.imageViewUserImage.setImageBitmap(mainInfo.get(position).getThumb());
            } else {
                holder.imageViewUserImage.setImageResource(R.drawable.ic_contacts);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        holder.textViewShowName.setText(mainInfo.get(position).getName());
        holder.textViewPhoneNumber.setText(mainInfo.get(position).getPhone());

        // Set from the model on every bind because holders are reused; without it a recycled row
        // would show another contact's tick.
        holder.checkBoxSelectItem.setChecked(mainInfo.get(position).getCheckedBox());
    }

    @Override
    public int getItemCount() {
        return mainInfo.size();
    }

    /**
     * Unfiltered copy of the contacts, used by filter
     */
    private ArrayList<SelectUser> arraylist;

    /**
     * Update Data On Search
     *
     * @param charText The Text typed by User in Search
     */
    public void filter(String charText) {
        // Both sides are lowercased with the default locale and matched as substrings of the name
        // only, so "ay" keeps both "Ayla" and "Kaya"; empty text restores the full snapshot in its
        // original order.
        charText = charText.toLowerCase(Locale.getDefault());
        mainInfo.clear();
        if (charText.length() == 0) {
            mainInfo.addAll(arraylist);
        } else {
            for (SelectUser wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mainInfo.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Listeners are attached once per holder and read getAdapterPosition on each click, so a
     * recycled holder acts on the contact it currently shows.
     */
    public class MyContactListViewHolder extends RecyclerView.ViewHolder {

        TextView textViewShowName, textViewPhoneNumber;
        ImageView imageViewUserImage;
        CheckBox checkBoxSelectItem;
        SelectUser selectUser;

        public MyContactListViewHolder(final View itemView) {
            super(itemView);
            cx = itemView.getContext();
            textViewShowName = itemView.findViewById(R.id.name);
            checkBoxSelectItem = itemView.findViewById(R.id.check);
            textViewPhoneNumber = itemView.findViewById(R.id.no);
            imageViewUserImage = itemView.findViewById(R.id.pic);
            checkBoxSelectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local shadows the holder's selectUser field.
                    SelectUser selectUser = mainInfo.get(getAdapterPosition());
                    CheckBox checkBox = (CheckBox) view;
                    if (checkBox.isChecked()) {
                        selectUser.setCheckedBox(true);
                        // For example, checking 555 and then 777 gives "555;777;". Unchecking 555
                        // then removes every whole "555;" and leaves "777;", and "1555;" stays.
                        numaralar = numaralar + selectUser.getPhone() + ";";
                        System.out.println(numaralar);
                    } else {
                        selectUser.setCheckedBox(false);
                        cikan = selectUser.getPhone() + ";";
                        // Pattern.quote makes characters such as "+" in "+90..." match literally
                        // instead of as regex syntax.
                        numaralar = numaralar.replaceAll("(?<=^|;)" + Pattern.quote(cikan), "");
                    }
                    // Rebinding every row redraws each checkbox from its model state.
                    notifyDataSetChanged();
                    // The whole string is written after every tick, and commit writes it
                    // synchronously.
                    SharedPreferences prefs = context.getActivity().getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("numaralar", numaralar);
                    editor.commit();

                }
            });

            textViewShowName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUser = mainInfo.get(getAdapterPosition());
                    // The contact's id is looked up against Contacts._ID to build the details
                    // text.
                    String veri = getNameUsingContactId(selectUser.getId());
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(context.getActivity(), veri);

                }
            });

            textViewPhoneNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUser = mainInfo.get(getAdapterPosition());
                    // The number and the photo both open the same send dialog for this contact's
                    // phone.
                    mesajyaz(selectUser.getPhone());
                }
            });

            imageViewUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUser = mainInfo.get(getAdapterPosition());
                    mesajyaz(selectUser.getPhone());
                }
            });
        }
    }

    /**
     * Returns the display name, then each phone and each email followed by a blank line, then
     * address parts separated by two spaces; phones, emails and addresses are only gathered when
     * HAS_PHONE_NUMBER is above zero, and a missing contact gives "".
     */
    public String getNameUsingContactId(String contactId) {
        String selection = _ID + " = ? ";
        String[] selectionArgs = {String.valueOf(contactId)};
        String veriler = "";
        resolver = cx.getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // contact_id is read from the first row only, and the loop compares it with contactId.
            contact_id = cursor.getString(cursor.getColumnIndex(_ID));
            while (cursor != null && !cursor.isAfterLast()) {
                if (cursor.getColumnIndex(_ID) >= 0 && contactId.equals(contact_id)) {
                    name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                    veriler = name + "\n\n";
                    // The column comes back as text such as "0" or "1", hence the parse.
                    int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER)));
                    if (hasPhoneNumber > 0) {
                        Cursor phoneCursor = resolver.query(PhoneCONTENT_URI,
                                null,
                                Phone_CONTACT_ID + " = ?",
                                new String[]{contact_id},
                                null);
                        int i = 0;
                        while (phoneCursor.moveToNext()) {
                            phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                            // An empty number ends the whole phone loop, not just that row.
                            if (phoneNumber.equalsIgnoreCase("")) {
                                break;
                            }
                            // Removing dashes and spaces makes "555-12 34" and "5551234" compare
                            // equal.
                            phoneNumber = phoneNumber.replaceAll("-", "");
                            phoneNumber = phoneNumber.replaceAll(" ", "");
                            // Only the previously kept number is compared, so rows "555 1234",
                            // "5551234", "777" give 5551234 and 777, while a repeat further apart
                            // is kept; the first row is always kept even if teln1 still holds it
                            // from an earlier call.
                            if (i != 0 && phoneNumber.equalsIgnoreCase(teln1)) {
                                continue;
                            }
                            teln1 = phoneNumber;
                            if (!teln1.equalsIgnoreCase("")) {
                                veriler = veriler + teln1 + "\n\n";
                            }
                            i++;
                        }
                        phoneCursor.close();

                        int k = 0;
                        Cursor emailCursor = resolver.query(EmailCONTENT_URI,
                                null,
                                EmailCONTACT_ID + " = ?",
                                new String[]{contact_id}, null);
                        while (emailCursor.moveToNext()) {
                            email = emailCursor.getString(emailCursor.getColumnIndex(DATA));
                            if (email.equalsIgnoreCase("")) {
                                break;
                            }
                            // Same adjacent-duplicate rule as for phones, compared ignoring case,
                            // and the first email is always kept.
                            if (k != 0 && email.equalsIgnoreCase(mail1)) {
                                continue;
                            }
                            mail1 = email;
                            if (!email.equalsIgnoreCase("")) {
                                veriler = veriler + email + "\n\n";
                            }
                            k++;
                        }
                        emailCursor.close();
                        Cursor addCur = null;
                        // Any exception while reading addresses is swallowed so the text built so
                        // far is still returned; finally closes the cursor.
                        try {
                            addCur = resolver.query(
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                                    null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                                    new String[]{contact_id}, null);
                            while (addCur.moveToNext()) {
                                // Each non-empty part gets two trailing spaces, so street "Ana Cd"
                                // and city "Merkez" give "Ana Cd  Merkez  ".
                                String cadde = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                if (cadde != null && !cadde.equalsIgnoreCase("")) {
                                    veriler = veriler + cadde + "  ";
                                }
                                String sehir = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                if (sehir != null && !sehir.equalsIgnoreCase("")) {
                                    veriler = veriler + sehir + "  ";
                                }
                                String il = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                                if (il != null && !il.equalsIgnoreCase("")) {
                                    veriler = veriler + il + "  ";
                                }
                                String kod = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                                if (kod != null && !kod.equalsIgnoreCase("")) {
                                    veriler = veriler + kod + "  ";
                                }
                                String ulke = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                                if (ulke != null && !ulke.equalsIgnoreCase("")) {
                                    veriler = veriler + ulke + "  ";
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            if (addCur != null)
                                addCur.close();
                        }
                    }
                }
                // Advancing the cursor is what ends the loop once it passes the last row.
                cursor.moveToNext();
            }
        }
        cursor.close();
        return veriler;

    }
}
