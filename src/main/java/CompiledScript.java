/**
 * A client script as decoded from the cache: one opcode per instruction with its int or string
 * operand, the switch tables (case value to jump offset), and the four local and argument counts.
 */
final class CompiledScript {
	String name;
	int[] opcodes;
	int[] intValues;
	String[] stringValues;
	NodeHashTable[] tables;
	int intLocalCount;
	int stringLocalCount;
	int intArgCount;
	int stringArgCount;
}
