/**
 * The NPC update left pending by NPCUpdatePacket; cleared with its statics.
 */
final class PendingNpcState {
}
