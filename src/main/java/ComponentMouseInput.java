/*
 * Turns AWT mouse events from one component into double-buffered state that a game loop polls. The
 * synchronized listener callbacks update the live position and held-button bits and append
 * timestamped records to spareQueue. swapBuffers, also synchronized, copies the live values into
 * the snapshot fields read by getSavedX, getSavedY and the isButtonNDown checks, then exchanges
 * the two queues so the filled one becomes readable through getQueuedEvent. Press, release, move,
 * drag and click events that ZenLogin.mouse accepts are skipped, and the others are also passed to
 * ClickTelemetry. The class also holds unrelated static helpers for an entry table, timed tasks
 * and session loading.
 */
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

final class ComponentMouseInput extends MouseInput implements MouseListener, MouseMotionListener {
    private int currentX;
    /**
     * When true, every position update is also queued, with type -1, so plain motion appears in
     * the event stream alongside presses and releases.
     */
    private boolean recordEvents;
    static int enterCount;
    static int detachCount;
    static int entryCount;
    private int middleMouseLastY;
    static int button1Checks;
    static int button3Checks;
    /**
     * Live bits of buttons currently down (1 left, 2 middle, 4 right): set on press, cleared on
     * release, and read by callers only through the buttonMask snapshot.
     */
    private int heldButtons;
    static int buttonCount;
    static int releaseCallCount;
    private Component component;
    static int[] scratchCodes = new int[14];
    static int savedXCount;
    static int updateCount;
    private int middleMouseLastX;
    static int loadSessionCount;
    /**
     * Collects records from the listener thread until the next swap, when it trades places with
     * eventQueue and is then cleared.
     */
    private NodeList2 spareQueue;
    static int moveCount;
    static int button2Checks;
    static int queuedEventCount;
    private int currentY;
    static int dragCount;
    static int exitCount;
    static Renderer cachedRenderer;
    /**
     * Set while the middle button is held, so that drags report movement relative to the last
     * middle-button position.
     */
    private boolean middleMouseDown;
    /**
     * Snapshot of heldButtons taken in swapBuffers, so button queries stay fixed for a whole frame
     * even if AWT events arrive meanwhile.
     */
    private int buttonMask;
    static int clickCount;
    private NodeList2 eventQueue;
    static int releaseCount;
    private int savedY;
    static int attachCount;
    static int savedYCount;
    private int savedX;
    static int pendingTaskCount;
    static int queueCount;
    static int swapCount;
    static int pressCount;

    /**
     * Each button query tests one bit of the snapshot, not the live heldButtons, so a press only
     * becomes visible after the next swapBuffers.
     */
    @Override
    final boolean isButton1Down(int check) {
        if (check != -7) {
            savedY = 89;
        }
        ++button1Checks;
        if ((buttonMask & 0x1) == 0) {
            return false;
        }
        return true;
    }

    @Override
    final boolean isButton3Down(int check) {
        if (check > -17) {
            return false;
        }
        ++button3Checks;
        if ((buttonMask & 0x4) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Maps the AWT modifier masks to a single bit value: 0x10 left gives 1, 0x8 middle gives 2,
     * 0x4 right gives 4, and none gives 0.
     */
    private final int getMouseButton(byte check, MouseEvent mouseevent) {
        ++buttonCount;
        // (check + 6) / 49 must not be zero, so check must be at least 43 or the modulo divides by zero.
        // The callers pass 95 and 72, giving 2 and 1.
        int unused = 16 % ((check + 6) / 49);
        int modifiers = mouseevent.getModifiers();
        boolean left = (modifiers & 0x10) != 0;
        boolean middle = (modifiers & 0x8) != 0;
        boolean right = (modifiers & 0x4) != 0;
        // Middle is ignored when combined with another button, so modifiers 0x18 report only left.
        if (middle && (left || right)) {
            middle = false;
        }
        // Left and right together report right, for example modifiers 0x14 give 4.
        if (left && right) {
            return 4;
        }
        if (left) {
            return 1;
        }
        if (middle) {
            return 2;
        }
        if (right) {
            return 4;
        }
        return 0;
    }

    /**
     * Used by enter, exit, move and drag, so the live position follows the pointer in every one of
     * those cases.
     */
    private final void updateMousePosition(int x, int check, int y) {
        if (check != -29195) {
            mouseClicked(null);
        }
        currentY = y;
        currentX = x;
        ++updateCount;
        if (recordEvents) {
            queueMouseEvent(y, -1, x, -1);
        }
    }

    /**
     * With a check of 9 or more this is a full teardown. Below that only the motion listener is removed.
     * attach and release both pass values above 9.
     */
    private final void detach(byte check) {
        ++detachCount;
        // With no component attached nothing is removed or reset, so a repeated detach does
        // nothing.
        if (component != null) {
            component.removeMouseMotionListener(this);
            if (check >= 9) {
                component.removeMouseListener(this);
                component = null;
                heldButtons = 0;
                currentY = 0;
                currentX = 0;
                buttonMask = 0;
                savedY = 0;
                savedX = 0;
                eventQueue = null;
                spareQueue = null;
            }
        }
    }

    @Override
    public final synchronized void mouseExited(MouseEvent mouseevent) {
        ++exitCount;
        updateMousePosition(mouseevent.getX(), -29195, mouseevent.getY());
    }

    @Override
    final int getSavedX(byte check) {
        ++savedXCount;
        if (check >= -79) {
            getMouseButton((byte) 97, null);
        }
        return savedX;
    }

    /**
     * Valid indices run from min up to 99; anything outside gives null instead of indexing
     * EntryTable.entries.
     */
    static final TableEntry getEntry(int index, int min) {
        ++entryCount;
        if (index < min || index >= 100) {
            return null;
        }
        return EntryTable.entries[index];
    }

    @Override
    final int getSavedY(byte check) {
        ++savedYCount;
        if (check != -25) {
            currentY = 109;
        }
        return savedY;
    }

    @Override
    public final synchronized void mousePressed(MouseEvent mouseevent) {
        // Events accepted by ZenLogin.mouse are dropped entirely: no telemetry, no queued record
        // and no change to heldButtons.
        if (!ZenLogin.mouse(mouseevent)) {
            ClickTelemetry.pressed(mouseevent);
            ++pressCount;
            int buttonmask = getMouseButton((byte) 95, mouseevent);
            // A middle press records the starting point from which mouseDragged measures deltas.
            if (buttonmask == 2) {
                middleMouseDown = true;
                middleMouseLastX = mouseevent.getX();
                middleMouseLastY = mouseevent.getY();
            }
            if (buttonmask == 1) {
                queueMouseEvent(mouseevent.getY(), -1, mouseevent.getX(), 0);
            } else if (buttonmask == 4) {
                queueMouseEvent(mouseevent.getY(), -1, mouseevent.getX(), 2);
            } else if (buttonmask == 2) {
                queueMouseEvent(mouseevent.getY(), -1, mouseevent.getX(), 1);
            }
            // OR-ing keeps earlier buttons held, so pressing right while left is down leaves
            // heldButtons at 5.
            heldButtons |= buttonmask;
            if (mouseevent.isPopupTrigger()) {
                mouseevent.consume();
            }
        }
    }

    /**
     * Must run once per frame on the polling side; it is the only place where the snapshot fields
     * and the readable queue change.
     */
    @Override
    final synchronized void swapBuffers(int check) {
        buttonMask = heldButtons;
        ++swapCount;
        savedY = currentY;
        savedX = currentX;
        // After the exchange, records gathered since the last swap become readable in eventQueue,
        // and the list read in the previous frame is emptied for reuse.
        NodeList2 temp = eventQueue;
        eventQueue= spareQueue;
        spareQueue = temp;
        spareQueue.clear(-1);
        if (check >= -124) {
            component = null;
        }
    }

    @Override
    final TimedEntry getQueuedEvent(int check) {
        ++queuedEventCount;
        if (check != -22792) {
            eventQueue = null;
        }
        // Reads the tail of eventQueue, the list that was filled before the last swap.
        return (TimedEntry) eventQueue.getTail(check ^ 0xffffa694);
    }

    /**
     * Walks Node.timedTasks from tail to head; tasks that are already finished are unlinked and
     * disposed, and due tasks are updated and then unlinked or rescheduled.
     */
    static final void processPendingTasks(int check) {
        ++pendingTaskCount;
        if (check == 30540) {
            for (TaskNode node = (TaskNode) Node.timedTasks.startTailIteration((byte) 111); node != null; node = (TaskNode) Node.timedTasks.previousNode(-20740)) {
                TimedTask task = node.task;
                if (!task.finished) {
                    // Tasks whose startCycle is still ahead of GameClock.cycle are left untouched
                    // until a later call.
                    if (GameClock.cycle >= task.startCycle) {
                        // With check fixed at 30540 this passes 114.
                        task.update(FrameTimer.elapsedCycles, check - 30426);
                        if (task.finished) {
                            node.unlink(30604);
                        } else {
                            TaskScheduler.schedule(task, true);
                        }
                    }
                } else {
                    node.unlink(30604);
                    task.dispose(0);
                }
            }
        }
    }

    @Override
    public final synchronized void mouseMoved(MouseEvent mouseevent) {
        if (!ZenLogin.mouse(mouseevent)) {
            ClickTelemetry.moved(mouseevent.getX(), mouseevent.getY());
            updateMousePosition(mouseevent.getX(), -29195, mouseevent.getY());
            ++moveCount;
        }
    }

    /**
     * Detaching first removes this listener from any earlier component, so the same instance is
     * never registered on two components.
     */
    private final void attach(Component component, int check) {
        if (check == 4) {
            detach((byte) 112);
            ++attachCount;
            this.component = component;
            this.component.addMouseListener(this);
            this.component.addMouseMotionListener(this);
        }
    }

    @Override
    public final synchronized void mouseReleased(MouseEvent mouseevent) {
        if (!ZenLogin.mouse(mouseevent)) {
            ClickTelemetry.released(mouseevent);
            ++releaseCount;
            int buttonmask = getMouseButton((byte) 72, mouseevent);
            if (buttonmask == 2) {
                middleMouseDown = false;
            }
            // A release that matches no held button counts as releasing every held one: with
            // heldButtons 5 and a middle release (2), 2 & 5 is 0, so types 3 and 5 are queued and
            // heldButtons becomes 0.
            if ((buttonmask & heldButtons) == 0) {

                buttonmask = heldButtons;
            }
            if ((buttonmask & 0x1) != 0) {
                queueMouseEvent(mouseevent.getY(), -1, mouseevent.getX(), 3);
            }
            if ((buttonmask & 0x4) != 0) {
                queueMouseEvent(mouseevent.getY(), -1, mouseevent.getX(), 5);
            }
            if ((buttonmask & 0x2) != 0) {
                queueMouseEvent(mouseevent.getY(), -1, mouseevent.getX(), 4);
            }
            // Clears only the released bits; XOR with all ones is a bitwise NOT.
            heldButtons &= buttonmask ^ 0xffffffff;
            if (mouseevent.isPopupTrigger()) {
                mouseevent.consume();
            }
        }
    }

    /**
     * Type codes are 0, 1 and 2 for left, middle and right presses, 3, 4 and 5 for the matching
     * releases, and -1 for motion; x goes in flags and y in step.
     */
    private final void queueMouseEvent(int y, int check, int x, int type) {
        ++queueCount;
        if (check == -1) {
            SimpleTimedEntry record = new SimpleTimedEntry();
            record.flags = x;
            record.step = y;
            record.offset = type;
            record.timestamp = NativeSystemInfo.currentTime(0);
            spareQueue.insertAfterHead(record, 31316);
        }
    }

    @Override
    public final synchronized void mouseClicked(MouseEvent mouseevent) {
        if (!ZenLogin.mouse(mouseevent)) {
            if (mouseevent.isPopupTrigger()) {
                mouseevent.consume();
            }
            ++clickCount;
        }
    }

    /**
     * Enter and exit are not filtered by ZenLogin, so the position is updated even when other
     * events are being dropped.
     */
    @Override
    public final synchronized void mouseEntered(MouseEvent mouseevent) {
        ++enterCount;
        updateMousePosition(mouseevent.getX(), -29195, mouseevent.getY());
    }

    @Override
    public final synchronized void mouseDragged(MouseEvent mouseevent) {
        if (!ZenLogin.mouse(mouseevent)) {
            ClickTelemetry.moved(mouseevent.getX(), mouseevent.getY());
            int x = mouseevent.getX();
            int y = mouseevent.getY();
            // The delta is measured from the last drag or press point, so dragging from x 100 to
            // 130 and then to 135 reports 30 and then 5.
            if (middleMouseDown) {
                MouseInput.addMiddleMouseDrag(x - middleMouseLastX, y - middleMouseLastY);
                middleMouseLastX = x;
                middleMouseLastY = y;
            }
            updateMousePosition(x, -29195, y);
            ++dragCount;
        }
    }

    @Override
    final boolean isButton2Down(int check) {
        ++button2Checks;
        if (check > -22) {
            return false;
        }
        if ((buttonMask & 0x2) == 0) {
            return false;
        }
        return true;
    }

    public static void reset(int check) {
        cachedRenderer = null;
        if (check > -18) {
            scratchCodes = null;
        }
        // scratchCodes ends up null whatever check is.
        ComponentMouseInput.scratchCodes = null;
    }

    /**
     * Performs a full teardown: listeners are removed and all position, button and queue state is
     * cleared.
     */
    @Override
    final void release(int check) {
        ++releaseCallCount;
        detach((byte) 69);
        if (check != -4) {
            isButton3Down(-116);
        }
    }

    /**
     * Decodes SessionConfig.savedSession through StringDecoder and ByteCodec, reads two longs,
     * turns the first into a name through LongCodec and logs in with it, and stores the second as
     * the session key. Without a saved session it shows error 35 instead.
     */
    static final void loadSession(byte check, int mode) {
        ++loadSessionCount;
        CameraController.pendingCount = 2;
        SessionState.sessionMode = mode;
        if (check != -29) {
            cachedRenderer = null;
        }
        if (SessionConfig.savedSession != null) {
            StreamBuffer buffer = new StreamBuffer(ByteCodec.decode((byte) 8, StringDecoder.decode(SessionConfig.savedSession, (byte) -120)));
            long id = buffer.readLong(107);
            SessionHolder.sessionKey = buffer.readLong(113);
            LoginHandler.login(-1, LongCodec.decode(id, check ^ 0xffffff8a), "", true);
        } else {
            Canvas2.showError(35, 88);
        }
    }

    /**
     * Both queues are created before attach registers the listeners, because a callback may queue
     * a record as soon as it is registered.
     */
    ComponentMouseInput(Component component, boolean record) {
        eventQueue = new NodeList2();
        spareQueue = new NodeList2();
        attach(component, 4);
        recordEvents = record;
    }
}
