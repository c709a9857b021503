/*
 * Builds a JSON description of the desktop browsers, mobile devices and network types available
 * for real device testing, and stores per-script device selections. createRDTData loads network
 * types from the RDT configuration and fetches the raw device list through fetchRDTDeviceData. It
 * then sorts each entry into desktop groups keyed by OS and version, or into Android and iOS
 * lists, before serializing the result with Gson. Both config-reading methods write the shared
 * static rdtConf. checkRDTAvailInCache serves device lists from static in-memory lists or JSON
 * cache files, and saveDeviceDetailToFile rewrites a device sequence file under each given script
 * folder after checking that the file stays inside the controller work path.
 */
package com.dorrerio.scenarioV2.main;

import com.dorrerio.rdt.conf.RDTConf;
import com.dorrerio.rdt.conf.RDTFileConfig;
import com.dorrerio.scenarioV2.dto.RDTDataDto;
import com.dorrerio.scenarioV2.dto.RDTDeviceConf;
import com.dorrerio.scenarioV2.dto.RDTMobileData;
import com.dorrerio.scenarioV2.utils.GenRDTDataFromRestAPI;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;

public class GenerateRDTData {

	/**
	 * Web device list kept in memory; checkRDTAvailInCache prefers it over the cache file only
	 * when it is non-empty.
	 */
	private static List<HashMap<String, Object>> rdtDeviceDataObjInCache = null;
	/**
	 * Native App counterpart of the list above, read under the same non-empty rule.
	 */
	private static List<HashMap<String, Object>> rdtNativeAppDeviceDataObjInCache = null;
	private static final String RDT_CACHE_FILE_NAME = "RDTDeviceData.dat";
	private static final String RDT_NATIVE_APP_CACHE_FILE_NAME = "RDTNativeAppDeviceData.dat";
	/**
	 * Shared by both config-reading methods; each call to createNetworkTypeData or
	 * fetchRDTDeviceData replaces it with a freshly loaded configuration.
	 */
	static RDTConf rdtConf;

	/** This method is used to creating RDT Data on bases of type:Native App or URL
	 * @param rdtScriptType
	 * @return JSon String
	 */

	public String createRDTData(String rdtScriptType) {

		// Created before the try so the catch block can still set an error status and serialize
		// whatever parts were filled in before the failure.
		RDTDataDto rdtDataDto = new RDTDataDto();

		try {
			long startTime = System.currentTimeMillis();
			List<HashMap<String, Object>> resDataArr = null;
			// May be null if the config load fails; the null then goes into the JSON unchanged.
			HashMap<String, String> networkData = createNetworkTypeData();

			if (resDataArr == null) {
				System.out.println("Data is neither present in memory or file.");
				System.out.println("Going to get data from Browser stack");
				// Always reached, since resDataArr starts as null; an exception from the config
				// load is caught below and yields the error status.
				resDataArr = fetchRDTDeviceData(rdtScriptType);
			}
			if (resDataArr == null) {
				System.out.println("Error in getting data from Browser stack.");
			} 
			RDTMobileData mobileData = new RDTMobileData();
			// LinkedHashMap keeps desktop groups in the order their OS first appears, so the JSON
			// lists them the same way.
			LinkedHashMap<String, ArrayList<RDTDeviceConf>> desktopdata = new LinkedHashMap<String, ArrayList<RDTDeviceConf>>();
			ArrayList<RDTDeviceConf>  alDesktop = null;
			ArrayList<RDTDeviceConf>  alAndroid = new ArrayList<RDTDeviceConf>();
			ArrayList<RDTDeviceConf>  alIos     = new ArrayList<RDTDeviceConf>();

			if (resDataArr != null) {

				for (int index = 0; index < resDataArr.size(); index++) {
					HashMap<String, Object> dataDto = resDataArr.get(index);
					String osName = "";
					String osVersion = "";
					String browserName = "";
					String deviceName = "";
					String browserVersion = "";
					boolean realMobile = false;

					// Exact, case-sensitive match; any other type string, such as "URL", takes the
					// web branch and reads the browser fields.
					if (rdtScriptType.equals("Native App")) {
						osName = dataDto.get("os") == null ? "" :  (String) dataDto.get("os");
						osVersion = dataDto.get("os_version") == null ? "" :  (String) dataDto.get("os_version");
						deviceName = dataDto.get("device") == null ? "" :  (String) dataDto.get("device");
						// Native App data uses the key realMobile while web data uses real_mobile;
						// a non-Boolean value throws ClassCastException, which the outer catch
						// turns into the error status.
						realMobile = dataDto.get("realMobile") == null ? false : (boolean) dataDto.get("realMobile");
					} else {
						osName = dataDto.get("os") == null ? "" :  (String) dataDto.get("os");
						osVersion = dataDto.get("os_version") == null ? "" :  (String) dataDto.get("os_version");
						browserName = dataDto.get("browser") == null ? "" :  (String) dataDto.get("browser");
						deviceName = dataDto.get("device") == null ? "" :  (String) dataDto.get("device");
						browserVersion = dataDto.get("browser_version") == null ? "" :  (String) dataDto.get("browser_version");
						realMobile = dataDto.get("real_mobile") == null ? false : (boolean) dataDto.get("real_mobile");
					}


					// Only these two OS names form desktop groups; entries with any other OS name
					// are dropped.
					if (osName.equals("Windows") || osName.equals("OS X")) {

						// Groups browsers by OS and version, e.g. os "Windows" with os_version
						// "10" gives key "Windows 10", and each later entry with that key appends
						// to the same list.
						String key = osName + " " + osVersion;
						if (desktopdata.get(key) == null) {
							alDesktop = new ArrayList<RDTDeviceConf>();
							RDTDeviceConf conf = new RDTDeviceConf();
							// "ie" maps to "IE"; other names only get a capital first letter, e.g.
							// "chrome" becomes "Chrome".
							if(browserName.equals("ie")) 
								conf.setName("IE");
							else 
								conf.setName(capitalizeFirstLetter(browserName));
							conf.setVersion(browserVersion);
							alDesktop.add(conf);
							desktopdata.put(key, alDesktop);
						} else {
							alDesktop = desktopdata.get(key);
							RDTDeviceConf conf = new RDTDeviceConf();
							if(browserName.equals("ie"))
								conf.setName("IE");
							else
								conf.setName(capitalizeFirstLetter(browserName));
							conf.setVersion(browserVersion);
							alDesktop.add(conf);
							desktopdata.put(key, alDesktop);
						}
					} else if (osName.equals("android")) {
						RDTDeviceConf conf = new RDTDeviceConf();
						conf.setName(deviceName);
						conf.setVersion(osVersion);
						conf.setReal_mobile(realMobile);
						alAndroid.add(conf);

					} else if (osName.equals("ios")) {
						RDTDeviceConf conf = new RDTDeviceConf();
						conf.setName(deviceName);
						conf.setVersion(osVersion);
						conf.setReal_mobile(realMobile);
						alIos.add(conf);
					}
				}

			}


			// Web data always gets a fixed Ubuntu group of 3 Chrome and 4 Firefox versions, 7
			// entries in all, added even when the fetch failed and replacing any "Ubuntu" group
			// built from fetched data.
			if (!rdtScriptType.equals("Native App")) {

				String[] chromeVersion = { "60", "51", "40" };
				String[] firefoxVersion = { "43", "42", "32", "31" };
				alDesktop = new ArrayList<RDTDeviceConf>();
				for (int j = 0; j < chromeVersion.length; j++) {
					RDTDeviceConf conf = new RDTDeviceConf();
				conf.setName("Chrome");
					conf.setVersion(chromeVersion[j]);
					alDesktop.add(conf);
				}
				for (int j = 0; j < firefoxVersion.length; j++) {
					RDTDeviceConf conf = new RDTDeviceConf();
					conf.setName("Firefox");
					conf.setVersion(firefoxVersion[j]);
					alDesktop.add(conf);
				}
				desktopdata.put("Ubuntu", alDesktop);
			}
			mobileData.setAndroid(alAndroid);
			mobileData.setIos(alIos);
			rdtDataDto.setDesktopData(desktopdata);
			rdtDataDto.setMobileData(mobileData);

			// A null fetch result still returns a full JSON body, with empty mobile lists and only
			// fixed desktop entries, but with the error status.
			if (resDataArr == null) {
				rdtDataDto.setStatus("Error in getting real device information.");
			} else {
				rdtDataDto.setStatus("Success");
			}

			rdtDataDto.setNetworkType(networkData);

			long endTime = System.currentTimeMillis();
			long diff = endTime - startTime;

			System.out.println("Total Time taken = " + diff);

		}  catch (Exception e) {
			e.printStackTrace();
			rdtDataDto.setStatus("Error in getting real device information.");


			return convertToJSONString(rdtDataDto);

		}

		return convertToJSONString(rdtDataDto);
	}

	/**
	 * Returns the network type map from the cloud section of the configuration, or null if loading
	 * or any step of the lookup throws.
	 */
	private HashMap<String, String> createNetworkTypeData() {
		try {
			rdtConf = RDTFileConfig.loadConfigFile(true);
			HashMap<String, String> networkData = rdtConf.getConfig().getCloud().getNetworkType();
			System.out.println("networkTypeObj." + networkData);
			return networkData;
		} catch (Exception e) {
			return null;
		}
	}

	// for the conversion in  Json format to pass in front end
	private String convertToJSONString(Object data) {
		Gson gson = new Gson();
		return gson.toJson(data);
	}


	/** This method is used to fetch Real Device Testing Data from the cloud vendor's REST API
	 * using the credentials and device URL from the RDT configuration.
	 * @param rdtScriptType
	 * @return device data list, or null if it could not be fetched
	 * @throws Exception
	 */
	public List<HashMap<String, Object>> fetchRDTDeviceData(String rdtScriptType) throws Exception {

		// Called outside the try, so a failed config load propagates to the caller instead of
		// returning null.
		rdtConf = RDTFileConfig.loadConfigFile(true);

		List<HashMap<String, Object>> deviceData = null;

		try {
            String userName = null;
            String userKey = null;
            String deviceUrl = null;
            // Kept whenever the configuration has no cloud config section or no vendor value.
            String vendor = "bs"; // Default vendor
            
            // Get vendor from configuration
            if (rdtConf != null && rdtConf.getConfig() != null && rdtConf.getConfig().getCloudConfig() != null) {
                String configVendor = rdtConf.getConfig().getCloudConfig().getVendor();
                if (configVendor != null) {
                    vendor = configVendor;
                }
            }
            
            // Get credentials from configuration
            if (rdtConf != null && rdtConf.getConfig() != null && rdtConf.getConfig().getCloud() != null) {
                userName = rdtConf.getConfig().getCloud().getUsername();
                userKey = rdtConf.getConfig().getCloud().getPasskey();
                
                // Get device URL based on script type
                if (rdtScriptType.equals("Native App")) {
                    // A null getDevices() throws NullPointerException here, which is caught below
                    // so the method returns null.
                    deviceUrl = rdtConf.getConfig().getCloud().getDevices().getNative();
                } else {
                    deviceUrl = rdtConf.getConfig().getCloud().getDevices().getWeb();
                }
            }
            
            System.out.println("Using vendor: " + vendor + ", Device URL: " + deviceUrl);
            
            // Create API client with credentials from configuration file
            if (userName != null && userKey != null && deviceUrl != null) {
                GenRDTDataFromRestAPI client = new GenRDTDataFromRestAPI(userName, userKey, deviceUrl, vendor);
                
                // Get device data from API
                deviceData = client.getRDTDeviceData();
                System.out.println("Device data fetched from API. Total devices: " + (deviceData != null ? deviceData.size() : 0));
            } else {
                System.err.println("Unable to fetch credentials or device URL from config");
            }
            
            
        } catch (Exception e) {
            // Any failure inside the block is only printed, so callers see null rather than an
            // exception.
            e.printStackTrace();
        }


		return deviceData;

	}

	/** This method is used to write data to the given file, either appending or overwriting.
	 * @param filePath
	 * @param fileData
	 * @param isToAppend
	 */

	public void writeToFile(String filePath, String fileData, boolean isToAppend) {

		PrintWriter out = null;
		try {
			// The FileWriter append flag decides between adding to the end and truncating first;
			// println also adds a line separator after the data.
			out = new PrintWriter(new BufferedWriter(new FileWriter(filePath, isToAppend)));
			out.println(fileData);
		} catch (Exception e) {
			// Errors are printed, not thrown, so callers cannot tell whether the write succeeded.
			e.printStackTrace();

		} finally {
			if(out != null) {
				out.close();
			}
		}
	}

	/** Check Real Device Testing Availability in Cache Data
	 * @return cached device data list, or null if not available
	 * @param rdtScriptType
	 */

	public List<HashMap<String, Object>> checkRDTAvailInCache(String rdtScriptType) {

		List<HashMap<String, Object>> rdtDeviceData = null;

		String cacheFilePath = "";
		try {

			// Native App and other types use separate in-memory lists and separate cache files, so
			// one type never reads the other's data.
			if (rdtScriptType.equals("Native App")) {

				if (rdtNativeAppDeviceDataObjInCache != null && rdtNativeAppDeviceDataObjInCache.size() > 0) {

					System.out.println("data present in cache, hence getting it from here");
					rdtDeviceData = rdtNativeAppDeviceDataObjInCache;

				} else {
					// The file name is joined to Config.pathToSys() by plain concatenation, with
					// no separator added.
					cacheFilePath = Config.pathToSys() + RDT_NATIVE_APP_CACHE_FILE_NAME;
					File file = new File(cacheFilePath);

					// If the file is absent the method returns null.
					if (file.exists()) {
						JSONParser parser = new JSONParser();
						try (FileReader reader = new FileReader(new File(cacheFilePath))) {
							// json-simple parses a top-level array into a JSONArray, an ArrayList
							// of JSONObject maps, which fits the list type; a file holding another
							// JSON value fails the cast and the catch returns null.
							rdtDeviceData = (List) parser
									.parse(reader);
						}
						System.out.println("data is present in cache file, hence getting it from here.");
						

					}

				}
			} else {
				if (rdtDeviceDataObjInCache != null && rdtDeviceDataObjInCache.size() > 0) {

					System.out.println("data present in cache, hence getting it from here");
					rdtDeviceData = rdtDeviceDataObjInCache;

				} else {
					cacheFilePath = Config.pathToSys() + RDT_CACHE_FILE_NAME;
					File file = new File(cacheFilePath);

					if (file.exists()) {
						JSONParser parser = new JSONParser();
						try (FileReader reader = new FileReader(new File(cacheFilePath))) {
							rdtDeviceData = (List) parser
									.parse(reader);
						}
						System.out.println("data is present in cache file, hence getting it from here.");
					
					}

				}
			}

			return rdtDeviceData;
		} catch (Exception e) {
			e.printStackTrace();
			// rdtDeviceData is still null on any failure, since it is only assigned after a
			// successful parse.
			return rdtDeviceData;
		}

	}

	/** Capitalized Name
	 * @param original
	 * @return String
	 */

	public String capitalizeFirstLetter(String original){
		// Null and empty input are returned unchanged; otherwise only the first character changes,
		// e.g. "firefox" becomes "Firefox".
		if(original == null || original.length() == 0){
			return original;
		}
		return original.substring(0, 1).toUpperCase() + original.substring(1);
	}
	
	/**
	 * @param deviceListDetail list to save to user device data sequence file.
	 * @param pathToScript path of script which used realDevice.
	 * @return Saved or not.
	 */
	public String saveDeviceDetailToFile(String[] deviceListDetail, String[] pathToScript){
		
		// A null array makes these loops throw NullPointerException before any try block can catch
		// it.
		for(int i=0; i<deviceListDetail.length; i++) 
			System.out.println("deviceListDetail["+i +"] = : "+ deviceListDetail[i]);	
		
		for(int i=0; i<pathToScript.length; i++) 
			System.out.println("pathToScript["+i +"] = : "+ pathToScript[i]);	
		
		String pathToController = Config.getWorkPath();
		System.out.println("Path to Controller : "+ pathToController);
		
		// User device data sequence file
		String DEVICE_INFO_HEADER = "#platform,device,env,platform_version,proxy_port,profiling_enabled,network";
		System.out.println("Device info header : "+ DEVICE_INFO_HEADER);
		
		// Files are written one script at a time and the method returns at the first failure, so
		// earlier scripts keep their new contents while later ones stay untouched; an empty
		// pathToScript returns "success" without writing anything.
		for(int i = 0; i <pathToScript.length; i++) {
			String pathToUserDataFile = pathToController + pathToScript[i] + "/userDeviceData.seq";
			System.out.println("Path to user data File : "+ pathToUserDataFile);
			File userDeviceDataSeq = new File(pathToUserDataFile);
			boolean isFileAvailable = false;
			
			try{
				// Rejects script paths that resolve outside the controller work path, such as one
				// containing "..", before any file is created.
				if(!isInsideFolder(pathToController, userDeviceDataSeq)) {
					return "Unable to create Device Configuration file!";
				}
				
				// Uses the existing file or creates an empty one; createNewFile returns false if
				// the file appeared in between.
				isFileAvailable = userDeviceDataSeq.exists() ? true : userDeviceDataSeq.createNewFile();
			} catch(Exception e){
				e.printStackTrace();
				return "Unable to create Device Configuration file!";
			}
			
			if(!isFileAvailable){
				return "Device Configuration file not found!";
			} 
			
			try{
				// Clear old device detail.
				FileWriter fileWriter = new FileWriter(userDeviceDataSeq);
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			
				// The header line comes first, then one line per entry of deviceListDetail in
				// array order.
				bufferedWriter.write(DEVICE_INFO_HEADER+"\n");
				for(int j=0;j<deviceListDetail.length; j++){
				bufferedWriter.write(deviceListDetail[j] + "\n");
				}
			
				bufferedWriter.close();
			} catch(Exception e) {
				e.printStackTrace();
				return "Unable to save changes. Please try again!";
			}
			
		}
		
		return "success";
				
	}
	
	/**
	 * Compares canonical paths, which resolve "." and ".." and symbolic links, then uses
	 * Path.startsWith, which matches whole name elements, so "/work/ab" is not inside "/work/a"; a
	 * null base folder becomes the current working directory.
	 */
	private static boolean isInsideFolder(String baseFolder, File file) throws IOException {
		File base = new File(baseFolder == null ? "" : baseFolder).getCanonicalFile();
		return file.getCanonicalFile().toPath().startsWith(base.toPath());
	}
	
	/**
	 * The returned JSON is discarded, so only the console logging of createRDTData shows the
	 * outcome.
	 */
	public static void main(String[] args) {
		GenerateRDTData generator = new GenerateRDTData();
				generator.createRDTData("URL");

	}

}
