/**
 * Decodes an object definition from a StreamBuffer as a run of one-byte property codes ended by a
 * 0, filling a model id, a type id and a list of extra ids. It also holds a static helper that
 * splices a node into a doubly linked list of GameObjectBase.
 */
final class ObjectDefinition4
{

    int modelId;
    int typeId;
    int[] extraIds;
    static int linkCalls;
    static int linkA = 0;
    static int linkB;
    static int decodeCalls;
    static int propertyCalls;

    final void decode(StreamBuffer buffer, int check)
    {
        decodeCalls++;
        do
        {
            int opcode = buffer.readUnsignedByte((byte) -107);
            if(opcode == 0)
            {
                // With check -6 or more, extraIds read earlier in this stream are dropped at the
                // terminator.
                if(check >= -6)
                    extraIds = null;
                return;
            }
            decodeProperty(-4, buffer, opcode);
        } while(true);
    }

    private void decodeProperty(int verify, StreamBuffer buffer, int property)
    {
        if(verify == -4)
        {
            if(property == 1)
                modelId = buffer.readUnsignedShort((byte) -126);
            else
            if(property == 2)
            {
                // A count byte, then that many unsigned shorts; a count of 0 gives an empty array,
                // and a later property 2 replaces the earlier array.
                extraIds = new int[buffer.readUnsignedByte((byte) -90)];
                for(int i = 0; i < extraIds.length; i++)
                    extraIds[i] = buffer.readUnsignedShort((byte) -124);

            } else
            if(property == 3)
                typeId = buffer.readUnsignedByte((byte) -95);
            // Codes other than 1, 2 and 3 read no bytes but are still counted.
            propertyCalls++;
        }
    }

    // Inserts node directly before target.
    static final void link(GameObjectBase node, GameObjectBase target, int check)
    {
        linkCalls++;
        // A node that already has a previous link is unlinked before being reattached.
        if(node.previous != null)
            node.unlink(30604);
        node.next = target;
        node.previous = target.previous;
        node.previous.next = node;
        // Any check other than -1 recurses with null and throws NullPointerException, leaving node
        // half-linked.
        if(check != -1)
            link(null, null, 120);
        // Done last so target.previous points at node only once node's own links are set.
        node.next.previous = node;
    }

    public ObjectDefinition4()
    {
        // Both ids stay -1 unless decode meets property 1 or 3.
        typeId = -1;
        modelId = -1;
    }

}
