/*
 * Groups a list of Type entries under one name string.
 */
package com.priretro.cx.child.main.model;

import java.util.List;

public class TypeWrapper {
    public List<Type> data;
    public String name;
}
