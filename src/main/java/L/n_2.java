package L;

/** Marker interface of BaseConstraintLayout. */
public interface n_2 {
}
