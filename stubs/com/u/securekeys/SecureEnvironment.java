// Stand-in for the SecureKeys library's SecureEnvironment. The real library keeps keys that the
// app declares at build time, encrypted, and decodes them natively; none are declared here. This
// stand-in holds no keys and decodes nothing: every lookup returns an empty string.
package com.u.securekeys;

public class SecureEnvironment {

    public static String getString(String key) {
        return "";
    }
}
