/*
 * Recomputes the client's display area after a window-mode or size change and places the drawing
 * canvas to match. updateCanvasSize first closes or opens a full-screen frame for mode 3; if that
 * frame cannot be opened, it calls itself again with the saved window mode. It then measures the
 * usable size of whichever container now holds the canvas: the full-screen frame, the main frame
 * minus its insets, or an applet. When check is below -8 it sizes the viewport, places or defers
 * the canvas, sets the scope flag, lays out the root interface again and marks every redraw slot
 * dirty.
 */
import java.awt.Container;
import java.awt.Insets;

final class CanvasManager {
    /**
     * Incremented once per call, so the recursive fallback call counts as a second update.
     */
    static int updateCounter;

    static final void updateCanvasSize(int reserved, int height, int mode, int width, boolean deferCanvas, byte check) {
        // An open full-screen frame is closed when the call leaves mode 3 or asks for a size other
        // than the saved one, so a frame of the wrong size is not reused.
        if (ModelModifier.fullScreenFrame != null && (mode != 3 || PlayerActionSender.preferences.windowWidth != width || PlayerActionSender.preferences.windowHeight != height)) {
            ConfigCache.waitAndClose(ConnectionHolder.connection, ModelModifier.fullScreenFrame, 28);
            ModelModifier.fullScreenFrame = null;
        }
        ++updateCounter;
        if (mode == 3 && ModelModifier.fullScreenFrame == null) {
            // Creation may return null; the requested size is saved to preferences only when a
            // frame was actually made.
            ModelModifier.fullScreenFrame = FrameFactory.createFrame(0, ConnectionHolder.connection, -1, width, height, 0);
            if (ModelModifier.fullScreenFrame != null) {
                PlayerActionSender.preferences.windowHeight = height;
                PlayerActionSender.preferences.windowWidth = width;
                PlayerActionSender.preferences.saveSettings(0, ConnectionHolder.connection);
            }
        }
        // Full-screen failed: the call repeats with the saved windowMode, width and height -1, and
        // deferCanvas true; its check of -35 is below -8, so that call runs the layout block.
        if (mode == 3 && ModelModifier.fullScreenFrame == null) {
            CanvasManager.updateCanvasSize(reserved, -1, PlayerActionSender.preferences.windowMode, -1, true, (byte)-35);
            return;
        }
        Container container = null;
        if (ModelModifier.fullScreenFrame != null) {
            RsaKeys.frameWidth = width;
            ViewSize.viewHeight = height;
            container = ModelModifier.fullScreenFrame;
        } else if (MainFrameHolder.mainFrame != null) {
            Insets insets = MainFrameHolder.mainFrame.getInsets();
            // Usable area excludes window decorations; for example, an 800x600 frame with insets
            // left 4, right 4, top 30 and bottom 4 gives 792x566.
            RsaKeys.frameWidth = MainFrameHolder.mainFrame.getSize().width + -insets.left - insets.right;
            ViewSize.viewHeight = MainFrameHolder.mainFrame.getSize().height + -insets.bottom + -insets.top;
            container = MainFrameHolder.mainFrame;
        } else {
            container = AppletHolder.applet == null ? FallbackApplet.fallbackApplet : AppletHolder.applet;
            RsaKeys.frameWidth = container.getSize().width;
            ViewSize.viewHeight = container.getSize().height;
        }
        // Layout, canvas placement and redraw happen only when check is below -8.
        if (check < -8) {
            if (mode != 1) {
                GroundEntity.applyViewportSize(81);
            } else {
                // Mode 1 centres a fixed-size viewport horizontally; frameWidth 1000 with
                // baseWidth 765 gives offsetX (1000-765)/2 = 117 by integer division.
                TextTable.frameOffsetY = 0;
                Viewport.width = BaseSize.baseWidth;
                ViewportInfo.offsetX = (RsaKeys.frameWidth - BaseSize.baseWidth) / 2;
                ViewportBounds.height = DequeIterator.baseHeight;
            }
            if (FrameFactory.scopeType != ScopeDefaults.defaultScope && Viewport.width < 1024 && ViewportBounds.height < 768) {
            }
            if (!deferCanvas) {
                // Canvas coordinates are relative to the container; inside the main frame the
                // insets are added below, because that frame's origin includes its decorations.
                CanvasHolder.canvas.setSize(Viewport.width, ViewportBounds.height);
                ToolkitHolder.toolkit.attach(CanvasHolder.canvas);
                if (MainFrameHolder.mainFrame != container) {
                    CanvasHolder.canvas.setLocation(ViewportInfo.offsetX, TextTable.frameOffsetY);
                } else {
                    Insets insets = MainFrameHolder.mainFrame.getInsets();
                    CanvasHolder.canvas.setLocation(insets.left - -ViewportInfo.offsetX, insets.top - -TextTable.frameOffsetY);
                }
            } else {
                // With deferCanvas set, the canvas is neither resized nor moved here; initWindow
                // is called instead.
                WindowHelper.initWindow((byte) 113);
            }
            // scopeFlag is true for modes 2 and above.
            if (mode >= 2) {
                ScopeType.scopeFlag = true;
            } else {
                ScopeType.scopeFlag = false;
            }
            // Runs unless rootInterface is -1: the root interface is laid out for the new size.
            if (~RotatingSpriteState.rootInterface != 0) {
                InterfaceResizer.resize(-2, RotatingSpriteState.rootInterface, ViewportBounds.height, Viewport.width, true);
            }
            if (ClockState.connection != null && ClockCheck.hasElapsed((byte)107, ClockTickHolder.clockTick)) {
                ClockTask.runTick((byte)103);
            }
            // All 100 redraw slots are flagged so every region repaints at the new size.
            for (int i = 0; i < 100; ++i) {
                RedrawRequests.requested[i] = true;
            }
            RedrawState.dirty = true;
        }
    }
}
