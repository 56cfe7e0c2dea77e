final class ClientInputStream {
	static int frameStage;
}
