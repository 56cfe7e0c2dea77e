final class EffectRegistry {
	static NodeList2 effects = new NodeList2();
}
