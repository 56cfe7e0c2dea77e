/**
 * Static SceneTile grid indexed [plane][x][y]; SceneryPlacement creates missing tiles on demand.
 */
final class SceneTiles {
	static SceneTile[][][] tiles;
}
