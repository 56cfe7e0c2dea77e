final class AccountState {
	static boolean member;
}
