// A scene object's model source: gives the renderer-side object for a style on a toolkit.
interface Interface6 {
	ba createRenderer(int styleIndex, int dummy, Canvas2 canvas);
}
