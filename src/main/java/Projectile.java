/**
 * A projectile flying from its start to a target between startCycle and endCycle. Positions are
 * fine units (512 per tile); startHeight and endHeight are heights above the ground. setTarget
 * works out the speeds that reach the target at endCycle. targetIndex names an actor it follows
 * (negative: player -index - 1, positive: NPC index + 1, 0: none).
 */
final class Projectile {
	int graphicId;
	int plane;
	int startX;
	int startY;
	int startHeight;
	int startCycle;
	int endCycle;
	int slope;
	int startDistance;
	int targetIndex;
	int endHeight;
	boolean flag;
	boolean moving;
	double x;
	double y;
	double height;
	double speedX;
	double speedY;
	double speed;
	double speedHeight;
	double accelerationHeight;

	Projectile(int graphicId, int plane, int startX, int startY, int startHeight, int startCycle, int endCycle, int slope,
			int startDistance, int targetIndex, int endHeight, boolean flag) {
		this.graphicId = graphicId;
		this.plane = plane;
		this.startX = startX;
		this.startY = startY;
		this.startHeight = startHeight;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.startDistance = startDistance;
		this.targetIndex = targetIndex;
		this.endHeight = endHeight;
		this.flag = flag;
	}

	final void setTarget(int targetY, int targetHeight, int cycle, int unused, int targetX) {
		if (!moving) {
			// The start is moved startDistance units from the source towards the target.
			double dx = targetX - startX;
			double dy = targetY - startY;
			double distance = Math.sqrt(dx * dx + dy * dy);
			// A target on the start point gives no direction to move in.
			double step = distance == 0 ? 0 : startDistance / distance;
			x = startX + dx * step;
			y = startY + dy * step;
			height = NameEntry.sampleHeight(startX, -1, plane, startY) - startHeight;
			moving = true;
		}
		double cycles = endCycle + 1 - cycle;
		speedX = (targetX - x) / cycles;
		speedY = (targetY - y) / cycles;
		speed = Math.sqrt(speedX * speedX + speedY * speedY);
		// A slope of -1 flies straight; otherwise the arc leaves at slope (256 a full turn).
		if (slope == -1)
			speedHeight = (targetHeight - height) / cycles;
		else
			speedHeight = -speed * Math.tan(slope * Math.PI / 128.0);
		accelerationHeight = 2.0 * (targetHeight - height - speedHeight * cycles) / (cycles * cycles);
	}

	// Moves the projectile on by cycles along its course.
	final void advance(int cycles) {
		x += speedX * cycles;
		y += speedY * cycles;
		height += speedHeight * cycles + 0.5 * accelerationHeight * cycles * cycles;
		speedHeight += accelerationHeight * cycles;
	}

	/**
	 * Once a cycle: a projectile past its end cycle goes; one in flight turns to the actor it
	 * follows, while that actor is there, and moves on a cycle.
	 */
	static final void tick() {
		for (ProjectileNode node = (ProjectileNode) ProjectileList.projectiles.startHeadIteration((byte) 67); node != null; node = (ProjectileNode) ProjectileList.projectiles.nextNode(-1)) {
			Projectile projectile = node.projectile;
			if (GameClock.cycle > projectile.endCycle) {
				node.unlink(30604);
			} else if (GameClock.cycle >= projectile.startCycle) {
				Mob target = null;
				if (projectile.targetIndex < 0) {
					int index = -projectile.targetIndex - 1;
					target = index == ClientState.localPlayerIndex ? GameClient.myPlayer : TextureLoader.players[index];
				} else if (projectile.targetIndex > 0) {
					NpcNode npc = (NpcNode) SoundSettings.npcTable.get(17, projectile.targetIndex - 1);
					if (npc != null)
						target = npc.npc;
				}
				if (target != null)
					projectile.setTarget(target.fineY, NameEntry.sampleHeight(target.fineX, -1, projectile.plane, target.fineY) - projectile.endHeight, GameClock.cycle, 0, target.fineX);
				projectile.advance(1);
			}
		}
	}
}
