/*
 * Stores three per-user security flags (password changed, pay password set, real-name auth) as
 * preference booleans and notifies ISecureStatusListener listeners when one is set. Each setter
 * writes its flag first and then calls notifyAllListener with an action code. onActionNotified
 * maps that code to the matching listener method and rereads the stored value, so listeners
 * receive what was just written. Keys embed the current userId, read at each access, so one user's
 * values are not read back after the userId changes.
 */
package com.quavivik.account.app.register

import com.quavivik.account.AccountManager
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.interfaces.common.AbsListenerManger

object SecureManager : AbsListenerManger<ISecureStatusListener, Any?, Any?>() {

    /**
     * Action codes passed to notifyAllListener and matched in onActionNotified. They must stay
     * distinct, or the wrong listener method would fire.
     */
    private val ACTION_KEY_CHANGED_PASSWORD = 0
    private val ACTION_KEY_HAS_PAY_PASSWORD = 1
    private val ACTION_KEY_REAL_NAME_SET = 2

    // 以下偏好键均按当前用户 id 区分
    private val changedPasswordKey: String
        get() = "isSetPassword_" + AccountManager.instance().userId

    /**
     * For userId 42 this key is isHasPayPassword_42. Every getter defaults to false when its key
     * is absent.
     */
    private val hasPayPasswordKey: String
        get() = "isHasPayPassword_" + AccountManager.instance().userId

    private val realNameSetKey: String
        get() = "isRealNameSet_" + AccountManager.instance().userId

    fun isChangedPassword(): Boolean {
        return PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext).getBoolean(changedPasswordKey, false)
    }

    fun setChangedPassword(changedPassword: Boolean) {
        PreferenceHelper.instance(RunTimeManager.instance().applicationContext).putBoolean(changedPasswordKey, changedPassword)
        notifyAllListener(ACTION_KEY_CHANGED_PASSWORD)
    }

    fun isRealNameAuth(): Boolean {
        return PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext).getBoolean(realNameSetKey, false)
    }

    fun setRealNameAuth(realNameAuth: Boolean) {
        PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext).putBoolean(realNameSetKey, realNameAuth)
        notifyAllListener(ACTION_KEY_REAL_NAME_SET)
    }

    fun isSetPayPassword(): Boolean {
        return PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext).getBoolean(hasPayPasswordKey, false)
    }

    fun setSetPayPassword(setPayPassword: Boolean) {
        PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext)
                .putBoolean(hasPayPasswordKey, setPayPassword)
        notifyAllListener(ACTION_KEY_HAS_PAY_PASSWORD)
    }

    /**
     * Removes only the current user's three keys and notifies no listener. Afterwards each getter
     * returns false.
     */
    fun clear() {
        PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext).remove(changedPasswordKey)
        PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext).remove(hasPayPasswordKey)
        PreferenceHelper.instance(RunTimeManager.instance()
                .applicationContext).remove(realNameSetKey)
    }

    /**
     * An actionType other than the three codes calls no listener method.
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
