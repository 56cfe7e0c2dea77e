final class ClipData {
	static CollisionMap[] heightClipDatas = { new CollisionMap(104, 104), new CollisionMap(104, 104), new CollisionMap(104, 104),
			new CollisionMap(104, 104) };
}
