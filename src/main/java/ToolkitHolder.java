/**
 * One shared Canvas2; ViewportUpdater.update calls setAmbient on it, so set it first.
 */
final class ToolkitHolder {
    static Canvas2 toolkit;
}
