// Up to three item models drawn on one tile: the base item and two others.
final class GroundStackEntity {
	int x;
	int y;
	int height;
	int baseId;
	int baseOffset;
	int overlayId1 = -1;
	int overlayOffset1;
	int overlayId2 = -1;
	int overlayOffset2;
}
