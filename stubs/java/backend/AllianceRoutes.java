package backend;

/** The backend stand-in's routes of the alliance screens: alliance news and details, follows, free-clinic activities and sign-up, collections, footprints. */
final class AllianceRoutes {
	private final BackendServer s;

	AllianceRoutes(BackendServer s) {
		this.s = s;
	}
}
