/**
 * Wraps a Projectile so it can sit in ProjectileList.projectiles, where tick reads it.
 */
final class ProjectileNode extends GameObjectBase {
	Projectile projectile;

	ProjectileNode(Projectile projectile) {
		this.projectile = projectile;
	}
}
