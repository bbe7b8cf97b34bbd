package backend;

/** The backend stand-in's routes of the doctor screens: doctor lists and details, follows, flowers, bookings, payment from the balance, cases, VIP consultation, comments. */
final class DoctorRoutes {
	private final BackendServer s;

	DoctorRoutes(BackendServer s) {
		this.s = s;
	}
}
