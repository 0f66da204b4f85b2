/*
 * A panel, or one item of a panel, with an id and a name.
 */
package com.cynonia.oldhindisong.dataStructure;

/**
 * A panel, or one of a panel's items, as the backend sends it.
 */
public class PenalDS {
    int ID;
    String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
