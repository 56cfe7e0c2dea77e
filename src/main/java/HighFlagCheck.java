final class HighFlagCheck {
    // Whether bit `bit` of flags is set.
    static final boolean checkHigh(int bit, int flags, byte guard) {
        return (flags >> bit & 1) != 0;
    }
}
