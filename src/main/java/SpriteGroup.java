// Scene entities drawn as one group, what was drawn for them kept in cache. Released groups are
// pooled by their size (CacheIndexSub1.recycleSprite).
final class SpriteGroup extends DualNode {
	DrawableSprite cache;
	GroundEntity[] children;
}
