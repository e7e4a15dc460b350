/*
 * Hashing, hex conversion and block-cipher helpers. The calculate and calculateToByte overloads
 * all funnel into a stream digest that reads 2048-byte chunks and reports failures as
 * CalculateException; the String forms hash the UTF-8 bytes. AES and DES share
 * EncryptionAlgorithm, which builds a key from raw bytes, runs Cipher in CBC mode with PKCS5
 * padding and turns any failure into SyException. decodeHex feeds makeIv, and bytesToHexString
 * renders digests.
 */
package com.torritor.sy.sdk.core.utils;

import android.text.TextUtils;

import com.torritor.sy.sdk.core.exception.SyException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Safe {


    /**
     * Reads the stream to its end but does not close it, so the caller owns it; an algorithm tag
     * the platform lacks surfaces as CalculateException.
     */
    public static byte[] calculateToByte(InputStream in, Type algorithm)
        throws CalculateException {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm.tag);
            byte[] suffer = new byte[2048];
            int length;
            while ((length = in.read(suffer)) != -1) {
                md.update(suffer, 0, length);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    /**
     * 计算方法
     *
     * @param in 数据源
     * @return 计算后的数据
     */
    public static String calculate(InputStream in, Type algorithm)
        throws CalculateException {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm.tag);
            byte[] suffer = new byte[2048];
            int length;
            while ((length = in.read(suffer)) != -1) {
                md.update(suffer, 0, length);
            }
            // Hex form of the digest, two characters per byte: MD5 gives 32 characters, SHA-256
            // gives 64.
            return bytesToHexString(md.digest()).toLowerCase();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    public static String calculate(File file, Type algorithm) throws CalculateException {
        // try-with-resources closes the file even when digesting fails.
        try (FileInputStream in = new FileInputStream(file)) {
            String calculate = calculate(in, algorithm);
            return calculate;
        } catch (IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    public static String calculate(String content, Type algorithm) throws CalculateException {
        try {
            // Hashes the UTF-8 bytes of the text, so the result does not depend on the platform's
            // default charset.
            ByteArrayInputStream in = new ByteArrayInputStream(
                content.getBytes(StandardCharsets.UTF_8));
            String calculate = calculate(in, algorithm);
            in.close();
            return calculate;
        } catch (IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    public static byte[] calculateToByte(String content, Type algorithm)
        throws CalculateException {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
            byte[] calculate = calculateToByte(in, algorithm);
            in.close();
            return calculate;
        } catch (IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        // Masking with 0xFF turns negative bytes positive before formatting, and single-digit
        // values get a leading zero: byte 0x0A gives "a", padded to "0a", and byte -1 gives "ff".
        StringBuffer sb = new StringBuffer(bytes.length);
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(0xFF & bytes[i]);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp);
        }
        return sb.toString();
    }


    public static byte[] decodeHex(String hexData) {
        // Null or empty input returns null rather than an empty array.
        if (TextUtils.isEmpty(hexData)) {
            return null;
        }
        hexData = hexData.trim();
        final int len = hexData.length();
        // Each byte needs two hex digits, so an odd length after trimming throws SyException.
        if ((len & 0x01) != 0) {
            throw new SyException("Odd number of characters.");
        }
        final byte[] out = new byte[len >> 1];
        // i indexes output bytes and j the characters; for "1f", '1' gives 1 shifted to 16, ORed
        // with 15 from 'f' gives 31, stored as 0x1F.
        for (int i = 0, j = 0; j < len; i++) {
            int f = toDigit(hexData.charAt(j), j) << 4;
            j++;
            f = f | toDigit(hexData.charAt(j), j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

    private static int toDigit(char ch, int index) {
        // Character.digit accepts 0-9, a-f and A-F; anything else returns -1 and is reported with
        // its index.
        final int digit = Character.digit(ch, 16);
        if (digit < 0) {
            throw new SyException(String.format(Locale.CHINA,
                "Illegal hexadecimal character %s at index %d", ch, index));
        }
        return digit;
    }

    public static AES aes() {
        return aes;
    }

    public static DES des() {
        return des;
    }

    /**
     * Shared instances without mutable state; each operation creates its own Cipher.
     */
    public final static AES aes = new AES();
    public final static DES des = new DES();

    public static class AES extends EncryptionAlgorithm {
        protected String keyAlgorithm() {
            return "AES";
        }

        protected String cipherTransformation() {
            return "AES/CBC/PKCS5Padding";
        }

        public IvParameterSpec defaultIv() {
            // 32 hex characters decode to 16 bytes, the AES block size that CBC needs for its IV.
            return makeIv("00000000000000000000000000000000");
        }
    }

    public static class DES extends EncryptionAlgorithm {
        public final String CIPHER_TAG = "DES/CBC/PKCS5Padding";

        /**
         * 获取算法名称
         */
        protected String keyAlgorithm() {
            return "DES";
        }

        /**
         * 获取加密转换名称
         */
        protected String cipherTransformation() {
            return CIPHER_TAG;
        }

        public IvParameterSpec defaultIv() {
            // 8 bytes, matching the DES block size.
            return new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
    }

    /**
     * 算法类型
     */
    public enum Type {

        /**
         * 算法类型
         */
        MD5("MD5"),
        /**
         * 算法类型
         */
        MD4("MD4"),
        /**
         * 算法类型
         */
        MD2("MD2"),
        /**
         * 算法类型
         */
        SHA_1("SHA-1"),
        /**
         * 算法类型
         */
        SHA_256("SHA-256"),
        /**
         * 算法类型
         */
        SHA_512("SHA-512");

        /**
         * Algorithm name passed straight to MessageDigest.getInstance.
         */
        private final String tag;

        Type(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }


    public abstract static class EncryptionAlgorithm {

        public Key setKey(byte[] strKey) {
            // Wraps the raw bytes without checking length; a key of the wrong size for the
            // algorithm (AES takes 16, 24 or 32 bytes, DES 8) fails in Cipher.init and comes back
            // as SyException.
            return new SecretKeySpec(strKey, keyAlgorithm());
        }

        public byte[] decrypt(byte[] decryptData, byte[] key, IvParameterSpec ivParameterSpec) {
            return toCalculate(Cipher.DECRYPT_MODE, decryptData, key, ivParameterSpec);
        }

        public byte[] decrypt(byte[] decryptData, byte[] key) {
            return toCalculate(Cipher.DECRYPT_MODE, decryptData, key, defaultIv());
        }

        /**
         * Encrypts the given bytes whatever the parameter name says; the two-argument forms use
         * the subclass's defaultIv, so the same IV must be used to decrypt.
         */
        public byte[] encode(byte[] encryptedData, byte[] key, IvParameterSpec ivParameterSpec) {
            return toCalculate(Cipher.ENCRYPT_MODE, encryptedData, key, ivParameterSpec);
        }

        public byte[] encode(byte[] encryptedData, byte[] key) {
            return toCalculate(Cipher.ENCRYPT_MODE, encryptedData, key, defaultIv());
        }

        protected byte[] toCalculate(int opmode, byte[] data, byte[] key, IvParameterSpec ivParameterSpec) {
            Key desKey = setKey(key);//生成密匙
            try {
                // Any failure, including a bad key, a wrong IV length or bad padding on decrypt,
                // is printed and rethrown as unchecked SyException naming the transformation.
                Cipher cipher = Cipher.getInstance(cipherTransformation());
                cipher.init(opmode, desKey, ivParameterSpec);//初始化
                return cipher.doFinal(data);//执行加/解密操作
            } catch (Exception e) {
                e.printStackTrace();
                throw new SyException(cipherTransformation() + " failed: " + e);
            }
        }

        /**
         * 获取算法名称
         */
        protected abstract String keyAlgorithm();

        /**
         * 获取加密转换名称
         */
        protected abstract String cipherTransformation();

        public abstract IvParameterSpec defaultIv();

        public IvParameterSpec makeIv(String in) {
            // decodeHex rejects odd-length or non-hex input with SyException.
            return new IvParameterSpec(decodeHex(in));
        }
    }
}
