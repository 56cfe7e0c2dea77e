// Holds an NPC in the NPC table, keyed by its index.
final class NpcNode extends GameObjectBase {
	Npc npc;

	NpcNode(Npc npc) {
		this.npc = npc;
	}
}
