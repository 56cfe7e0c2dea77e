/**
 * Holds a shared NodeList, created empty when the class loads.
 */
final class ParticleManager {
	static NodeList particles = new NodeList();
}
