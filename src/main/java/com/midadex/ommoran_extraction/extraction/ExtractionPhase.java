package com.midadex.ommoran_extraction.extraction;

/**
 * The phases of an extractor. The network monitor syncs the ordinal, so the order must not
 * change.
 */
public enum ExtractionPhase {
    /** Idle, waiting for power, a chassis, a node and a generator. */
    INACTIVE,
    /** Every condition holds; counting down before the extraction starts. */
    DEPLOYING,
    /** Draining energy and deepening the node. */
    EXTRACTING,
    /** Finished; the output waits to be collected. */
    EXFILTRATING,
    /** Done; nothing more happens. */
    COMPLETE
}
