/**
 * The scene lights that reach a model, at most four (ClampOperation.collectTileLinks gathers them
 * from the tiles the model covers). The static drops the interface models.
 */
final class ModelDefLoader {
	ToneSampler[] links = new ToneSampler[4];
	int linkCount;

	// Interface component models are built again the next time they are drawn.
	static final void clearCache(boolean dummy, boolean dummy2) {
		TargetState.modelCache.clear(false);
	}
}
