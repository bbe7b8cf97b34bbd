package backend;

/** The backend stand-in's routes of the main screen tabs: ads, news, the message centre and nearby institutions. */
final class MainRoutes {
	private final BackendServer s;

	MainRoutes(BackendServer s) {
		this.s = s;
	}
}
