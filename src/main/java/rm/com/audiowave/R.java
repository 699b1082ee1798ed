package rm.com.audiowave;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int animateExpansion = 0x7f03002a;
        public static final int chunkHeight = 0x7f03007e;
        public static final int chunkRadius = 0x7f03007f;
        public static final int chunkSpacing = 0x7f030080;
        public static final int chunkWidth = 0x7f030081;
        public static final int minChunkHeight = 0x7f030182;
        public static final int progress = 0x7f0301a1;
        public static final int touchable = 0x7f030232;
        public static final int waveColor = 0x7f030247;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AudioWaveView = {
            0x7f03002a, 0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f030081,
            0x7f030182, 0x7f0301a1, 0x7f030232, 0x7f030247
        };
        public static final int AudioWaveView_animateExpansion = 0;
        public static final int AudioWaveView_chunkHeight = 1;
        public static final int AudioWaveView_chunkRadius = 2;
        public static final int AudioWaveView_chunkSpacing = 3;
        public static final int AudioWaveView_chunkWidth = 4;
        public static final int AudioWaveView_minChunkHeight = 5;
        public static final int AudioWaveView_progress = 6;
        public static final int AudioWaveView_touchable = 7;
        public static final int AudioWaveView_waveColor = 8;
    }
}
