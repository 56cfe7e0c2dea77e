final class ClearState {
	static int clearCount;
}
