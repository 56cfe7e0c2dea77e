final class MenuOptions {
	/**
	 * The component's option text at index, or null when the option is off or blank; an option
	 * counts as on under the same test as NameEntry.getParam.
	 */
	static final String getOption(ClickContext context, byte dummy, int index) {
		if (!client.getSettings(context).isSet(index, (byte) -120) && context.paramObjects == null) {
			return null;
		}
		if (context.actions == null || index >= context.actions.length || context.actions[index] == null
				|| context.actions[index].trim().length() == 0) {
			return null;
		}
		return context.actions[index];
	}
}
