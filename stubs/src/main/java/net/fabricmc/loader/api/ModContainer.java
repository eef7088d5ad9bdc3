package net.fabricmc.loader.api;

import java.util.List;
import java.util.Map;

/** Stand-in for Fabric Loader's ModContainer, read from fabric.mod.json; also its metadata and version. */
public record ModContainer(String id, String name, String version, List<String> mixins, Map<String, List<String>> entrypoints) {
	public ModContainer getMetadata() { return this; }
	public String getId() { return id; }
	public String getName() { return name == null ? id : name; }
	public ModContainer getVersion() { return this; }
	public String getFriendlyString() { return version; }
}
