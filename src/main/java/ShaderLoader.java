final class ShaderLoader {
	// Before the world map is built the renderer drops the resources released so far.
	static final void prepare(byte dummy) {
		ToolkitHolder.toolkit.trimCache(0);
	}
}
