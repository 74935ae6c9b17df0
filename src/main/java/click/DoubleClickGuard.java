package click;

/** Time of the last accepted or rejected click; the class itself is the lock around it. */
public final class DoubleClickGuard {
    public static long lastClickTime;

    private DoubleClickGuard() {
    }
}
