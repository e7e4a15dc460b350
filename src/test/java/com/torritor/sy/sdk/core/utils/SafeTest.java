/*
 * Exercises the Safe helpers: digests checked against fixed expected hex strings, DES and AES
 * round trips with fixed keys, and hex decoding of valid and invalid text, with failures expected
 * as SyException.
 */
package com.torritor.sy.sdk.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.torritor.sy.sdk.core.exception.SyException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SafeTest {

    @Test
    public void digestsMatchKnownValues() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Safe.calculate("abc", Safe.Type.MD5));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                Safe.bytesToHexString(Safe.calculateToByte("abc", Safe.Type.SHA_1)));
    }

    @Test
    public void desAndAesRoundTrip() {
        byte[] plain = "hello sdk".getBytes(StandardCharsets.UTF_8);
        byte[] desKey = "12345678".getBytes(StandardCharsets.UTF_8);
        byte[] des = Safe.des().encode(plain, desKey);
        assertArrayEquals(plain, Safe.des().decrypt(des, desKey));

        byte[] aesKey = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] aes = Safe.aes().encode(plain, aesKey);
        // The test expects nine plain bytes to come out as a single 16-byte block.
        assertEquals(16, aes.length);
        assertArrayEquals(plain, Safe.aes().decrypt(aes, aesKey));
        // A five-byte key is not one of the AES key lengths (16, 24 or 32 bytes), and the test
        // expects that to be reported as SyException rather than a raw crypto error.
        assertThrows(SyException.class, () -> Safe.aes().decrypt(aes, "short".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void hexDecodingRejectsBadInput() {
        assertArrayEquals(new byte[]{0x0f, (byte) 0xa0}, Safe.decodeHex("0fA0"));
        // "abc" has an odd number of digits and "zz" has characters outside hex; both must be
        // refused.
        assertThrows(SyException.class, () -> Safe.decodeHex("abc"));
        assertThrows(SyException.class, () -> Safe.decodeHex("zz"));
    }
}
