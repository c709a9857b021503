package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorrerio.ApiTest;
import com.dorrerio.scenarioV2.main.ScenarioUtility;

import pac1.Bean.Config;

/** J17: a test run is exported, kept in and removed from the remote repository, and the test-run table downloaded. */
class TestRunExportTest extends ApiTest {
	private static final String USER = "jtExpF";
	private static final String W = Config.getWorkPath();
	private final List<String> runs = new ArrayList<String>();

	@AfterEach
	void cleanUp() {
		FileUtils.deleteQuietly(new File(W + "/workspace/" + USER));
		FileUtils.deleteQuietly(new File(W + "/cav_drive/" + USER));
		for (String tr : runs) {
			FileUtils.deleteQuietly(new File(W + "/logs/TR" + tr));
			FileUtils.deleteQuietly(new File(W + "/webapps/netstorm/TR" + tr + ".tar.gz"));
		}
	}

	@Test
	void exportAndRemoteRepository() throws Exception {
		Path conf = Path.of(W, "workspace", USER, "default/dorrerio/jpF/jsF/scenarios/jexpF.conf");
		Files.createDirectories(conf.getParent());
		Files.writeString(conf, "SGRP G1 NA NA Internet 0 jpF/jsF/s1 1\n");
		String started = get("data/startDebugTest?scenName=jpF/jsF/jexpF&userName=" + USER).body();
		assertTrue(started.startsWith("SUCCESS|"), started);
		String tr = started.substring(8);
		runs.add(tr);
		Files.writeString(Path.of(W, "logs/TR" + tr, "event.log"), "e");
		Files.createDirectories(Path.of(W, "logs/TR" + tr, "server_logs"));
		assertEquals("true", get("data/getExportTestRun?testRun=" + tr + "&script=0&drilldown=0&serverLog=1&eventLog=1&reqResponse=0").body());
		String listing = String.join(",", new ProcessBuilder("tar", "tzf", W + "/webapps/netstorm/TR" + tr + ".tar.gz").start().inputReader().lines().toList());
		assertTrue(listing.contains("TR" + tr + "/summary.top") && !listing.contains("event.log") && !listing.contains("server_logs"), listing);
		String saved = get("data/downloadRemoteTR?cmdName=nsu_cav_drive&cmdArgs=-u%20" + USER + "%20-t%20testresult%20-o%20upload%20-f%20&testRun=" + tr).body();
		assertTrue(saved.contains("saved in the remote repository"), saved);
		assertEquals("[{\"testrun\":\"" + tr + "\"}]", get("data/importFromRemoteRepo?mode=L&username=" + USER).body());
		assertTrue(get("data/importFromRemoteRepo?mode=D&username=" + USER + "&testrun=" + tr).body().contains("deleted"));
		assertEquals("[]", get("data/importFromRemoteRepo?mode=L&username=" + USER).body());
		assertEquals("{\"isRbuDownloadsDir\":false,\"isRbuLogs\":true}", get("data/isDownloadDirectory?path=" + W + "/logs/TR" + tr).body());
	}

	@Test
	void missingTestRunIsNotExported() throws Exception {
		assertEquals("false", get("data/getExportTestRun?testRun=987654321&script=0&drilldown=0&serverLog=0&eventLog=0&reqResponse=0").body());
		assertTrue(get("data/importFromRemoteRepo?mode=D&username=" + USER + "&testrun=987654321").body().contains("ERROR"));
	}

	@Test
	void testRunTableDownloads() throws Exception {
		String row = "{\\\"testRun\\\":\\\"7\\\",\\\"testName\\\":\\\"t\\\",\\\"scenarioName\\\":\\\"s\\\",\\\"startTime\\\":\\\"-\\\",\\\"runTime\\\":\\\"-\\\","
				+ "\\\"users\\\":\\\"1\\\",\\\"startedBy\\\":\\\"u\\\",\\\"notes\\\":\\\"-\\\"}";
		for (String type : new String[] { "WordFile:docx", "ExcelFile:xlsx", "PDFFile:pdf" }) {
			String file = post("data/downloadFile", "{\"dcValue\":\"true\",\"data\":\"[" + row + "]\",\"reportsType\":\"" + type.split(":")[0]
					+ "\",\"productName\":\"NS\",\"filter\":\"f\"}").body();
			assertTrue(file.endsWith("Netstorm_TestRuns." + type.split(":")[1]) && new File(file).length() > 0, file);
		}
	}

	/** Uploads one file of the given name through ScenarioUtility, as /data/upload does with its multipart request. */
	private static String upload(String name, byte[] data, Path dest) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write("\r\n--b0--\r\n".getBytes("UTF-8"));
		ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(TestRunExportTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getContentType" -> "multipart/form-data; boundary=b0";
					case "getContentLength" -> body.size();
					case "getInputStream" -> new ServletInputStream() {
						public int read() { return in.read(); }
						public boolean isFinished() { return in.available() == 0; }
						public boolean isReady() { return true; }
						public void setReadListener(ReadListener listener) { }
					};
					default -> null;
				});
		return new ScenarioUtility().getFileDataFromFile(request, null, dest.toString());
	}

	@Test
	void uploadedNamesAreTakenAsGiven(@TempDir Path dest) throws Exception {
		assertEquals("", upload("my.data.csv", "1,2".getBytes(), dest));
		assertEquals("1,2", Files.readString(dest.resolve("my.data.csv")));
		assertEquals("error", upload("notes.txt.sh", "x".getBytes(), dest));
		assertEquals("error", upload("plain.csv", "x".getBytes(), dest.resolve("missing")));
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("a.txt"));
			out.write("a".getBytes());
		}
		upload("my files.zip", zip.toByteArray(), dest);
		assertEquals("a", Files.readString(dest.resolve("a.txt")));
		ByteArrayOutputStream tar = new ByteArrayOutputStream();
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(tar)) {
			TarArchiveEntry entry = new TarArchiveEntry("b.txt");
			entry.setSize(1);
			out.putArchiveEntry(entry);
			out.write("b".getBytes());
			out.closeArchiveEntry();
		}
		upload("price $5.tar", tar.toByteArray(), dest);
		assertEquals("b", Files.readString(dest.resolve("b.txt")));
	}
}
