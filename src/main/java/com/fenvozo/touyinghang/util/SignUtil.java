/*
 * Signs raw bytes with SHA1-with-RSA using the embedded private key and checks such signatures
 * with the embedded public key, passing signatures around as Base64 text. Both methods rebuild
 * their key from its Base64 constant on every call, so they share nothing but these constants and
 * need no set-up or call order. getBizContent turns any object into JSON text and writes Date
 * values as epoch milliseconds.
 */
package com.fenvozo.touyinghang.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.util.Date;

public class SignUtil {
    /**
     * Both keys are Base64 text: the private one is read as a PKCS#8 key and the public one as an
     * X.509 key, matching the key specs used below.
     */
    private static final String PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsosOLGzWDR/FVeDfgGyRUMbSgYSHbkOoqk+0Gnm8mA8y3W/DQZOnRztGoCUdJz/J66KQ0VN0cXGL90ShDDTDMnpVgVLjD4fAsRQyof6t/+SihFoSGtqeTe5kNTGw1kXeHycG7d/6AcpPNKnxxVZZfzBvUhIixV1Bg8Xiw2Hj0NwIDAQAB";
    public static final String RSA = "RSA";
    public static final String SHA1_WITH_RSA = "SHA1WithRSA";
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 签名
     */
    public static String sign(byte[] content)  {
        String signString = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SHA1_WITH_RSA);
            signature.initSign(privateKey);
            signature.update(content);
            byte[] result = signature.sign();
            // Base64.DEFAULT wraps the output with a line break every 76 characters and adds one
            // at the end, so the returned text can contain newlines; verify decodes with the same
            // flag.
            signString = Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure, such as key text that does not decode or an algorithm the provider
            // lacks, is printed and reported to the caller as null rather than thrown.
            e.printStackTrace();
            return null;
        }

        return signString;
    }

    /**
     * 验证
     */
    public static boolean verify(String sign ,byte[] content) {
        // Stays false when anything throws, including a sign that is not valid Base64, so callers
        // cannot tell a failure from a mismatch.
        boolean result = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SHA1_WITH_RSA);
            signature.initVerify(publicKey);
            signature.update(content);
            // the signature is Base64 text, as produced by sign()
            result = signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getBizContent(Object obj) throws Exception{
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                // Dates become JSON numbers of milliseconds since the epoch; for example, a Date
                // one second after the epoch is written as 1000.
                return  src == null? null : new JsonPrimitive(src.getTime());
            }
        }).setDateFormat(DateFormat.LONG).create();

        return gson.toJson(obj);
    }
}
