/*
 * Quick-menu entry (a name plus a route) returned by the menu-list endpoint and passed between
 * Android components as a Parcelable.
 */
package com.dratenia.hljkefulib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EmchatQuickMenu implements Parcelable {
    /**
     * 快捷菜单名称
     */
    private String menuName;
    /**
     * 路由地址
     */
    private String routeUrl;

    public String getMenuName() {
        // The getters never return null; a missing field reads as an empty string.
        return menuName == null ? "" : menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getRouteUrl() {
        return routeUrl == null ? "" : routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; changing one side
        // alone would swap name and route on unparcelling.
        dest.writeString(this.menuName);
        dest.writeString(this.routeUrl);
    }

    public EmchatQuickMenu() {
    }

    /**
     * Fields restored here can be null because writeString accepts null; the getters hide that
     * from callers.
     */
    protected EmchatQuickMenu(Parcel in) {
        this.menuName = in.readString();
        this.routeUrl = in.readString();
    }

    /**
     * Android looks up this CREATOR field to rebuild instances, as the Parcelable contract
     * requires.
     */
    public static final Parcelable.Creator<EmchatQuickMenu> CREATOR = new Parcelable.Creator<EmchatQuickMenu>() {
        @Override
        public EmchatQuickMenu createFromParcel(Parcel source) {
            return new EmchatQuickMenu(source);
        }

        @Override
        public EmchatQuickMenu[] newArray(int size) {
            return new EmchatQuickMenu[size];
        }
    };
}
