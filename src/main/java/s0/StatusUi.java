package s0;

/** One render of the radio screen: status label, detail line, and whether progress spins. */
public final class StatusUi {
    public final String label;
    public final String detail;
    public final boolean indeterminate;

    public StatusUi(String label, String detail, boolean indeterminate) {
        this.label = label;
        this.detail = detail;
        this.indeterminate = indeterminate;
    }
}
