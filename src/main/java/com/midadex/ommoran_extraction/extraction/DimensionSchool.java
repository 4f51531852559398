package com.midadex.ommoran_extraction.extraction;

/**
 * The school of a node, named for the dimension it belongs to. The id is what nodes save, what
 * the reward data's {@code school} field matches and what the {@code school_<id>} message keys
 * end with.
 */
public enum DimensionSchool {
    MINERAL("overworld"),
    THERMAL("nether"),
    CRYO("end");

    private final String id;

    DimensionSchool(String id) {
        this.id = id;
    }

    /** The school's id: {@code overworld}, {@code nether} or {@code end}. */
    public String getId() {
        return id;
    }

    /** Finds the school with the given id; an unknown or empty id gives MINERAL. */
    public static DimensionSchool fromId(String id) {
        for (DimensionSchool school : values()) {
            if (school.id.equals(id)) return school;
        }
        return MINERAL;
    }
}
