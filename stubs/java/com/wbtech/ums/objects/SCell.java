// Stand-in for the Cobub Razor analytics SDK (com.wbtech.ums), which is not served: the cell the
// device is registered on.
package com.wbtech.ums.objects;

public class SCell {
    public int MCC;
    public int MNC;
    public int MCCMNC;
    public int LAC;
    public int CID;
}
