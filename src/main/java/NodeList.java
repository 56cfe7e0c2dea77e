/**
 * A circular doubly linked list of GameObjectBase nodes around a sentinel, empty when the sentinel
 * links to itself. getFirst starts a cursor and getPrevious then walks it forward toward the tail
 * until it meets the sentinel. The static processEntries unlinks an interface entry, runs clean-up
 * hooks for its id and recursively does the same for each child entry.
 */
final class NodeList {
  static int insertCount;
  static int sizeCount;

  static int previousCount;

  static int[] tileQueueX = new int[4096];

  static int clearCount;

  static int processCount;

  static int firstCount;

  private GameObjectBase current;

  GameObjectBase sentinel;

  static OutgoingOpcode outgoingOpcode;

  static {
    outgoingOpcode = new OutgoingOpcode(76, 3);
  }

  public static void clearStatics(int check) {
    tileQueueX = null;
    if (check == 1) outgoingOpcode = null;
  }

  final GameObjectBase getFirst(int guard) {
    firstCount++;
    // Throws ArithmeticException for guard from -36 to 66.
    int check = (-96 / ((15 - guard) / 52));
    // The list is empty when the sentinel's next is the sentinel itself.
    GameObjectBase first = sentinel.next;
    if (sentinel == first) {
      current = null;
      return null;
    }
    current = first.next;
    return first;
  }

  final void clear(boolean reset) {
    clearCount++;
    // Each pass unlinks the head until the sentinel points back to itself.
    for (;;) {
      GameObjectBase next = sentinel.next;
      if (next == sentinel) break;
      next.unlink(-114);
    }
    current = null;
    if (!reset) current = null;
  }

  final void insertNode(byte code, GameObjectBase node) {
    insertCount++;
    // A node already in a list is detached first, so inserting moves it rather than linking it
    // twice.
    if (node.previous != null) node.unlink(-36);
    // Linking before the sentinel appends the node at the tail.
    node.next = sentinel;
    node.previous = sentinel.previous;
    if (code < 82) tileQueueX = null;
    node.previous.next = node;
    node.next.previous = node;
  }

  final int size(byte code) {
    sizeCount++;
    int result = 0;
    if (code < 72) current = null;
    // Counts by walking the whole list, so the cost grows with its length.
    for (GameObjectBase ptr = sentinel.next; ptr != sentinel;
        ptr = ptr.next) result++;
    return result;
  }

  /**
   * Returns the cursor and advances forward, but returns null unless guard is 4096, still advancing.
   */
  final GameObjectBase getPrevious(int guard) {
    previousCount++;
    GameObjectBase ptr = current;
    // Reaching the sentinel ends the walk and clears the cursor.
    if (ptr == sentinel) {
      current = null;
      return null;
    }
    current = ptr.next;
    if (guard != 4096) return null;
    return ptr;
  }

  static final void processEntries
      (boolean flush, boolean keepSelected, InterfaceNode entry, int code) {
    processCount++;
    int id = entry.groupId;
    int key = (int) entry.key;
    int unusedCheck = -72 / ((-28 - code) / 45);
    entry.unlink(30604);
    if (flush) WorldLoader.resetComponents(83, id);
    ConstantOperation.removeEntriesById(id, 104);
    ClickContext context = CacheIndex.getCacheEntry(key, (byte) 71);
    if (null != context) RegionMapping.markVisibleRegion(context, 0);
    StringList.refreshList(-127);
    // ~selectedId != 0 means selectedId is not -1, so the hook fires only when something is
    // selected and it is not being kept.
    if (!keepSelected && ~FocusState.selectedId != 0)
      HookRunner.trigger(1, 2, FocusState.selectedId);
    DequeIterator iterator
        = new DequeIterator(OpenInterfaces.table);
    InterfaceNode current
        = (InterfaceNode) iterator.first(-46);
    // Recursively closes child entries (type 3) whose parent id matches.
    for (; null != current;
        current = ((InterfaceNode) iterator.next(-415116576))) {
      // A recursive close may unlink the node the iterator stands on, so iteration restarts from
      // the first entry.
      if (!current.isLinked(64)) {
        current = (InterfaceNode) iterator.first(-121);
        if (null == current) break;
      }
      // A child's key holds its parent id in the high 16 bits: key 0x00050003 has parent 5.
      if (current.type == 3 && id == ((int) current.key) >>> 16)
        processEntries(true, keepSelected, current, 87);
    }
  }

  public NodeList() {
    // The sentinel linking to itself is the empty state every method checks against.
    sentinel = new GameObjectBase();
    sentinel.next = sentinel;
    sentinel.previous = sentinel;
  }
}
