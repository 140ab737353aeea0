/*
 * Holds the network display name, IP address, host name and MAC address text for one adapter
 * entry. The constructor sets the values once, and getters only read them.
 */
package de.talrarel.simlicense;

public class SimLicenseHardwareInfo {
	
	private String network  = "";
	private String ip       = "";
	private String hostname = "";
	private String mac      = "";
	

	public SimLicenseHardwareInfo(String network, String ip, String hostname, String mac) {
		super();
		this.network = network;
		this.ip = ip;
		this.hostname = hostname;
		this.mac = mac;
	}
	
	/**
	 * @return the network
	 */
	public String getNetwork() {
		return network;
	}
	
	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}
	
	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}
	
	/**
	 * @return the hostname
	 */
	public String getHostname() {
		return hostname;
	}


}
