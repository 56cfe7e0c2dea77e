/**
 * Wraps a spot graphic in a linkable node with key, previous and next.
 */
final class GraphicNode extends GameObjectBase {
	SpotGraphic graphic;

	GraphicNode(SpotGraphic graphic) {
		this.graphic = graphic;
	}
}
