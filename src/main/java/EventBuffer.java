/**
 * A size-bounded cache of values keyed by CacheKey. Each entry is linked both into a
 * NodeHashTable, where it is found by key hash, and into a LinkedQueue that runs from least to
 * most recently used. Adding charges the entry's size against remainingCapacity and evicts from
 * the queue front until the budget is no longer negative; take moves a hit to the back and resets
 * its age. flush ages strong entries and swaps the old ones for soft entries made by
 * NodeManager.nodeList, and both flush and expire drop soft entries. The static buildPlayerOptions
 * adds right-click menu entries for a player.
 */
final class EventBuffer {

    /**
     * Total size budget; remainingCapacity is this minus the sizes of all entries held, and every
     * removal adds an entry's size back.
     */
    private int capacity;
    private int remainingCapacity;
    private NodeHashTable table;
    private LinkedQueue queue;

    /**
     * Rejects an entry larger than the whole budget, since ~capacity > ~space means capacity <
     * space. Any entry with the same key is removed first and its size refunded, so each key is
     * held at most once.
     */
    private final void addEntry(int space, CacheKey key, byte dummy, Object value) {
        ++addCalls;
        if (~capacity > ~space) {
            throw new IllegalStateException("s>cs");
        }
        evictMatching(key, -8196);
        remainingCapacity -= space;
        if (dummy != -10) {
            queue = null;
        }
        // Evicts from the front of the queue, which is least recently used. Holding three size-1
        // entries at capacity 3, adding one more leaves -1 and evicts exactly one. With dummy at
        // -10, dummy + 10 passes 0.
        while (remainingCapacity < 0) {
            removeEntry(-1, (CacheEntry) queue.removeFirst(dummy + 10));
        }
        // The new entry starts at age 0 and goes to the back as the most recently used.
        DualNode entry = new CacheEntry(key, value, space);
        table.put(key.hash(-11918), 118, entry);
        queue.addLast(-82, entry);
        entry.secondaryKey = 0L;
    }

    /**
     * A null entry is allowed and changes nothing; otherwise the entry is removed from both
     * structures and its size returned to the budget.
     */
    private final void removeEntry(int token, CacheEntry entry) {
        if (entry != null) {
            entry.detach(30604);
            entry.unlink(-29226);
            remainingCapacity += entry.size;
        }
        if (token != -1) {
            remainingCapacity = 16;
        }
        ++removeCalls;
    }

    /**
     * Fetches the marker node for locationHash from MarkerNodes, calls touch on it and stores
     * clickX as its value.
     */
    static final void createMarkerNode(int locationHash, byte dummy, int clickX) {
        ++markerCalls;
        // throws ArithmeticException when the divisor is zero
        int check = 18 % ((61 - dummy) / 63);
        MarkerNode node = MarkerNodes.lookup(1248116640, locationHash, 6);

        node.touch(12142);
        node.value = clickX;
    }

    final int getCapacity(int value) {
        if (value != -9117) {
            queue = null;
        }
        ++capacityCalls;
        return capacity;
    }

    /**
     * Walks the whole hash chain because different keys can share a hash, and compares keys with
     * matches. Only the first match is removed, which is enough because addEntry keeps keys
     * unique. dummy + 8195 is -1 for the expected -8196, which keeps removeEntry from overwriting
     * the budget.
     */
    private final void evictMatching(CacheKey key, int dummy) {
        ++evictCalls;
        long hash = key.hash(-11918);
        for (CacheEntry wrapper = (CacheEntry) table.get(90, hash); wrapper != null; wrapper = (CacheEntry) table.nextSameKey(-1)) {
            if (wrapper.key.matches(key, 11933)) {
                removeEntry(dummy + 8195, wrapper);
                break;
            }
        }
        if (dummy != -8196) {
            capacity = -65;
        }
    }

    /**
     * Returns the budget still unused, which is never negative after an add completes.
     */
    final int getFreeSpace(boolean dummy) {
        ++freeSpaceCalls;
        if (!dummy) {
            addEntry(79, null, (byte) -63, null);
        }
        return remainingCapacity;
    }

    /**
     * Empties both structures and restores the full budget in one step instead of refunding each
     * entry.
     */
    final void reset(int dummy) {
        queue.clear(-14886);
        ++resetCalls;
        table.clear(dummy);
        remainingCapacity = capacity;
        if (dummy != -1) {
            flush(77, 64);
        }
    }

    /**
     * Returns the cached value or null. On a hit, a soft entry is promoted to a new strong entry
     * in both structures, while a strong entry is re-appended; either way its age goes back to 0.
     */
    final Object take(int token, CacheKey key) {
        ++takeCalls;
        long hash = key.hash(-11918);
        CacheEntry wrapper = (CacheEntry) table.get(92, hash);
        if (token != 100) {
            unusedCount = -128;
        }
        while (wrapper != null) {
            if (wrapper.key.matches(key, 11933)) {
                Object value = wrapper.getValue((byte) 84);
                if (value != null) {
                    if (wrapper.isSoft(-1842)) {
                        DualNode cacheNode = new CacheEntry(key, value, wrapper.size);
                        table.put(wrapper.hashKey, -126, cacheNode);
                        queue.addLast(-82, cacheNode);
                        cacheNode.secondaryKey = 0L;
                        wrapper.detach(30604);
                        wrapper.unlink(-29226);
                    } else {
                        queue.addLast(-82, wrapper);
                        wrapper.secondaryKey = 0L;
                    }
                    return value;
                }
                // The soft value was already cleared, so the dead entry is dropped, its size
                // refunded, and the search goes on down the chain.
                wrapper.detach(30604);
                // With token 100, 100 ^ 0xffff8db2 equals -29226, the same argument every other
                // unlink call here passes.
                wrapper.unlink(token ^ 0xffff8db2);
                remainingCapacity += wrapper.size;
            }
            wrapper = (CacheEntry) table.nextSameKey(-1);
        }
        return null;
    }
    /**
     * Every pushed value has size 1, so for values added this way the capacity counts entries.
     */
    final void push(Object value, int dummy, CacheKey key) {
        if (dummy != -17079) {
            remainingCapacity = -47;
        }
        ++pushCalls;
        addEntry(1, key, (byte) -10, value);
    }

    /**
     * Drops every soft entry, whether or not its value is still reachable, and refunds each one's
     * size; strong entries are left alone.
     */
    final void expire(boolean dummy) {
        for (CacheEntry node = (CacheEntry) queue.first((byte) 127); node != null; node = (CacheEntry) queue.next(0)) {
            if (node.isSoft(-1842)) {
                node.detach(30604);
                node.unlink(-29226);
                remainingCapacity += node.size;
            }
        }
        if (!dummy) {
            unusedCount = -107;
        }
        ++expireCalls;
    }

    /**
     * Adds nothing once 400 menu options exist. For the local player, only an open selection with
     * bit 0x10 of the option mask adds one entry, with priority 50. For anyone else the label is
     * built first and then the menu entries are added.
     */
    static final void buildPlayerOptions(boolean otherPlane, Player player, int check) {
        ++playerOptionCalls;
        if (ActionCounter.count < 400) {
            if (GameClient.myPlayer == player) {
                if (TargetMode.active && (TargetSettings.mask & 0x10) != 0) {
                    RequestQueue.addMenuEntry(0, 0L, false, 0, ChatLabels.label, ChatLayout.cursorId, 50, SelectionText.localName + " -> <col=ffffff>" + TextTable.selfText.getText(PacketState.textIndex, (byte) 127), -1, true, false);
                    CounterHolder.counter++;
                    return;
                }
            } else {
                if (check != 2000) {
                    unusedCount = 45;
                }
                String name;
                if (player.skillTotal != 0) {
                    // ~skillTotal != 0 means skillTotal != -1: any other nonzero total is shown in
                    // the label, while -1 shows only the name.
                    if (~player.skillTotal != 0) {
                        name = player.getDisplayName(true, true) + " (" + TextTable.skillText.getText(PacketState.textIndex, (byte) 125) + player.skillTotal + ")";
                    } else {
                        name = player.getDisplayName(true, true);
                    }
                } else {
                    boolean canAttack = true;
                    // Applies only when both zone levels are set, that is, neither is -1.
                    if (~GameClient.myPlayer.zoneLevel != 0 && player.zoneLevel != -1) {
                        int combatLevel = player.combatLevel >= GameClient.myPlayer.combatLevel ? player.combatLevel : GameClient.myPlayer.combatLevel;
                        // The allowed gap is the lower zone level plus 5 plus a tenth of the
                        // higher combat level. With zones 3 and 7 and combat levels 100 and 80, it
                        // is 3+5+10 = 18; the gap of 20 exceeds it, so the level is shown in white
                        // rather than a difference colour.
                        int allowedGap = (GameClient.myPlayer.zoneLevel < player.zoneLevel ? GameClient.myPlayer.zoneLevel : player.zoneLevel) + (5 + (combatLevel * 10) / 100);
                        int combatDiff = GameClient.myPlayer.combatLevel - player.combatLevel;
                        if (combatDiff < 0) {
                            combatDiff = -combatDiff;
                        }
                        if (allowedGap < combatDiff) {
                            canAttack = false;
                        }
                    }
                    String comparisonLabel = ModeDefaults.current != ModeRegistry.defaultMode ? TextTable.ratingText.getText(PacketState.textIndex, (byte) 125) : TextTable.levelText.getText(PacketState.textIndex, (byte) 125);
                    // When fullCombatLevel is higher, the label shows the extra, so combat 70 with
                    // full level 75 reads "70+5".
                    if (player.combatLevel < player.fullCombatLevel) {
                        name = player.getDisplayName(true, true) + (canAttack ? RegionLoader.getDifferenceColourTag(player.combatLevel, (byte) 50, GameClient.myPlayer.combatLevel) : "<col=ffffff>") + " (" + comparisonLabel + player.combatLevel + "+" + (-player.combatLevel + player.fullCombatLevel) + ")";
                    } else {
                        name = player.getDisplayName(true, true) + (canAttack ? RegionLoader.getDifferenceColourTag(player.combatLevel, (byte) 117, GameClient.myPlayer.combatLevel) : "<col=ffffff>") + " (" + comparisonLabel + player.combatLevel + ")";
                    }
                }
                if (TargetMode.active && !otherPlane && (8 & TargetSettings.mask) != 0) {
                    DrawItemText.drawCount++;
                    RequestQueue.addMenuEntry(0, player.index, false, 0, ChatLabels.label, ChatLayout.cursorId, 20, SelectionText.localName + " -> <col=ffffff>" + name, -1, true, false);
                }
                // A call for another plane adds a single grey entry that has the label but an empty
                // option string, and it adds none of the slot options.
                if (otherPlane) {
                    RequestQueue.addMenuEntry(0, 0L, false, 0, "<col=cccccc>" + name, -1, -1, "", 0, false, true);
                } else {
                    // Goes from slot 7 down to 0, skipping empty option slots.
                    for (int slot = 7; slot >= 0; --slot) {
                        if (MapRegionValidator.options[slot] != null) {
                            int sortingBoost = 0;
                            boolean shouldHighlight = false;
                            // In the default mode, the option matching this text is highlighted
                            // against players of higher combat level, and shared team membership
                            // overrides that below. Any other option is highlighted only when its
                            // slot is enabled in Model.cachedFlags.
                            if (ModeRegistry.defaultMode == ModeDefaults.current && MapRegionValidator.options[slot].equalsIgnoreCase(TextTable.attackText.getText(PacketState.textIndex, (byte) 126))) {
                                if (player.combatLevel > GameClient.myPlayer.combatLevel) {
                                    shouldHighlight = true;
                                }
                                // both players have a team: the team decides
                                if (GameClient.myPlayer.team != 0 && player.team != 0) {
                                    if (player.team != GameClient.myPlayer.team) {
                                        shouldHighlight = false;
                                    } else {
                                        shouldHighlight = true;
                                    }
                                }
                            } else if (Model.cachedFlags[slot]) {
                                shouldHighlight = true;
                            }
                            if (shouldHighlight) {
                                sortingBoost = 2000;
                            }
                            // A highlighted option gets 2000 added to its slot priority before the
                            // value is narrowed to a short.
                            short entryId = (short) (sortingBoost + ChatType.priorities[slot]);
                            // A slot cursor of -1 means none is set, so TextureCache.nullId is
                            // used in its place.
                            int cursor = -1 == DisposableResource.colours[slot] ? TextureCache.nullId : DisposableResource.colours[slot];
                            RequestQueue.addMenuEntry(0, player.index, false, 0, MapRegionValidator.options[slot], cursor, entryId, "<col=ffffff>" + name, -1, true, false);
                            CheckboxType.checkboxCount++;
                        }
                    }
                    // The client's own option below them: Add friend (GameEngine.selectTarget).
                    RequestQueue.addMenuEntry(0, player.index, false, 0, GameText.addFriendOption.getText(PacketState.textIndex, (byte) 126), -1, 1011, "<col=ffffff>" + name, -1, true, false);
                }
                if (!otherPlane) {
                    // Relabels only the first action node of type 58 with this player's label.
                    for (MenuEntry node = (MenuEntry) DefinitionCache.list.startTailIteration((byte) 118); node != null; node = (MenuEntry) DefinitionCache.list.previousNode(-20740)) {
                        if (node.action == 58) {
                            node.text = "<col=ffffff>" + name;
                            break;
                        }
                    }
                }
            }
        }
    }

    EventBuffer(int capacity) {
        queue = new LinkedQueue();
        this.capacity = capacity;
        remainingCapacity = capacity;
        // smallest power of two that is at least half the capacity
        int tableSize;
        // For capacity 100 the size doubles 1, 2, 4 and so on up to 64, and stops because 64 + 64
        // = 128 is not below 100; a capacity of 1 gives 1.
        for (tableSize = 1; tableSize + tableSize < capacity; tableSize += tableSize) {
        }
        table = new NodeHashTable(tableSize);
    }

    /**
     * Does nothing to entries while NodeManager.nodeList is null. Each call adds 1 to a strong
     * entry's age, so with threshold 5 an entry not taken for six flushes reaches age 6 and is
     * swapped for a soft one.
     */
    final void flush(int threshold, int dummy) {
        ++flushCalls;
        if (NodeManager.nodeList != null) {
            for (CacheEntry wrapper = (CacheEntry) queue.first((byte) 125); wrapper != null; wrapper = (CacheEntry) queue.next(0)) {
                if (wrapper.isSoft(-1842)) {
                    // A soft entry whose value has been cleared is dropped and its size refunded;
                    // with dummy at 0 the detach argument matches the other calls.
                    if (wrapper.getValue((byte) -104) == null) {
                        wrapper.detach(dummy + 30604);
                        wrapper.unlink(-29226);
                        remainingCapacity += wrapper.size;
                    }
                } else if ((wrapper.secondaryKey += 1L) > threshold) {
                    // The soft replacement takes the old entry's place in the table and in the
                    // queue, so its position in use order is kept. No size is refunded, because
                    // the replacement still counts against the budget.
                    CacheEntry newWrapper = NodeManager.nodeList.createSoftEntry((byte) -90, wrapper);
                    table.put(wrapper.hashKey, -14, newWrapper);
                    NodeUtil.linkReplacement(8091, wrapper, newWrapper);
                    wrapper.detach(30604);
                    wrapper.unlink(-29226);
                }
            }
        }
        if (dummy != 0) {
            getFreeSpace(true);
        }
    }

    /**
     * Each counter is bumped on entry to the method it is named after; unusedCount is only ever
     * assigned.
     */
    static int addCalls = 0;
    static int expireCalls = 0;
    static int removeCalls = 0;
    static int markerCalls = 0;
    static int playerOptionCalls = 0;
    static int resetCalls = 0;
    static int pushCalls = 0;
    static int takeCalls = 0;
    static int evictCalls = 0;
    static int capacityCalls = 0;
    static int freeSpaceCalls = 0;
    static int flushCalls = 0;
    static int unusedCount = 0;
}
