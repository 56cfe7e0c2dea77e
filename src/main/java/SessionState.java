final class SessionState {
    int mapX;
    int mapY;
    static int resetCount;
    int level;
    int plane;
    static IncommingOpcode incomingOpcode = new IncommingOpcode(48, -2);
    static boolean sessionActive;
    static int defaultMode = 1;
    static int[] codes = { 19, 55, 38, 155, 255, 110, 137, 205, 76 };
    static int lastIndex;
    static int sessionMode;
    static int lastEntryId = -1;
    // The world map opens at the pending target rather than at the player.
    static boolean moveBlocked;

    public static void releaseStatics(int check) {
        incomingOpcode = null;
        if (check != 38)
            releaseStatics(38);
        codes = null;
    }

    /**
     * Any check other than 155 also releases the session statics.
     */
    static final void resetSession(int check, int flashCategory) {
        resetCount++;
        FadeMode.state = 3;
        BasicFrameRenderer.progress = 100;
        LoadingScreen.selectedIndex = -1;
        Bzip2Decompressor.flashCategory = flashCategory;
        if (check != 155)
            releaseStatics(-77);
    }

    public SessionState() {
    }

    static {
        sessionActive = false;
        lastIndex = -1;
    }
}
