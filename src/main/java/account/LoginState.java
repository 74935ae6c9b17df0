package account;

import click.DoubleClickGuard;

/** Holds back a tap that comes within 500 ms of the previous one. */
public final class LoginState {

    private LoginState() {
    }

    public static boolean isRestricted() {
        synchronized (DoubleClickGuard.class) {
            long now = System.currentTimeMillis();
            boolean restricted = now - DoubleClickGuard.lastClickTime <= 500L;
            DoubleClickGuard.lastClickTime = now;
            return restricted;
        }
    }
}
