/**
 * Walks the local player: routes from its tile to the destination on the current plane and sends
 * the route. type is what is reached (as PathUtils.findPathToTarget reads it: -4 the tile, -3 a
 * rectangle, -2 an area edge, -1 an area, 0-3 and 9 a wall, others a decoration) with the
 * target's rotation, size and access flags.
 */
final class RouteFinder {
	// Layout: size byte, first step x and y as absolute tile shorts, the run byte (1 running),
	// then each later step as x and y bytes relative to the first.
	static OutgoingOpcode walkOpcode = new OutgoingOpcode(6, -1);

	static final boolean findRoute(int dummy, int rotation, int sizeY, int type, int x, int flags, int sizeX, int y,
			boolean nearest) {
		Player player = GameClient.myPlayer;
		// A location's footprint comes as type 0 with its size and access flags: an area.
		if (type == 0 && sizeX > 0)
			type = -1;
		int[] pathX = new int[25];
		int[] pathY = new int[25];
		int steps = PathStep.findPath(x, player.posY[0], sizeX, pathX, y, type, rotation, nearest, flags, pathY,
				ClipData.collisionMaps[PlaneState.plane], (byte) -80, sizeY, player.getSize(-25747), player.posX[0]);
		if (steps < 1)
			return false;
		// The minimap flag marks the last waypoint.
		HashTable.destinationX = pathX[steps - 1];
		MapPosition.destinationY = pathY[steps - 1];
		PacketWriter.beginPacket((byte) 118, walkOpcode);
		ClientState.outBuffer.writeByte((byte) -82, 5 + 2 * (steps - 1));
		ClientState.outBuffer.writeShort(pathX[0] + ClientState.regionBaseX, 1502242504);
		ClientState.outBuffer.writeShort(pathY[0] + Region.regionBaseY, 1502242504);
		ClientState.outBuffer.writeByte((byte) -82, player.running ? 1 : 0);
		for (int step = 1; step < steps; step++) {
			ClientState.outBuffer.writeByte((byte) -82, pathX[step] - pathX[0]);
			ClientState.outBuffer.writeByte((byte) -82, pathY[step] - pathY[0]);
		}
		return true;
	}
}
