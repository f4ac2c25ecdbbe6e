/*
 * Stand-in for the device server at the remote-config xdevice_url (system property xdevice.baseUrl,
 * OTAService2.contactDevices), which the app asks about each watch it connects, with the parameters
 * of its OTA requests (btdevice, btaddress, apppkg, ...). It holds the watches registered to other
 * companies, by name, and answers for such a watch that company's name and page as the Shield
 * notice takes them (CompanyName, CompanyUrl); for any other watch its answer is empty.
 */
package localservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XdeviceServer extends LocalServer {

    private final Map<String, Map<String, Object>> companies = new ConcurrentHashMap<>();

    /**
     * On the port of the setting xdevice.baseUrl when it already points at this machine:
     * Constants.XdeviceUrl keeps the address it had when first read, for the whole JVM.
     */
    public XdeviceServer() throws IOException {
        super(HttpServer.create(), port(System.getProperty("xdevice.baseUrl", "")));
    }

    /**
     * Registers the watches of this name to a company: its name as the server sends it (the app
     * shows it reversed) and its page.
     */
    public void register(String watchName, String companyName, String companyUrl) {
        companies.put(btdevice(watchName), obj("CompanyName", companyName, "CompanyUrl", companyUrl));
    }

    /** A watch's name as the app sends it: upper case, without spaces. */
    private static String btdevice(String name) {
        return name.toUpperCase(Locale.ROOT).replaceAll("\\s", "");
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        String watch = query(exchange).get("btdevice");
        if (!path.equals("/") || watch == null) {
            send(exchange, 400, "text/plain", "btdevice missing".getBytes());
            return;
        }
        Map<String, Object> company = companies.get(btdevice(watch));
        if (company == null) {
            send(exchange, 200, "application/json", new byte[0]);
        } else {
            json(exchange, 200, company);
        }
    }
}
