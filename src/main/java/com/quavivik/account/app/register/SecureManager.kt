/*
 * Keeps three per-user boolean flags in preferences: password changed, pay password set and
 * real-name authentication. Each setter writes its flag and then notifies the registered listeners
 * with an action code. onActionNotified maps that code back to the matching listener callback,
 * passing the flag reread from storage. Every read defaults to false when the key is absent.
 */
package com.quavivik.account.app.register

import com.quavivik.account.AccountManager
import com.quavivik.common.preference.PreferenceClient
import com.quavivik.framework.app.AppManager
import com.quavivik.interfaces.common.AbsListenerManger

object SecureManager : AbsListenerManger<ISecureStatusListener, Any, Any>() {

    /**
     * Action codes pass from notifyAllListener to onActionNotified, so each value must stay
     * distinct.
     */
    private const val ACTION_KEY_CHANGED_PASSWORD = 0
    private const val ACTION_KEY_HAS_PAY_PASSWORD = 1
    private const val ACTION_KEY_REAL_NAME_SET = 2

    /**
     * The getter rebuilds the key on every access, so reads and writes follow whichever user is
     * current at that moment; user id 42 gives isSetPassword_42.
     */
    private val CHANGED_PASSWORD_KEY: String
        get() = "isSetPassword_" + AccountManager.instance().userId

    private val HAS_PAY_PASSWORD_KEY: String
        get() = "isHasPayPassword_" + AccountManager.instance().userId

    private val REAL_NAME_SET_KEY: String
        get() = "isRealNameSet_" + AccountManager.instance().userId

    fun isChangedPassword(): Boolean =
        PreferenceClient.getInstance(AppManager.getInstance().context).getBoolean(CHANGED_PASSWORD_KEY, false)

    fun isRealNameAuth(): Boolean =
        PreferenceClient.getInstance(AppManager.getInstance().context).getBoolean(REAL_NAME_SET_KEY, false)

    fun setChangedPassword(changedPassword: Boolean) {
        PreferenceClient.getInstance(AppManager.getInstance().context).putBoolean(CHANGED_PASSWORD_KEY, changedPassword)
        // Notifies after the write, because onActionNotified rereads the stored flag rather than
        // receiving the new value.
        notifyAllListener(ACTION_KEY_CHANGED_PASSWORD)
    }

    fun setRealNameAuth(realNameAuth: Boolean) {
        PreferenceClient.getInstance(AppManager.getInstance().context).putBoolean(REAL_NAME_SET_KEY, realNameAuth)
        notifyAllListener(ACTION_KEY_REAL_NAME_SET)
    }

    fun isSetPayPassword(): Boolean =
        PreferenceClient.getInstance(AppManager.getInstance().context).getBoolean(HAS_PAY_PASSWORD_KEY, false)

    fun setSetPayPassword(setPayPassword: Boolean) {
        PreferenceClient.getInstance(AppManager.getInstance().context).putBoolean(HAS_PAY_PASSWORD_KEY, setPayPassword)
        notifyAllListener(ACTION_KEY_HAS_PAY_PASSWORD)
    }

    /**
     * Removes only the current user's keys, so it must run before the user id changes; no listener
     * is notified.
     */
    fun clear() {
        PreferenceClient.getInstance(AppManager.getInstance().context).remove(CHANGED_PASSWORD_KEY)
        PreferenceClient.getInstance(AppManager.getInstance().context).remove(HAS_PAY_PASSWORD_KEY)
        PreferenceClient.getInstance(AppManager.getInstance().context).remove(REAL_NAME_SET_KEY)
    }

    /**
     * Any other action code calls no listener method, and param1, param2 and parameters go unused.
     */
    override fun onActionNotified(listener: ISecureStatusListener, actionType: Int, param1: Any?, param2: Any?, vararg parameters: Any) {
        if (actionType == ACTION_KEY_CHANGED_PASSWORD) {
            listener.onPasswordChanged(isChangedPassword())
        } else if (actionType == ACTION_KEY_HAS_PAY_PASSWORD) {
            listener.onPayPasswordChanged(isSetPayPassword())
        } else if (actionType == ACTION_KEY_REAL_NAME_SET) {
            listener.onRealNameAuthChanged(isRealNameAuth())
        }
    }
}
