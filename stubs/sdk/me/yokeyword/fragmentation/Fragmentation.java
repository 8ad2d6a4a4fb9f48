// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): the global settings the
// application installs once (stack view mode, debug).
package me.yokeyword.fragmentation;

public class Fragmentation {

    private static volatile Fragmentation INSTANCE;

    private final int mode;
    private final boolean debug;

    /**
     * Keeps the stack view mode even when debug is off, unlike Fragmentation, where the stack view
     * mode takes effect only in debug mode.
     */
    Fragmentation(FragmentationBuilder builder) {
        this.mode = builder.mode;
        this.debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int mode;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                INSTANCE = new Fragmentation(this);
                return INSTANCE;
            }
        }
    }
}
