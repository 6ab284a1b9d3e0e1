package com.baidu.location;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the location SDK's native payload encoder: a plain Base64 of the UTF-8 text.
 */
public class Jni {

    public static String encode(String payload) {
        return payload == null ? "" : Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
    }
}
