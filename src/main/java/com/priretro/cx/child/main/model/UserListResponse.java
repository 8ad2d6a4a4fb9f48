/*
 * Wraps a list of Account objects in its single field, account_list.
 */
package com.priretro.cx.child.main.model;

import com.priretro.cx.child.common.model.Account;

import java.util.List;

public class UserListResponse {

    public List<Account> account_list;
}
