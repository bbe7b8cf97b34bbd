package backend;

/** The backend stand-in's routes of the shop screens: goods, cart, orders, addresses, payment, wallet. */
final class ShopRoutes {
	private final BackendServer s;

	ShopRoutes(BackendServer s) {
		this.s = s;
	}
}
