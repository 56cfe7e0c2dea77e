/**
 * Holds a static int and two NodeList2 lists made at class load.
 */
final class Node {
	static int chunkY;
	static NodeList2 graphics = new NodeList2();
	static NodeList2 timedTasks = new NodeList2();
}
