/**
 * Player slots with no Player object, filled from the front by PlayerDecoderB.decodeRemote; 2048
 * entries leave room for every slot.
 */
final class OutsidePlayerIndices {
	static int[] indices = new int[2048];
}
