package com.github.nitrico.fontbinder;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int dataBinding = 2131362047;
        public static final int onAttachStateChangeListener = 2131362511;
        public static final int onDateChanged = 2131362514;
        public static final int textWatcher = 2131362749;

        private id() {
        }
    }
}
