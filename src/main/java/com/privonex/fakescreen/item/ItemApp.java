/*
 * Plain holder for one installed app's package name, label, icon and a selected flag.
 */
package com.privonex.fakescreen.item;

import android.graphics.drawable.Drawable;

public class ItemApp {
    private String pack;
    private String name;
    private Drawable icon;
    /**
     * The only field that can change after construction, through setIsChoose.
     */
    private boolean isChoose;

    public ItemApp(String pack, String name, Drawable icon, boolean isChoose) {
        this.pack = pack;
        this.icon = icon;
        this.isChoose = isChoose;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public String getPack() {
        return pack;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChoose() {
        return isChoose;
    }
}
