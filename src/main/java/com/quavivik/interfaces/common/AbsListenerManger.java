package com.quavivik.interfaces.common;

import com.quavivik.hsutils.AbsListenerManager;

/**
 * A listener manager whose notifications carry two typed parameters before the rest. It is
 * hsutils' AbsListenerManager (weakly held listeners, notified on the constructing thread's
 * Looper): notifyAllListener(action, param1, param2, rest...) reaches onActionNotified with the
 * first two parameters typed, and null for those not given.
 */
public abstract class AbsListenerManger<L, P1, P2> extends AbsListenerManager<L> {

    public abstract void onActionNotified(L listener, int actionType, P1 param1, P2 param2, Object... parameters);

    @SuppressWarnings("unchecked")
    @Override
    public void notifyAction(L listener, int actionType, Object... parameters) {
        P1 param1 = parameters.length > 0 ? (P1) parameters[0] : null;
        P2 param2 = parameters.length > 1 ? (P2) parameters[1] : null;
        Object[] rest = new Object[Math.max(0, parameters.length - 2)];
        if (rest.length > 0) {
            System.arraycopy(parameters, 2, rest, 0, rest.length);
        }
        onActionNotified(listener, actionType, param1, param2, rest);
    }
}
