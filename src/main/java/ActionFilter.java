final class ActionFilter {
	// A copy of the actions with the blank ones left out (null).
	static final String[] filterActions(int dummy, String[] actions) {
		if (actions == null)
			return null;
		String[] filtered = new String[actions.length];
		for (int index = 0; index < actions.length; index++) {
			if (actions[index] != null && actions[index].trim().length() > 0)
				filtered[index] = actions[index];
		}
		return filtered;
	}
}
