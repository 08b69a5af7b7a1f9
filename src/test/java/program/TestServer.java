package program;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import density.MapDB;

/**
 * An HTTP server on a free port of this machine for the tests: 16x16 tiles under /tiles/, the
 * stand-in's GRIB file at /grib and ship type 70 for MMSI 257000100 at /shiptype.
 */
public class TestServer {
	public static String url;

	public static synchronized void start() throws Exception {
		if (url != null) return;
		ByteArrayOutputStream tile = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpeg", tile);
		byte[] grib = Files.readAllBytes(Paths.get("../stubs/DNMI-Norwsea.grb"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tiles/", e -> answer(e, tile.toByteArray()));
		server.createContext("/grib", e -> answer(e, grib));
		server.createContext("/shiptype", e -> answer(e, (e.getRequestURI().getQuery().equals("mmsi=257000100") ? "70" : "unknown").getBytes()));
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		online();
		Service.shipTypeUrl = url + "/shiptype?mmsi=";
	}

	public static void online() {
		MapDB.mapOnWebDir = url + "/tiles/";
	}

	/** A closed port, so the tile server does not answer. */
	public static void offline() {
		MapDB.mapOnWebDir = "http://127.0.0.1:1/tiles/";
	}

	static void answer(HttpExchange e, byte[] body) throws java.io.IOException {
		e.sendResponseHeaders(200, body.length);
		OutputStream out = e.getResponseBody();
		out.write(body);
		out.close();
	}
}
