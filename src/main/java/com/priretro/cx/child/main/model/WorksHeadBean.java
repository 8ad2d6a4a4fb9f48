/*
 * Holds a name and an int type as two public fields with no accessors.
 */
package com.priretro.cx.child.main.model;

public class WorksHeadBean {

    public String name;
    public int type;
}
