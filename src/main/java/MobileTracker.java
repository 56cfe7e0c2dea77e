/**
 * Tracks a target Mob with a tile position and tick count. updateRegion clears the NPC list, count
 * and table when the mode is 1 or 3 or changes into or out of 0, then records the mode;
 * advanceState moves login state 6 to 7.
 */
final class MobileTracker extends MapLoader
{
    int ticks;
    Mob target;
    int tileX;
    int tileY;
    int tileZ;
    static int advanceCount;
    static int updateCount;

    static final void advanceState(int check)
    {
        advanceCount++;
        int unused = 76 / ((check + 20) / 46);
        if (TextTable.loginState == 6)
        {
            TextTable.loginState = 7;
        }
    }

    static final void updateRegion(int check)
    {
        updateCount++;
        if (ModeHolder.mode == 1 || ModeHolder.mode == 3 || (ModeTracker.lastMode != ModeHolder.mode && (ModeHolder.mode == 0 || ModeTracker.lastMode == 0)))
        {
            CountHolder2.listCount = 0;
            NpcCountHolder.npcCount = 0;
            SoundSettings.npcTable.clear(-1);
        }
        ModeTracker.lastMode = ModeHolder.mode;
        if (check <= 21)
        {
            advanceState(-22);
        }
    }
}
