/*
 * Helpers for register-info JSON lists and received message frames. getRegisterUniqueJSONObjs
 * merges two lists of app records and uses isSameRegisterInfo to drop records from the second list
 * that match any record in the first. A match needs equal source, user, appid and version.
 * parseReceivedMsgTime and parseReceivedMsg split one byte frame: the first 16 bytes hold two
 * 8-byte longs read by TimeUtils.bytesToLong, and the remainder is the message text.
 */
package com.quavivik.pushservice.utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils
{
    /**
     * 获取两个JSON ArrayList,获取两组中不重复的数组</br>
     * 
     * @param arr1
     *            要同时存在的ArrayList<JSONObject>数组之一
     * @param arr2
     *            与之合并的ArrayList<JSONObject>数组
     * @return 获取两组中不重复的数组
     */
    public static ArrayList<JSONObject> getRegisterUniqueJSONObjs (ArrayList<JSONObject> arr1, ArrayList<JSONObject> arr2)
            throws JSONException
    {
        // When only one list is null, the other list object itself is returned, not a new list.
        // Changes to the result therefore change that input.
        ArrayList<JSONObject> uniqueAPPs;
        // 如果两个列表都为空,则返回空
        if (arr1 == null && arr2 == null)
            uniqueAPPs = new ArrayList<JSONObject>();
        // 如果arr1不空，arr2为空则返回arr1;arr1为空，arr2不空则返回arr2；
        // 否则如果两个列表都存在，则进行合并
        else if (arr1 != null && arr2 == null)
            uniqueAPPs = arr1;
        else if (arr1 == null && arr2 != null)
            uniqueAPPs = arr2;
        else
        {
            // 如果arr2当中有与 arr1中相同的则不添加
            int arr2TotalindexNum = arr2.size();
            // Indexes in arr2 that match at least one arr1 entry. An index may be recorded more
            // than once, which is harmless because it is only tested for membership.
            ArrayList<Integer> repeateIndexOfarr2s = new ArrayList<Integer>();

            ArrayList<JSONObject> tmpRet = new ArrayList<JSONObject>();

            // 查询arr2当中哪些index与arr1相重复
            for (JSONObject jobj1 : arr1)
            {
                for (int n_index = 0; n_index < arr2TotalindexNum; n_index++)
                {
                    JSONObject jobj2 = arr2.get(n_index);

                    // Compares every pair, so the cost is arr1.size() times arr2.size().
                    // Duplicates inside either single list are not removed.
                    if (isSameRegisterInfo(jobj1, jobj2))
                        repeateIndexOfarr2s.add(n_index);
                }
            }

            // 将arr1当中的东西全部保存
            tmpRet.addAll(arr1);

            // arr2当中不同的东西添加
            int arr2NumOfrepeat = repeateIndexOfarr2s.size();
            for (int n_index = 0; n_index < arr2TotalindexNum; n_index++)
            {
                boolean need_add = true;
                for (int n_index_rep = 0; n_index_rep < arr2NumOfrepeat; n_index_rep++)
                {
                    // The Integer from the list is unboxed here, so this is a numeric comparison
                    // with n_index.
                    if (repeateIndexOfarr2s.get(n_index_rep) == n_index)
                    {
                        need_add = false;
                        break;
                    }
                }
                if (need_add)
                    tmpRet.add(arr2.get(n_index));
            }

            uniqueAPPs = tmpRet;
        }

        return uniqueAPPs;
    }

    /**
     * 判断是否是相同的 app ，相同的标准为 source , user, appid, version这几个字段是否相同</br>
     * 
     * @param obj1
     * @param obj2
     * @return
     */
    public static boolean isSameRegisterInfo (JSONObject obj1, JSONObject obj2 ) throws JSONException
    {
        // The result is false unless all four keys exist in both objects and their values are
        // equal. A key missing from either side means no match.
        boolean isSameApp = false;

        // Logs both objects on every comparison, so the merge logs each pair it checks.
        ABCLogger.d("check if is same JSONObject 1 : " + obj1.toString());
        ABCLogger.d("check if is same JSONObject 2 : " + obj2.toString());

        // 依次比较source,user,appid,version 这几个tag是否相同
        if (obj1.has(NetUtils.KEY_SOURCE) && obj2.has(NetUtils.KEY_SOURCE))
        {
            String source1 = obj1.getString(NetUtils.KEY_SOURCE);
            String source2 = obj2.getString(NetUtils.KEY_SOURCE);
            if (source1.equals(source2))
            {
                if (obj1.has(NetUtils.KEY_USERID) && obj2.has(NetUtils.KEY_USERID))
                {
                    String ns1 = obj1.getString(NetUtils.KEY_USERID);
                    String ns2 = obj2.getString(NetUtils.KEY_USERID);
                    if (ns1.equals(ns2))
                    {
                        if (obj1.has(NetUtils.KEY_APPID) && obj2.has(NetUtils.KEY_APPID))
                        {
                            source1 = obj1.getString(NetUtils.KEY_APPID);
                            source2 = obj2.getString(NetUtils.KEY_APPID);
                            if (source1.equals(source2))
                            {
                                if (obj1.has(NetUtils.KEY_VERSION) && obj2.has(NetUtils.KEY_VERSION))
                                {
                                    source1 = obj1.getString(NetUtils.KEY_VERSION);
                                    source2 = obj2.getString(NetUtils.KEY_VERSION);
                                    if (source1.equals(source2))
                                        isSameApp = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return isSameApp;
    }

    public static long[] parseReceivedMsgTime (byte[] bytes )
    {
        // Bytes 0 to 7 become times[0], and bytes 8 to 15 become times[1].
        long ttl = TimeUtils.bytesToLong(bytes, 0, 8);
        long tt = TimeUtils.bytesToLong(bytes, 8, 8);

        long[] times = new long[2];
        times[0] = ttl;
        times[1] = tt;

        return times;
    }

    public static String parseReceivedMsg (byte[] bytes )
    {
        // Decodes everything after the 16-byte header with the default charset. A frame shorter
        // than 16 bytes makes the length negative and the String constructor throws.
        return new String(bytes, 16, bytes.length - 16);
    }
}
