/*
 * Unit checks of the SDK's helper functions, run under Robolectric. They cover format checks for
 * accounts, passwords, phone numbers, email addresses and ID numbers, and leniency when reading
 * server values. They also make a round trip of a request and a reply through the SDK's encoding
 * and the test backend's keys.
 */
package com.belnedor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.belnedor.backend.SdkBackend;
import com.belnedor.sdk.data.ConfigInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void accountAndPasswordFormats() {
        assertTrue(ToolsUtil.checkAccount("player_01"));
        // Three characters are refused, and so are Chinese characters and null.
        assertFalse(ToolsUtil.checkAccount("ab1"));
        assertFalse(ToolsUtil.checkAccount("玩家玩家玩家"));
        assertFalse(ToolsUtil.checkAccount(null));
        assertTrue(ToolsUtil.checkPassword("pa$$w0rd"));
        // A space, or only five characters, fails the password check.
        assertFalse(ToolsUtil.checkPassword("pass word"));
        assertFalse(ToolsUtil.checkPassword("12345"));
        assertFalse(ToolsUtil.checkPassword(null));
    }

    @Test
    public void phoneAndEmailFormats() {
        assertTrue(ToolsUtil.checkPhoneAndEmail("13812345678"));
        // An 11-digit number starting with 13 and a 10-digit one starting with 09 both pass; a 12
        // prefix and a domain without a dot fail.
        assertTrue(ToolsUtil.checkPhoneAndEmail("0912345678"));
        assertTrue(ToolsUtil.checkPhoneAndEmail("player@mail.example.com"));
        assertFalse(ToolsUtil.checkPhoneAndEmail("12812345678"));
        assertFalse(ToolsUtil.checkPhoneAndEmail("player@mail"));
        assertFalse(ToolsUtil.checkPhoneAndEmail(null));
    }

    @Test
    public void idNumberNeedsDateAndCheckDigit() {
        assertTrue(ToolsUtil.checkSfz("11010519491231002X"));
        // This differs from the valid number only in its last character, so it fails on the check
        // digit. The next case has month 13, and the one after is 17 characters long.
        assertFalse(ToolsUtil.checkSfz("110105194912310021"));
        assertFalse(ToolsUtil.checkSfz("110105194913310021"));
        assertFalse(ToolsUtil.checkSfz("11010519491231002"));
        assertFalse(ToolsUtil.checkSfz(null));
    }

    @Test
    public void serverValues() throws Exception {
        JSONObject json = new JSONObject("{\"a\":1,\"b\":\"2\",\"c\":null,\"d\":\"null\",\"e\":\"x\"}");
        // checkInt accepts numbers or numeric strings; JSON null, the text "null" and non-numeric
        // text all give 0. checkEmpty turns both kinds of null into an empty string.
        assertEquals(1, Utils.checkInt(json.get("a")));
        assertEquals(2, Utils.checkInt(json.get("b")));
        assertEquals(0, Utils.checkInt(json.get("c")));
        assertEquals(0, Utils.checkInt(json.get("d")));
        assertEquals(0, Utils.checkInt(json.get("e")));
        assertEquals("", Utils.checkEmpty(json.get("c")));
        assertEquals("", Utils.checkEmpty(json.get("d")));
        assertEquals("2", Utils.checkEmpty(json.get("b")));
    }

    @Test
    public void requestReadsBackWithThePrivateKey() throws Exception {
        // The ConfigInfo ints come back as strings in the request, so 1001 is read as "1001".
        String json = Utils.getJsonInfo("login", RuntimeEnvironment.getApplication(), "player_01", "secret1",
                "oaid", "imei", new ConfigInfo("", 1001, 7));
        // toEncode output is read here only through the backend's decrypt, which shows both sides
        // use matching keys and formats.
        JSONObject read = new JSONObject(new SdkBackend().decrypt(Utils.toEncode(json)));
        assertEquals("login", read.getString("command"));
        assertEquals("player_01", read.getString("username"));
        assertEquals("secret1", read.getString("password"));
        assertEquals("1001", read.getString("appid"));
        assertEquals("7", read.getString("coopid"));
    }

    @Test
    public void replyEncryptedWithThePrivateKeyIsRead() throws Exception {
        // A 300-character session id makes the reply long, so decoding is checked on more than a
        // short payload.
        String reply = "{\"code\":1,\"sessionid\":\"" + "s".repeat(300) + "\"}";
        assertEquals(reply, Utils.jsonDecoder(new SdkBackend().encrypt(reply)));
        // Base64 text that is not an encrypted reply gives null rather than an exception.
        assertNull(Utils.jsonDecoder("bm90IGEgcmVwbHk="));
    }
}
