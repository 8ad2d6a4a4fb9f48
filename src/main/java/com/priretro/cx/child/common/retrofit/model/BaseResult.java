package com.priretro.cx.child.common.retrofit.model;

/**
 * Envelope fields; code 0 means success and msg carries error text.
 */
class BaseResult {
  public int code;
  public String msg;
}
