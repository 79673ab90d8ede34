/*
 * Binds contact rows with photo, name, number and check box, filters them by name, records which
 * contacts are ticked, and shows one contact's details in a dialog. mainInfo is the list on
 * screen, and filter rebuilds it in place from the arraylist snapshot of the full list. Ticking or
 * unticking a row edits idtopla and writes it to "idler" in the host activity's preferences, where
 * FragmentSilme reads it for deletion. Tapping a name calls getNameUsingContactId on the main
 * thread. That method queries the contacts provider through cx, which a view holder sets, and
 * joins the name, phones, emails and addresses into one text.
 */
package com.valtato.rehberim.sil;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtato.rehberim.R;
import com.valtato.rehberim.SelectUser;
import com.valtato.rehberim.ViewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.MyContactListViewHolder>{


    /**
     * This is the caller's list itself, not a copy, so filter clears and refills the caller's list
     * too.
     */
    List<SelectUser> mainInfo;

    /**
     * Full snapshot taken at construction; filter always starts from it, so a narrowed search can
     * widen again.
     */
    private ArrayList<SelectUser> arraylist;
    FragmentSilme context;
    /**
     * Ticked ids, each followed by ";". It starts empty to match the "idler" value reset in the
     * constructor.
     */
    String idtopla="";
    String cikan;

    public SelectUserAdapter(FragmentSilme context, List<SelectUser> mainInfo) {
        this.mainInfo=mainInfo;
        this.context=context;

        this.arraylist = new ArrayList<SelectUser>();
        this.arraylist.addAll(mainInfo);

        SharedPreferences prefs = context.getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // A new adapter starts with nothing ticked, so it empties the stored selection once.
        editor.putString("idler", "");
        // commit writes synchronously, so "idler" is already empty before any row can be ticked.
        editor.commit();
    }

    @Override
    public SelectUserAdapter.MyContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowviewsil, parent, false);
        return new SelectUserAdapter.MyContactListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SelectUserAdapter.MyContactListViewHolder holder, int position) {

        // If setting the bitmap fails for lack of memory, the error is printed and the name and
        // number are still bound.
        try{
            if (mainInfo.get(position).getThumb() != null) {

                holder.imageViewUserImage.setImageBitmap(mainInfo.get(position).getThumb());


            } else {

                holder.imageViewUserImage.setImageResource(R.drawable.ic_contacts);

            }
        }catch (OutOfMemoryError e){

            e.printStackTrace();

        }

        holder.textViewShowName.setText(mainInfo.get(position).getName());
        holder.textViewPhoneNumber.setText(mainInfo.get(position).getPhone());
        // The tick comes from the model, so a recycled row never keeps the tick of the row it
        // showed before.
        holder.checkBoxSelectItem.setChecked(mainInfo.get(position).getCheckedBox());


    }

    @Override
    public int getItemCount() {
        return mainInfo.size();
    }


    // Filters the list by name
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so "AL" matches
        // "Halil".
        charText = charText.toLowerCase(Locale.getDefault());
        mainInfo.clear();
        // An empty query restores every contact from the snapshot.
        if (charText.length() == 0) {
            mainInfo.addAll(arraylist);
        } else {
            for (SelectUser wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mainInfo.add(wp);
                }
            }
        }
        // Redraws the whole list, since any number of rows may have appeared or vanished.
        notifyDataSetChanged();
    }



    //Content Provider -----------------

    ContentResolver resolver;

    /**
     * These fields are shared and overwritten by each getNameUsingContactId call.
     */
    String contact_id,name;

    String phoneNumber = null;
    String email = null;

    Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
    String _ID = ContactsContract.Contacts._ID;
    String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

    Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

    Uri EmailCONTENT_URI =  ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    String EmailCONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
    String DATA = ContactsContract.CommonDataKinds.Email.DATA;

    /**
     * Builds the dialog text: the name, then each phone number and email on its own paragraph,
     * then the parts of every postal address separated by two spaces. It returns "" when no
     * contact has this id.
     */
    public String getNameUsingContactId(String contactId) {

        String veriler = "";
        Cursor emailCur = null,phoneCur=null;

        String selection = _ID + " = ? ";
        String[] selectionArgs={String.valueOf(contactId)};



        resolver = cx.getContentResolver();
        // Make the query.
        Cursor cursor = resolver.query(CONTENT_URI,null,selection,selectionArgs, null);
        // A null cursor counts as zero rows.
        if ((cursor != null? cursor.getCount():0) > 0) {

            cursor .moveToFirst();
            // contact_id is read once from the first row; the query already filters on this id, so
            // the loop's check matches that row.
            contact_id = cursor .getString(cursor .getColumnIndex(_ID));
            while (cursor!=null && !cursor.isAfterLast()) {

                if(cursor.getColumnIndex(_ID)>=0 && contactId.equals(contact_id)) {

                    name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                    veriler = name + "\n\n";

                    // The phone, email and address queries below all sit inside this branch, so a
                    // contact without a phone number yields only its name.
                    int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER)));

                    if (hasPhoneNumber > 0) {

                        // Query and loop for every phone number of the contact
                        phoneCur = resolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[]{contact_id}, null);
                        // k counts the numbers kept so far; the first number is never compared
                        // with teln1 from an earlier call.
                        int k=0;
                        while (phoneCur.moveToNext()) {
                            phoneNumber = phoneCur.getString(phoneCur.getColumnIndex(NUMBER));

                            // An empty number ends the phone loop early.
                            if(phoneNumber.equalsIgnoreCase("")){
                                break;
                            }
                            // Strips dashes and spaces, so "555-12 34" becomes "5551234" before
                            // comparison.
                            phoneNumber=phoneNumber.replaceAll("-","");
                            phoneNumber=phoneNumber.replaceAll(" ","");

                            // Only a repeat of the previous kept number is skipped. The sequence
                            // A, A, B gives A and B, but A, B, A keeps all three.
                            if(k!=0 && phoneNumber.equalsIgnoreCase(teln1)){
                                continue;
                            }

                            teln1=phoneNumber;

                            if(!teln1.equalsIgnoreCase("")){

                            veriler+="" + teln1 + "\n\n";

                            }

                            k++;

                        }
                        phoneCur.close();
                        // Resets the counter so the first email is never compared with the last
                        // one from an earlier call.
                        k=0;

                        emailCur= resolver.query(
                                EmailCONTENT_URI,
                                null,
                                EmailCONTACT_ID+" = ?",
                                new String[]{contact_id}, null);
                        // Loop for every email of the contact

                        while (emailCur.moveToNext()) {

                            email = emailCur.getString(
                                    emailCur.getColumnIndex(DATA));
                            if(email.equalsIgnoreCase("")){
                                break;
                            }
                            // Same rule as for phones: only an email equal to the one just kept is
                            // skipped, ignoring case.
                            if(k!=0 && email.equalsIgnoreCase(mail1)){
                                continue;
                            }
                            mail1=email;
                            if(!email.equalsIgnoreCase("")){

                                veriler+=""+email+ "\n\n";

                            }
                            k++;

                        }

                        emailCur.close();

                        Cursor addCur = null;
                        // Any exception while reading addresses is swallowed, leaving the name,
                        // phones and emails already gathered; finally still closes the cursor.
                        try{
                            addCur = resolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                                    new String[]{contact_id},
                                    null);
                            // Each non-empty part is appended with two trailing spaces, and
                            // several addresses run on with no line break between them.
                            while (addCur.moveToNext()) {
                                String street = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                if(street!=null && !street.equalsIgnoreCase("")){
                                    veriler+=""+street + "  ";
                                }
                                String city = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                if(city!=null && !city.equalsIgnoreCase("")){
                                    veriler+=""+city + "  ";
                                }
                                String state = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                                if(state!=null && !state.equalsIgnoreCase("")){
                                    veriler+=""+state + "  ";
                                }
                                String postcode = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                                if(postcode!=null && !postcode.equalsIgnoreCase("")){
                                    veriler+=""+postcode + "  ";
                                }
                                String country = addCur.getString(addCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                                if(country!=null && !country.equalsIgnoreCase("")){
                                    veriler+=""+country + "  ";
                                }

                            }

                        }

                        catch(Exception e){

                        }

                        finally {
                            if (addCur != null) {
                                addCur.close();
                            }
                        }

                    }
                }
                // Moves past the single matching row so the loop can end.
                cursor.moveToNext();


            }
        }

        cursor.close();

        return veriler;

    }//getNameUsingContactId cikis




    //Content Provider //////////////////////////////////////////////////////////////////////////////////

    String mail1="";
    /**
     * Set by each view holder's constructor; getNameUsingContactId runs only from a holder's
     * click, so it is set by then.
     */
    Context cx;
    /**
     * teln1 and mail1 hold the last kept phone and email and carry over between calls.
     */
    String teln1 ="";



    /**
     * Caches a row's views and wires its check box and name clicks to the adapter's shared state.
     */
    public class MyContactListViewHolder extends RecyclerView.ViewHolder {

        TextView textViewShowName;
        CheckBox checkBoxSelectItem;
        TextView textViewPhoneNumber;
        ImageView imageViewUserImage;

        public MyContactListViewHolder(final View itemView) {
            super(itemView);

            cx=itemView.getContext();

            textViewShowName = itemView.findViewById(R.id.name);
            checkBoxSelectItem = itemView.findViewById(R.id.check);
            textViewPhoneNumber = itemView.findViewById(R.id.no);
            imageViewUserImage = itemView.findViewById(R.id.pic);


            checkBoxSelectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition indexes mainInfo, the filtered list, so it picks the
                    // contact shown in this row.
                    SelectUser selectUser = mainInfo.get(getAdapterPosition());

                    CheckBox cb = (CheckBox) view;

                    if(cb.isChecked()) {

                        selectUser.setCheckedBox(true);
                        // Ticking 15 and then 5 gives "15;5;". Ticks made before a search stays in
                        // idtopla after the filter changes.
                        idtopla=idtopla+selectUser.getId()+";";
                        System.out.println("idtopla: "+idtopla);
                    }
                    else {

                        selectUser.setCheckedBox(false);
                        cikan=selectUser.getId()+";";

                        // Removes only a whole "id;" piece, one at the start or after a ";". For
                        // example, unticking 5 in "15;5;" leaves "15;".
                        idtopla=idtopla.replaceAll("(?<=^|;)"+Pattern.quote(cikan),"");
                        System.out.println("idtopla: "+idtopla);
                    }
                    // Redraws every row so each check box matches its model.
                    notifyDataSetChanged();

                    SharedPreferences prefs = context.getActivity().getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    // The whole string is rewritten on each click, so "idler" always equals
                    // idtopla.
                    editor.putString("idler", idtopla);
                    editor.commit();


                }
            });


            textViewShowName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SelectUser selectUser = mainInfo.get(getAdapterPosition());
                    // The provider queries run on the main thread before the dialog opens.
                    String veri=getNameUsingContactId(selectUser.getId());

                    ViewDialog alert = new ViewDialog();

                    alert.showDialog(context.getActivity(), veri);


                }
            });


        }


    }


}
