// Stand-in for the IGAWorks display-ad SDK's mediation settings (the ad service is not here):
// made from the zone settings it is given, per zone its ad type, its ordered networks and which
// of them are IGAW's own.
package com.igaworks.displayad.a;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetworkManager {
	public static class Zone {
		private final String type;
		private final List<String> networks;
		private final Set<String> igawNetworks;

		public Zone(String type, List<String> networks, Collection<String> igawNetworks) {
			this.type = type;
			this.networks = networks;
			this.igawNetworks = new HashSet<String>(igawNetworks);
		}

		public List<String> h() {
			return networks;
		}
	}

	private final Map<String, Zone> zones;

	public NetworkManager(Map<String, Zone> zones) {
		this.zones = new HashMap<String, Zone>(zones);
	}

	public boolean c(String zoneId) {
		Zone zone = zones.get(zoneId);
		return zone != null && zone.networks != null && !zone.networks.isEmpty();
	}

	public Zone b(String zoneId) {
		return zones.get(zoneId);
	}

	public String a(List<String> sequence, int index) {
		return sequence.get(index);
	}

	public boolean b(String networkName, String zoneId) {
		Zone zone = zones.get(zoneId);
		return zone != null && zone.igawNetworks.contains(networkName);
	}

	public boolean d(String zoneId, String type) {
		Zone zone = zones.get(zoneId);
		return zone != null && type.equals(zone.type);
	}
}
