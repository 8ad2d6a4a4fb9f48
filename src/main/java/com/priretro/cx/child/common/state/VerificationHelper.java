/*
 * Reads and writes one boolean stored under the key verified through PreferenceHelper with the
 * application instance; an unset flag reads as false.
 */
package com.priretro.cx.child.common.state;

import com.priretro.cx.child.common.app.ChildApplication;

public class VerificationHelper {
    public static boolean isVerified(){
        return PreferenceHelper.getBoolean(ChildApplication.getInstance(),"verified",false);
    }

    public static void setVerified(boolean verified) {
        PreferenceHelper.putBoolean(ChildApplication.getInstance(),"verified",verified);
    }

}
