/*
 * Stand-in for the three outside servers that the program reaches, for running it on a machine
 * without them: the map tile server (a plain blank tile for every tile path; no tile renderer),
 * the GRIB weather server (stubs/DNMI-Norwsea.grb) and the ship-type service (stubs/shiptypes.txt).
 * Run from the project root: java stubs/StubServer.java [port], port 80 by default.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		Graphics g = tile.getGraphics();
		g.setColor(new Color(170, 200, 230));
		g.fillRect(0, 0, 256, 256);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(tile, "jpeg", jpeg);
		byte[] grib = Files.readAllBytes(Paths.get("stubs/DNMI-Norwsea.grb"));
		List<String> shipTypes = Files.readAllLines(Paths.get("stubs/shiptypes.txt"));

		HttpServer server = HttpServer.create(new java.net.InetSocketAddress(port), 0);
		server.createContext("/maptiles/tiles/webatlas-orto-newup/wa_grid/", e -> answer(e, jpeg.toByteArray()));
		server.createContext("/weatherapi/gribfiles/1.0/", e -> answer(e, grib));
		server.createContext("/shiptype", e -> {
			String mmsi = e.getRequestURI().getQuery().replace("mmsi=", "");
			String type = "unknown";
			for (String line : shipTypes) {
				if (line.startsWith(mmsi + " ")) type = line.substring(mmsi.length() + 1);
			}
			answer(e, type.getBytes());
		});
		server.start();
		System.out.println("Stand-in server on port " + port);
	}

	static void answer(HttpExchange e, byte[] body) throws java.io.IOException {
		System.out.println(e.getRequestURI());
		e.sendResponseHeaders(200, body.length);
		OutputStream out = e.getResponseBody();
		out.write(body);
		out.close();
	}
}
