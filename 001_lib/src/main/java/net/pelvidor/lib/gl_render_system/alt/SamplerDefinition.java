/*
 * Immutable description of a texture sampler as one filter pair and one wrap pair. Each pair is a
 * small value class compared field by field. Two definitions with equal modes are equal and hash
 * alike wherever they were built, so separately created but identical settings match in hash-based
 * collections.
 */
package net.pelvidor.lib.gl_render_system.alt;

public final class SamplerDefinition {
    private final FilterDefinition filter;
    private final WrapDefinition wrap;
    /**
     * Each filter preset uses the same mode for minification and magnification; the wrap presets
     * below likewise set S and T alike.
     */
    public static final FilterDefinition FILTER_LINEAR = new FilterDefinition(FilterMode.LINEAR, FilterMode.LINEAR);
    public static final FilterDefinition FILTER_NEAREST = new FilterDefinition(FilterMode.NEAREST, FilterMode.NEAREST);
    public static final WrapDefinition WRAP_REPEAT = new WrapDefinition(WrapMode.REPEAT, WrapMode.REPEAT);
    public static final WrapDefinition WRAP_CLAMP_TO_EDGE = new WrapDefinition(WrapMode.CLAMP_TO_EDGE, WrapMode.CLAMP_TO_EDGE);
    public static final WrapDefinition WRAP_MIRRORED_REPEAT = new WrapDefinition(WrapMode.MIRRORED_REPEAT, WrapMode.MIRRORED_REPEAT);

    public SamplerDefinition(FilterDefinition filter, WrapDefinition wrap) {
        this.filter = filter;
        this.wrap = wrap;
    }

    public FilterDefinition getFilter() {
        return filter;
    }

    public WrapDefinition getWrap() {
        return wrap;
    }

    /**
     * The comparisons below use == and != on these constants, which is exact because each enum
     * value is a single instance.
     */
    public enum FilterMode {
        NEAREST, LINEAR
    }

    public enum WrapMode {
        REPEAT, CLAMP_TO_EDGE, MIRRORED_REPEAT
    }

    /**
     * Min and mag modes may be mixed, e.g. NEAREST minification with LINEAR magnification, which
     * matches neither preset.
     */
    public static final class FilterDefinition {
        private final FilterMode minFilter;
        private final FilterMode magFilter;

        public FilterDefinition(FilterMode minFilter, FilterMode magFilter) {
            this.minFilter = minFilter;
            this.magFilter = magFilter;
        }

        public FilterMode getMinFilter() {
            return minFilter;
        }

        public FilterMode getMagFilter() {
            return magFilter;
        }

        @Override
        public String toString() {
            return "FilterDefinition{" +
                    "minFilter=" + minFilter +
                    ", magFilter=" + magFilter +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FilterDefinition that = (FilterDefinition) o;

            if (minFilter != that.minFilter) return false;
            return magFilter == that.magFilter;
        }

        @Override
        public int hashCode() {
            // A null field hashes as 0, so two definitions with both modes null are equal and hash
            // to 0. Enum hash codes are identity-based, so these values can differ between runs of
            // the program.
            int result = minFilter != null ? minFilter.hashCode() : 0;
            result = 31 * result + (magFilter != null ? magFilter.hashCode() : 0);
            return result;
        }
    }

    /**
     * S and T are the two texture coordinate axes and can be set independently.
     */
    public static final class WrapDefinition {
        private final WrapMode wrapS;
        private final WrapMode wrapT;

        public WrapDefinition(WrapMode wrapS, WrapMode wrapT) {
            this.wrapS = wrapS;
            this.wrapT = wrapT;
        }

        public WrapMode getWrapS() {
            return wrapS;
        }

        public WrapMode getWrapT() {
            return wrapT;
        }

        @Override
        public String toString() {
            return "WrapDefinition{" +
                    "wrapS=" + wrapS +
                    ", wrapT=" + wrapT +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WrapDefinition that = (WrapDefinition) o;

            if (wrapS != that.wrapS) return false;
            return wrapT == that.wrapT;
        }

        @Override
        public int hashCode() {
            int result = wrapS != null ? wrapS.hashCode() : 0;
            result = 31 * result + (wrapT != null ? wrapT.hashCode() : 0);
            return result;
        }
    }

    @Override
    public String toString() {
        return "SamplerDefinition{" +
                "filter=" + filter +
                ", wrap=" + wrap +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SamplerDefinition that = (SamplerDefinition) o;

        // Calls equals on this instance's filter and wrap, so both must be non-null here, unlike
        // the null-tolerant nested classes.
        if (!filter.equals(that.filter)) return false;
        return wrap.equals(that.wrap);
    }

    @Override
    public int hashCode() {
        // Combines the nested hashes as 31 * filter + wrap, consistent with equals, so equal
        // samplers hash alike.
        int result = filter.hashCode();
        result = 31 * result + wrap.hashCode();
        return result;
    }
}
