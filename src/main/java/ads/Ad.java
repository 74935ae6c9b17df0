package ads;

/** The ad network an AdCallback event comes from. */
public enum Ad {
    KS
}
