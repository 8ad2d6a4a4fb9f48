package com.priretro.cx.child.common.retrofit.model;

/**
 * Error value shared by the observer and the error mapper: code selects the case, message is
 * toasted, and name is only printed by toString.
 */
public class BaseError {

  public String message;
  public int code;
  public String name;

  public BaseError() {
  }

  public BaseError(int code) {
    this.code = code;
  }

  public BaseError(String message, int code) {
    this.message = message;
    this.code = code;
  }

  @Override public String toString() {
    return "BaseError{" +
        "message='" + message + '\'' +
        ", code=" + code +
        ", name='" + name + '\'' +
        '}';
  }
}
