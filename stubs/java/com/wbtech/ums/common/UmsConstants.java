// Stand-in for the Cobub Razor analytics SDK (com.wbtech.ums), which is not served: only the
// members this app's com.wbtech.ums.hj classes use.
package com.wbtech.ums.common;

public class UmsConstants {
    public static boolean DebugMode = false;
}
