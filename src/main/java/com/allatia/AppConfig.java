/*
 * Loads app settings from one manifest meta-data entry of the host Activity and serves them by
 * key. The constructor runs InitializeConfig. In debug mode that first logs SHA-1 and MD5 digests
 * of the package signing certificates. It then reads the entry through ReadMetaData, undoes its
 * encoding with DechipherScript and splits it into key=value pairs stored in configs. ReadConfig
 * and ReadConfigLong are the read side: they never throw, and they fall back to "" or 0 on any
 * failure.
 */
package com.allatia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.allatia.util.PackageUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

public class AppConfig {
    /**
     * Filled by InitializeConfig. It stays null if decoding the meta-data fails, and then every
     * ReadConfig call ends in its catch and returns "".
     */
    public Hashtable<String, String> configs;
    public Activity m_context;

    public AppConfig(Activity activity) {
        this.m_context = activity;
        InitializeConfig();
    }

    /**
     * For each signing certificate, logs the SHA-1 digest as Base64 and as colon-separated hex,
     * then the MD5 digest as colon-separated hex. The catch sits outside the loop, so a missing
     * algorithm is logged once and ends the whole loop.
     */
    private void CheckPackageInfoSignatures() {
        Signature[] signatures = GetPackageInfoSignatures();
        try {
            for (Signature signature : signatures) {
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                byte[] digest = messageDigest.digest();
                Log("MY SHA1 KEY String: " + Base64.encodeToString(digest, Base64.DEFAULT));
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                for (byte b : digest) {
                    // Masking with 255 turns the signed byte into 0..255, and the loop pads to two
                    // digits, so byte -1 gives "ff" and byte 10 gives "0a".
                    String hexString = Integer.toHexString(b & 255);
                    while (hexString.length() < 2) {
                        hexString = "0" + hexString;
                    }
                    sb.append(hexString);
                    sb.append(':');
                }
                // Drops the trailing ':' left after the last byte, so "0a:ff:" becomes "0a:ff".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                Log("MY SHA1 KEY HASH: " + sb.toString());
                MessageDigest messageDigest2 = MessageDigest.getInstance("MD5");
                messageDigest2.update(signature.toByteArray());
                byte[] digest2 = messageDigest2.digest();
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                for (byte b2 : digest2) {
                    String hexString2 = Integer.toHexString(b2 & 255);
                    while (hexString2.length() < 2) {
                        hexString2 = "0" + hexString2;
                    }
                    sb.append(hexString2);
                    sb.append(':');
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                Log("MY MD5 KEY HASH: " + sb.toString());
            }
        } catch (NoSuchAlgorithmException e) {
            Log(e.getMessage());
        }
    }

    // ROT13 the letters, then Base64-decode the result.
    private String DechipherScript(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // Only ASCII letters are rotated: 97..109 and 65..77 move up 13, and 110..122 and
            // 78..90 move down 13, so 'a' becomes 'n' and 'N' becomes 'A'. Digits, '+', '/' and
            // '=' pass through unchanged, which keeps the text decodable below.
            if (charAt < 97 || charAt > 109) {
                if (charAt < 110 || charAt > 122) {
                    if (charAt >= 65 && charAt <= 77) {
                        charAt = (char) (charAt + 13);
                    } else if (charAt >= 78 && charAt <= 90) {
                        charAt = (char) (charAt - 13);
                    }
                } else {
                    charAt = (char) (charAt - 13);
                }
            } else {
                charAt = (char) (charAt + 13);
            }
            sb.append(charAt);
        }
        // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which
        // InitializeConfig catches. The decoded bytes become text in the platform default charset.
        return new String(Base64.decode(sb.toString(), 0));
    }

    /**
     * Returns null after logging when the lookup throws.
     */
    private Signature[] GetPackageInfoSignatures() {
        try {
            return PackageUtils.getPackageInfo(this.m_context.getPackageManager(), this.m_context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            Log(e.getMessage());
            return null;
        }
    }

    private void InitializeConfig() {
        // Signature logging happens only when JNexusInterface.DebugMode is set, and it runs before
        // the config is read.
        if (JNexusInterface.DebugMode) {
            CheckPackageInfoSignatures();
        }
        try {
            String[] split = DechipherScript(ReadMetaData("com.allatia.config")).split(";");
            // Created only after decoding succeeds, so a decode failure leaves configs null.
            this.configs = new Hashtable<>();
            for (String str : split) {
                try {
                    // Line breaks are stripped first, then the entry is split on '='; for example
                    // "speed=5;\nname=x" gives speed→5 and name→x. An entry without '=', including
                    // the empty piece after a trailing ';', throws ArrayIndexOutOfBoundsException
                    // and is skipped with a log. For "a=b=c" only "b" is kept, and a repeated key
                    // keeps its last value.
                    String[] split2 = str.replace("\n", "").replace("\r", "").split("=");
                    this.configs.put(split2[0], split2[1]);
                } catch (Exception e) {
                    Log("Failed to format config key-value pairs: " + e.getMessage());
                }
            }
        } catch (Exception e2) {
            Log("Failed to decode config: " + e2.getMessage());
        }
    }

    private void Log(String str) {
        JNexusInterface.PrintDebug("AppConfig: " + str);
    }

    /**
     * A missing key makes get return null, so toString throws and the catch returns "". The same
     * happens while configs is null.
     */
    public String ReadConfig(String str) {
        try {
            return this.configs.get(str).toString();
        } catch (Exception e) {
            Log("ReadConfig('" + str + "') = '' " + e.getMessage());
            return "";
        }
    }

    /**
     * Any parse failure yields 0, including the "" returned for a missing key or a value like
     * "12a". A stored 0 and an absent key therefore look the same.
     */
    public long ReadConfigLong(String str) {
        try {
            return Long.parseLong(ReadConfig(str));
        } catch (Exception e) {
            Log("ReadConfigLong('" + str + "') = ''" + e.getMessage());
            return 0L;
        }
    }

    public String ReadMetaData(String str) {
        String str2;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
            // An absent key or no meta-data at all leads to a NullPointerException, so the method
            // returns "". Non-String values such as numbers are converted with toString.
            Object obj = this.m_context.getPackageManager().getApplicationInfo(this.m_context.getComponentName().getPackageName(), 128).metaData.get(str);
            if (obj instanceof String) {
                str2 = (String) obj;
            } else {
                str2 = obj.toString();
            }
            Log("ReadMetaData: " + str + " = " + str2);
        } catch (Exception e) {
            Log("ReadMetaData: " + str + " = '' " + e.getMessage());
            return "";
        }
        return str2 == null ? "" : str2;
    }
}
