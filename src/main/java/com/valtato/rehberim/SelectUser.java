/*
 * Holds one contact row as getData in DatabaseAdapter builds it. Every field except the tick is
 * fixed at construction.
 */
package com.valtato.rehberim;

import android.graphics.Bitmap;

/**
 * One contact row: the contact's _id, name, first number, first email and photo (null when it has
 * none), and whether its row is ticked.
 */
public class SelectUser {
    private final String id;
    private final String name;
    private final String phone;
    private final String email;
    private final Bitmap thumb;
    /**
     * The only mutable field; the constructor does not set it, so every new row starts unticked
     * until setCheckedBox is called.
     */
    private boolean checkedBox;

    public SelectUser(String id, String name, String phone, String email, Bitmap thumb) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.thumb = thumb;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }
}
