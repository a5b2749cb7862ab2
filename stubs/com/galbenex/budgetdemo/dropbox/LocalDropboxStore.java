// Stand-in for the Dropbox API servers (api.dropboxapi.com, content.dropboxapi.com; not reachable
// here). Plugged into the real SDK as the HttpRequestor of its DbxRequestConfig
// (DropboxClientFactory.sHttpRequestor = new LocalDropboxStore(folder)), it answers the SDK's
// requests with real file work on a local folder that plays the Dropbox account. It serves the
// calls the app makes: files/upload (mode overwrite), files/download, files/list_folder (one page,
// recursive or not), files/get_metadata and files/delete_v2; anything else is a 400.
package com.galbenex.budgetdemo.dropbox;

import com.dropbox.core.http.HttpRequestor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class LocalDropboxStore extends HttpRequestor {

	private final File root;

	/** root is the folder that holds the account's files ("/siri/budget.db" is root/siri/budget.db). */
	public LocalDropboxStore(File root) {
		this.root = root;
	}

	@Override
	public Response doGet(String url, Iterable<Header> headers) throws IOException {
		throw new IOException("Not served by the local Dropbox stand-in: GET " + url);
	}

	@Override
	public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
		throw new IOException("Not served by the local Dropbox stand-in: PUT " + url);
	}

	@Override
	public Uploader startPost(final String url, Iterable<Header> headers) {
		final Map<String, String> h = new HashMap<>();
		for (Header header : headers) {
			h.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue());
		}
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		return new Uploader() {
			@Override
			public OutputStream getBody() {
				return body;
			}

			@Override
			public void close() {
			}

			@Override
			public void abort() {
			}

			@Override
			public Response finish() throws IOException {
				try {
					return serve(url.replaceFirst("^https?://[^/]+/", ""), h, body.toByteArray());
				} catch (JSONException e) {
					return text(400, "Bad request: " + e.getMessage());
				}
			}
		};
	}

	private synchronized Response serve(String endpoint, Map<String, String> headers, byte[] body) throws IOException, JSONException {
		String auth = headers.get("authorization");
		// Any non-empty bearer token is accepted here, whereas the real Dropbox servers answer 401
		// for a token that they did not issue or that has expired or been revoked.
		if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
			JSONObject error = new JSONObject().put(".tag", "invalid_access_token");
			return json(401, new JSONObject().put("error_summary", "invalid_access_token/").put("error", error));
		}
		// Content endpoints carry their argument in a header, RPC endpoints in the body.
		boolean content = endpoint.equals("2/files/upload") || endpoint.equals("2/files/download");
		JSONObject arg = new JSONObject(content ? headers.get("dropbox-api-arg") : new String(body, StandardCharsets.UTF_8));
		File file = resolve(arg.getString("path"));

		switch (endpoint) {
			case "2/files/upload": {
				Object mode = arg.opt("mode");
				if (mode instanceof JSONObject) {
					mode = ((JSONObject) mode).optString(".tag");
				}
				if (!"overwrite".equals(mode)) {
					return text(400, "The local Dropbox stand-in only uploads with mode overwrite");
				}
				if (file.isDirectory()) {
					return error("path", "conflict");
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					out.write(body);
				}
				return json(200, metadata(file));
			}
			case "2/files/download": {
				if (!file.isFile()) {
					return error("path", file.exists() ? "not_file" : "not_found");
				}
				Map<String, List<String>> result = Collections.singletonMap("Dropbox-API-Result", Collections.singletonList(metadata(file).toString()));
				return new Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())), result);
			}
			case "2/files/list_folder": {
				if (!file.isDirectory()) {
					return error("path", file.exists() ? "not_folder" : "not_found");
				}
				JSONArray entries = new JSONArray();
				list(file, arg.optBoolean("recursive"), entries);
				return json(200, new JSONObject().put("entries", entries).put("cursor", "local").put("has_more", false));
			}
			case "2/files/get_metadata": {
				if (!file.exists() || file.equals(root)) {
					return error("path", "not_found");
				}
				return json(200, metadata(file));
			}
			case "2/files/delete_v2": {
				if (!file.exists() || file.equals(root)) {
					return error("path_lookup", "not_found");
				}
				JSONObject metadata = metadata(file);
				delete(file);
				return json(200, new JSONObject().put("metadata", metadata));
			}
			default:
				return text(400, "Not served by the local Dropbox stand-in: " + endpoint);
		}
	}

	/** Dropbox paths ignore case: each name matches an existing entry whatever its case. */
	private File resolve(String path) {
		File f = root;
		for (String name : path.split("/")) {
			if (name.isEmpty()) {
				continue;
			}
			File next = new File(f, name);
			String[] names = f.list();
			if (names != null) {
				for (String n : names) {
					if (n.equalsIgnoreCase(name)) {
						next = new File(f, n);
					}
				}
			}
			f = next;
		}
		return f;
	}

	private void list(File dir, boolean recursive, JSONArray entries) throws JSONException {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			entries.put(metadata(f));
			if (recursive && f.isDirectory()) {
				list(f, true, entries);
			}
		}
	}

	private void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		f.delete();
	}

	/** The Metadata JSON of the API; ".tag" must come first for the SDK's reader. */
	private JSONObject metadata(File f) throws JSONException {
		String display = "/" + root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
		String lower = display.toLowerCase(Locale.ROOT);
		// The id hashes the lowercased path, so it changes when the path does and distinct paths
		// can collide, while a real Dropbox id is unique and stays with a file when it moves.
		JSONObject m = new JSONObject()
				.put(".tag", f.isDirectory() ? "folder" : "file")
				.put("name", f.getName())
				.put("id", "id:" + Integer.toHexString(lower.hashCode()))
				.put("path_lower", lower)
				.put("path_display", display);
		if (f.isFile()) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Both times come from the local file's modification time, and any client_modified in
			// the upload argument is dropped, whereas Dropbox stores the client's value.
			String modified = format.format(f.lastModified());
			// rev is that time in hex, so writes with the same modification time share a rev,
			// while Dropbox gives every revision its own.
			m.put("client_modified", modified)
					.put("server_modified", modified)
					.put("rev", String.format(Locale.US, "%016x", f.lastModified()))
					.put("size", f.length());
		}
		return m;
	}

	/** An endpoint's own error (HTTP 409), e.g. {".tag": "path", "path": {".tag": "not_found"}}. */
	private static Response error(String tag, String reason) throws JSONException {
		JSONObject error = new JSONObject().put(".tag", tag).put(tag, new JSONObject().put(".tag", reason));
		return json(409, new JSONObject().put("error_summary", tag + "/" + reason + "/").put("error", error));
	}

	private static Response json(int status, JSONObject body) {
		return new Response(status, new ByteArrayInputStream(body.toString().getBytes(StandardCharsets.UTF_8)),
				Collections.singletonMap("Content-Type", Collections.singletonList("application/json")));
	}

	private static Response text(int status, String message) {
		return new Response(status, new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8)),
				Collections.singletonMap("Content-Type", Collections.singletonList("text/plain")));
	}
}
