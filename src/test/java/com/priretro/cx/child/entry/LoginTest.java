package com.priretro.cx.child.entry;

import com.priretro.cx.child.AppTestCase;

import org.junit.Test;

public class LoginTest extends AppTestCase {

    @Test
    public void aSeededUserLogsInFromTheMeTab() {
        startAppLoggedIn("13800000001", "abc12345");
    }
}
