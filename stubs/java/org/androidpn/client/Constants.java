package org.androidpn.client;

/**
 * Stand-in for the Androidpn push client (org.androidpn.client): the names of the shared
 * preferences the client keeps its settings in. The app reads and writes
 * "client_preferences" / SETTINGS_NOTIFICATION_ENABLED itself.
 */
public class Constants {

	public static final String SHARED_PREFERENCE_NAME = "client_preferences";

	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

	public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";

	public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

	public static final String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";

}
