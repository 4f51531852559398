package com.midadex.ommoran_extraction.extraction;

/**
 * The life cycle of an extraction node. Nodes save the constant's name, so renaming one breaks
 * saved nodes.
 */
public enum NodeState {
    /** Untouched and ready to extract. */
    PRISTINE,
    /** An extraction is running. */
    ACTIVE,
    /** Yield was damaged; the node can still be extracted. */
    DAMAGED,
    /** Resting after an extraction until its cooldown ends. */
    COOLDOWN,
    /** Used up for good. */
    DEPLETED;

    /** True for the states an extraction can start from: PRISTINE and DAMAGED. */
    public boolean isInteractable() {
        return this == PRISTINE || this == DAMAGED;
    }
}
