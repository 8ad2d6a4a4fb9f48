package com.priretro.cx.child.entry.entity;

/**
 * Result of /app/user/getStatInfo; callers read only the envelope.
 */
public class UserStateResponse {
}
