/*
 * Reads a whole InputStream as UTF-8 text and closes it once the end is reached.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class HttpResponseReader {

    public String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips line endings, so a newline is added back after every line, the last
            // one included; empty input gives an empty string.
            builder.append(line).append('\n');
        }
        reader.close();
        return builder.toString();
    }
}
