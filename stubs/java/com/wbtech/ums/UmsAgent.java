// Stand-in for the Cobub Razor analytics SDK (com.wbtech.ums), which is not served: only the
// members this app's com.wbtech.ums.hj classes use.
package com.wbtech.ums;

public class UmsAgent {
    public static final String UserIdentifier = "useridentifier";
}
