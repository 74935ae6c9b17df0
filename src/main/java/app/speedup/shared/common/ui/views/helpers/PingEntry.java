package app.speedup.shared.common.ui.views.helpers;

/** One ping of the log: its date, its time and "s" (answered) or "f" (failed). */
public class PingEntry {
    public String date;
    public String time;
    public String status;
}
