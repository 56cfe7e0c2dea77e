/**
 * A set of moving particles. Positions and velocities are fine units and fine units per cycle;
 * life is the cycles each particle has left. update advances them to the given cycle.
 */
final class ParticleSystem extends GameObjectBase {
	static int maxParticles;
	int count;
	int[] x = new int[ZenParticles.MAX_PARTICLES];
	int[] y = new int[ZenParticles.MAX_PARTICLES];
	int[] z = new int[ZenParticles.MAX_PARTICLES];
	int[] speedX = new int[ZenParticles.MAX_PARTICLES];
	int[] speedY = new int[ZenParticles.MAX_PARTICLES];
	int[] speedZ = new int[ZenParticles.MAX_PARTICLES];
	int[] life = new int[ZenParticles.MAX_PARTICLES];
	private long lastCycle = -1L;

	// Moves every particle, drops the spent ones and adds the rest to the frame's particle count;
	// returns whether any particle is left.
	final boolean update(Canvas2 renderer, long cycle) {
		int elapsed = lastCycle < 0L ? 0 : (int) (cycle - lastCycle);
		lastCycle = cycle;
		int kept = 0;
		for (int i = 0; i < count; i++) {
			if (life[i] <= elapsed)
				continue;
			x[kept] = x[i] + speedX[i] * elapsed;
			y[kept] = y[i] + speedY[i] * elapsed;
			z[kept] = z[i] + speedZ[i] * elapsed;
			speedX[kept] = speedX[i];
			speedY[kept] = speedY[i];
			speedZ[kept] = speedZ[i];
			life[kept] = life[i] - elapsed;
			kept++;
		}
		count = kept;
		ParticleCounter.particleCount += kept;
		return kept > 0;
	}
}
