// Stand-in for the JPush SDK (cn.jpush.android.api), which is not served: only the members this
// app calls. It reaches no push server.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
