package com.prinofen;

import stubs.ModuleServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * Starts the module stand-in for a test.
 */
public class TestModule
{
	/**
	 * Copies stubs/www into a fresh temporary folder, serves it on a free port and sets the
	 * system property module.port to that port. The caller stops the module.
	 */
	public static ModuleServer start() throws IOException
	{
		Path from = Paths.get("stubs", "www");
		Path to = Files.createTempDirectory("module");
		try (Stream<Path> paths = Files.walk(from)) {
			Iterator<Path> iter = paths.iterator();
			while (iter.hasNext()) {
				Path p = iter.next();
				Path q = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(q);
				}
				else {
					Files.copy(p, q);
				}
			}
		}
		ModuleServer module = ModuleServer.start(0, to.toFile());
		System.setProperty("module.port", String.valueOf(module.getPort()));
		return module;
	}
}
