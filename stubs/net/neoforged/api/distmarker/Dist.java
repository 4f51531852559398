// Stand-in for NeoForge's class of this name (NeoForge 21.1), not the real one: only what the mod calls, done plainly.
package net.neoforged.api.distmarker;

/** The physical side. */
public enum Dist { CLIENT, DEDICATED_SERVER }
