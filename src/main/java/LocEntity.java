interface LocEntity {
	int getId(int dummy);

	// The shape type, 0-22.
	int getType(int dummy);

	void setAnimation(int animId, int type, int rotation);
}
