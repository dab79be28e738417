/*
 * Decides whether reflection mode is on by reading the value after the colon in a fixed "key:
 * value" string.
 */
package com.tencent.tpshell;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TPConfig {

    private static String sReflectedAppInfo = "sReflectedAppInfo: false";

    public static boolean useReflectionMode(){
        String appInfoMode = getString(sReflectedAppInfo, "false");
        // Exact, case-sensitive match, so "false" or "True" both give false.
        return appInfoMode.compareTo("true") == 0;
    }

    private static String getString(String exp, String defaultValue){
        //define string pattern for matching
        final String regex = "^.+:\\s*(.+)";
        Matcher matcher = Pattern.compile(regex).matcher(exp);
        // Greedy ".+" splits at the last colon: "sReflectedAppInfo: false" yields "false". Without
        // a colon and following text, the default is returned.
        return matcher.find() ? matcher.group(1):defaultValue;
    }
}
