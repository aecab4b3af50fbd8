package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Finds and reads the stand-in server's data files (stubs/server/data, or -Dstub.data=DIR). */
final class Store {
    final File dir;

    Store() {
        String given = System.getProperty("stub.data");
        File found = given != null ? new File(given) : null;
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); found == null && d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/server/data");
            if (candidate.isDirectory()) {
                found = candidate;
            }
        }
        if (found == null) {
            throw new IllegalStateException("stubs/server/data not found from " + System.getProperty("user.dir"));
        }
        dir = found;
    }

    JsonObject load(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
