// A location (Interface6) that can play an animation.
interface LocEntity {
	void setAnimation(int animId, int type, int rotation);
}
