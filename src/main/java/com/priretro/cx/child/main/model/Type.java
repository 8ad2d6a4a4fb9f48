/*
 * Pairs a name with a numeric id, plus a type code that the constructor leaves at 0.
 */
package com.priretro.cx.child.main.model;

public class Type {
    public String name;
    public int id;
    public int type;

    public Type(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
