package com.event;

public class HomeTabEvent {
    public static final Companion Companion = new Companion();

    private final int tab;

    public HomeTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }

    public static final class Companion {
        private static final int TAB_HOME = 0;
        private static final int TAB_RANK = 1;
        private static final int TAB_CATE = 2;
        private static final int TAB_SHARE = 3;
        private static final int TAB_MINE = 4;

        private Companion() {
        }

        public int getTAB_HOME() {
            return TAB_HOME;
        }

        public int getTAB_RANK() {
            return TAB_RANK;
        }

        public int getTAB_CATE() {
            return TAB_CATE;
        }

        public int getTAB_SHARE() {
            return TAB_SHARE;
        }

        public int getTAB_MINE() {
            return TAB_MINE;
        }
    }
}
