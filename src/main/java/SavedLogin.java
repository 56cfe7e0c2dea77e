/**
 * Persists and restores the most recent successful login details locally.
 */
final class SavedLogin {
	static boolean remember = true;

	private SavedLogin() {
	}

	private static java.io.File getFile(String address) {
		String safeAddress = address != null && address.length() != 0 ? address.replaceAll("[^a-zA-Z0-9._-]", "_") : "default";
		java.io.File directory = new java.io.File(System.getProperty("user.home"), ".exemptionx");
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return new java.io.File(directory, "login_" + safeAddress + ".properties");
	}

	static void load(String address) {
		// Any failure to read or parse the file is swallowed, so the program simply runs without
		// saved credentials.
		try {
			java.io.File file = getFile(address);
			if (!file.exists()) {
				return;
			}
			java.util.Properties properties = new java.util.Properties();
			java.io.FileInputStream inputStream = new java.io.FileInputStream(file);
			try {
				properties.load(inputStream);
			} finally {
				inputStream.close();
			}
			// Only the exact value "false" turns remembering off. A missing key or any other text
			// leaves it on.
			remember = !"false".equals(properties.getProperty("remember"));
			// Missing keys load as empty strings, and these overwrite the shared name and password
			// fields.
			String savedName = properties.getProperty("username", "");
			String savedPass = properties.getProperty("password", "");
			if (savedName != null) {
				WindowHelper.username = savedName;
			}
			if (savedPass != null) {
				CredentialHolder.password = savedPass;
			}
		} catch (Exception ignored) {
		}
	}

	static void loadIfEmpty(String address) {
		// Loading happens only when both fields are empty, so a value already present in either
		// field is never overwritten from disk.
		if (WindowHelper.username != null && WindowHelper.username.length() > 0) {
			return;
		}
		if (CredentialHolder.password != null && CredentialHolder.password.length() > 0) {
			return;
		}
		load(address);
	}

	static void setRemember(boolean shouldRemember) {
		remember = shouldRemember;
		if (!shouldRemember) {
			// Turning remembering off rewrites the current address's file with only
			// remember=false, which drops any stored name and password.
			save(launch.ip, null, null);
		}
	}

	static void save(String address, String displayName, String password) {
		// While remembering is on, an incomplete login is not written, so the previous complete
		// one stays on disk. With remembering off, nulls are accepted because neither value is
		// stored.
		if (remember && (displayName == null || displayName.length() == 0 || password == null || password.length() == 0)) {
			return;
		}
		try {
			java.util.Properties properties = new java.util.Properties();
			properties.setProperty("remember", String.valueOf(remember));
			if (remember) {
				properties.setProperty("username", displayName);
				properties.setProperty("password", password);
			}
			java.io.File file = getFile(address);
			java.io.FileOutputStream outputStream = new java.io.FileOutputStream(file);
			// The file holds the password: only its owner may read it.
			file.setReadable(false, false);
			file.setReadable(true, true);
			try {
				properties.store(outputStream, "Project Zen last successful login");
			} finally {
				outputStream.close();
			}
		} catch (Exception ignored) {
		}
	}
}
