/**
 * A projectile flying from its start to a target between startCycle and endCycle. Positions are
 * fine units (512 per tile). setTarget works out the speeds that reach the target at endCycle.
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
			x = startX + dx * startDistance / distance;
			y = startY + dy * startDistance / distance;
			height = startHeight;
			moving = true;
		}
		double cycles = endCycle + 1 - cycle;
		speedX = (targetX - x) / cycles;
		speedY = (targetY - y) / cycles;
		speed = Math.sqrt(speedX * speedX + speedY * speedY);
		// A slope of -1 flies straight; otherwise the arc leaves at slope (256 per half turn).
		if (slope == -1)
			speedHeight = (targetHeight - height) / cycles;
		else
			speedHeight = -speed * Math.tan(slope * Math.PI / 128.0);
		accelerationHeight = 2.0 * (targetHeight - height - speedHeight * cycles) / (cycles * cycles);
	}
}
