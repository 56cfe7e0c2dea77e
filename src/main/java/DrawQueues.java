final class DrawQueues {
	static NodeList2 pending = new NodeList2();
}
