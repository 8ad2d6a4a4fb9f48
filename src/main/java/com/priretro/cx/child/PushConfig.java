/*
 * Groups the app's custom push-receive permission names as compile-time string constants under a
 * nested Permission holder.
 */
package com.priretro.cx.child;

public final class PushConfig {

	public static final class Permission {
		public static final String MIPUSH_RECEIVE = "com.priretro.cx.child.permission.MIPUSH_RECEIVE";
		public static final String PUSH_MANAGER_RECEIVE_MESSAGE = "com.priretro.cx.child.permission.PUSH_MANAGER_RECEIVE_MESSAGE";
	}

}
