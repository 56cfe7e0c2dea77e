/**
 * Holds one shared request queue, built with the arguments 4 and 1.
 */
final class DefinitionTypes {
	static RequestQueue definitionType = new RequestQueue(4, 1);
}
