/*
 * Checks that UserPassword returns a set password Base64-encoded and returns an empty one as null.
 */
package com.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPasswordTest {

    @Test
    public void passwordsAreSentBase64EncodedAndEmptyOnesAsNull() {
        UserPassword password = new UserPassword();
        password.setOldPwd("abc123");
        password.setNewPwd("");
        // Six bytes encode to exactly eight characters with no padding, and the exact match shows
        // no line break is appended.
        assertEquals("YWJjMTIz", password.getOldPwd());
        assertNull(password.getNewPwd());
    }
}
