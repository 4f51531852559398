package com.midadex.ommoran_extraction.extraction;

import net.minecraft.world.level.Level;

/**
 * Common interface for any extraction node, whether a placed block
 * or a virtual node backed by an ability.
 */
public interface ExtractionNode {

    // ── Timing constants (shared by all node types) ───────────────────────────
    int TICKS_PER_DEPTH        = 100;
    /**
     * 100 depth milestones of TICKS_PER_DEPTH each, so 100 × 100 = 10 000 ticks.
     */
    int TOTAL_EXTRACTION_TICKS = TICKS_PER_DEPTH * 100; // 10 000
    /**
     * Ticks between a wave charge starting and the wave spawning. 60 ticks is 3 seconds at 20
     * ticks per second.
     */
    int WAVE_CHARGE_DURATION   = 60;

    // ── State ─────────────────────────────────────────────────────────────────
    DimensionSchool getSchool();
    NodeState getNodeState();
    int getExtractionDepth();

    /** Yield reduction stat from chips / pacts. */
    int getYieldReduction();

    /** Final yield multiplier after chips, yield-curse, and pact overrides. */
    int getEffectiveYieldMultiplier();

    /** Gametime timestamp until which this node cannot be extracted again (0 = no lockout). */
    long getCooldownUntil();

    // ── Lifecycle transitions ─────────────────────────────────────────────────
    void beginExtraction(Level level);

    void cancelExtraction(Level level);

    void forfeitExtraction(Level level);
    void completeExtraction(Level level);

    // ── Mutations ─────────────────────────────────────────────────────────────
    void incrementDepth(int amount);
    void transitionTo(Level level, NodeState newState);
    void applyYieldDamage(Level level, int amount);

    // ── RPG ability mode ──────────────────────────────────────────────────────
    /** True when this node is backed by an RPG ability scroll rather than a placed block. */
    boolean isRpgActive();

    /** Triggers extraction from a scroll-backed RPG node. */
    void triggerRpgExtraction(Level level);
}
