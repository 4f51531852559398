package com.midadex.ommoran_extraction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds what the whole mod shares that is not tied to a loader. The NeoForge entry point is
 * {@link OmmoranExtractionNeoForge}.
 */
public final class OmmoranExtraction {

    /** The mod's logger, named after the mod id. */
    public static final Logger LOGGER = LoggerFactory.getLogger("ommoran_extraction");

    private OmmoranExtraction() {}
}
