/**
 * Running total that ParticleSystem.update adds each system's surviving particle count to.
 */
final class ParticleCounter {
	static int particleCount;
}
