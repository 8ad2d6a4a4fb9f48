package com.priretro.cx.child.main.model;

/**
 * Result of /app/userAuthentication/get. Callers only look at the envelope code: 0 means the
 * user has passed the real-name check.
 */
public class UserAuthInfo {
}
