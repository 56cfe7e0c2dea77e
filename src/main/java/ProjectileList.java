/**
 * Projectile.tick walks this list each cycle and unlinks projectiles past their end cycle.
 */
final class ProjectileList {
	static NodeList2 projectiles = new NodeList2();
}
