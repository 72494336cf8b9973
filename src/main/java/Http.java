import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One request over an HttpConnection. A call that fails gives 0, -1 or "" instead of throwing, so
 * the checks in showTemperature turn it into the error screen.
 */
public class Http
{
    private HttpConnection connection;

    /**
     * Opens the connection and gives -1, or 0 when it can't be opened.
     */
    public int open(String url) {
        try {
            connection = (HttpConnection) Connector.open(url);
            return -1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public void setRequestMethod(String method) {
        try {
            connection.setRequestMethod(method);
        }
        catch (Exception e) {
        }
    }

    public void setRequestProperty(String name, String value) {
        try {
            connection.setRequestProperty(name, value);
        }
        catch (Exception e) {
        }
    }

    /**
     * Sends the request if it has not gone yet, and gives the answer's header, or "" when there is
     * none.
     */
    public String getHeaderField(String name) {
        try {
            String value = connection.getHeaderField(name);
            if (value != null) return value;
        }
        catch (Exception e) {
        }
        return "";
    }

    /**
     * The answer's code, -1 when there is no answer.
     */
    public int getResponseCode() {
        try {
            return connection.getResponseCode();
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * The whole body in UTF-8, or "" when it can't be read.
     */
    public String readBody() {
        try {
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    public void close() {
        try {
            connection.close();
        }
        catch (Exception e) {
        }
    }
}
