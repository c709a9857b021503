package com.dorrerio.rdt.conf;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

/**
 * The real-device-testing settings: the cloud vendor, its account, the device-list URLs and the network types offered.
 */
public class RDTConf {
	private Config config;

	public Config getConfig() {
		return config;
	}

	public static class Config {
		private Cloud cloud;
		private CloudConfig cloudConfig;

		public Cloud getCloud() {
			return cloud;
		}

		public CloudConfig getCloudConfig() {
			return cloudConfig;
		}
	}

	public static class Cloud {
		private String username;
		private String passkey;
		private HashMap<String, String> networkType;
		private Devices devices;

		public String getUsername() {
			return username;
		}

		public String getPasskey() {
			return passkey;
		}

		public HashMap<String, String> getNetworkType() {
			return networkType;
		}

		public Devices getDevices() {
			return devices;
		}
	}

	public static class CloudConfig {
		private String vendor;

		public String getVendor() {
			return vendor;
		}
	}

	public static class Devices {
		@SerializedName("native")
		private String nativeApp;
		private String web;

		public String getNative() {
			return nativeApp;
		}

		public String getWeb() {
			return web;
		}
	}
}
