/*
 * Stand-in IMR: a small CORBA server on JacORB that serves the IMR interface of stubs/IMR.idl
 * from OAD, server and POA records held in memory, for running and testing the IMR Console. It
 * loads its first records from a plain-text file such as stubs/imr.txt and starts no process on
 * any host: it stands in for an IMR that commands other machines.
 *
 * Usage: IMRServer RECORDS_FILE IOR_FILE [ORB options]
 */
package standin;

import com.veltania.IMR.OADInfo;
import com.veltania.IMR.POAInfo;
import com.veltania.IMR.POAStatus;
import com.veltania.IMR.RecordExists;
import com.veltania.IMR.RepositoryPOA;
import com.veltania.IMR.UnknownRecord;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public final class IMRServer extends RepositoryPOA {
    // The POA states in the order of the IDL's enum POAStatus.
    private static final List<String> STATES =
            List.of("INACTIVE", "ACTIVE", "HOLDING", "DISCARDING", "NONEXISTENT");

    private final Map<String, OADInfo> oads_ = new TreeMap<>();
    // Server name to host.
    private final Map<String, String> servers_ = new TreeMap<>();
    // Server name to its POAs, keyed by their parts joined with '/'.
    private final Map<String, Map<String, POAInfo>> poas_ = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        start(args, Path.of(args[0]), Path.of(args[1])).run();
    }

    /**
     * Serves the records of recordsFile on a new ORB, listening on this machine's loopback only,
     * writes the object reference to iorFile and returns the ORB.
     */
    public static ORB start(String[] args, Path recordsFile, Path iorFile) throws Exception {
        Properties props = new Properties();
        props.setProperty("OAIAddr", "localhost");
        ORB orb = ORB.init(args, props);
        IMRServer servant = new IMRServer();

        for (String line : Files.readAllLines(recordsFile)) {
            String[] words = line.trim().split("\\s+");

            if (words[0].equals("oad")) {
                servant.oads_.put(words[1], new OADInfo(words[1], words[2].equals("up")));
            } else if (words[0].equals("server")) {
                servant.servers_.put(words[1], words[2]);
                servant.poas_.put(words[1], new TreeMap<>());
            } else if (words[0].equals("poa")) {
                servant.poas_.get(words[1]).put(words[2],
                        new POAInfo(words[2].split("/"), POAStatus.from_int(STATES.indexOf(words[3]))));
            }
        }

        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        rootPOA.the_POAManager().activate();
        Files.writeString(iorFile, orb.object_to_string(rootPOA.servant_to_reference(servant)));

        return orb;
    }

    public synchronized OADInfo[] list_oads() {
        return oads_.values().toArray(new OADInfo[0]);
    }

    public synchronized OADInfo get_oad(String host) throws UnknownRecord {
        OADInfo oad = oads_.get(host);

        if (oad == null)
            throw new UnknownRecord(host);

        return oad;
    }

    public synchronized void create_oad(String host) throws RecordExists {
        if (oads_.containsKey(host))
            throw new RecordExists(host);

        oads_.put(host, new OADInfo(host, false));
    }

    public synchronized void remove_oad(String host) throws UnknownRecord {
        if (oads_.remove(host) == null)
            throw new UnknownRecord(host);
    }

    public synchronized String[] list_servers(String host) {
        List<String> names = new ArrayList<>();

        for (Map.Entry<String, String> server : servers_.entrySet()) {
            if (server.getValue().equals(host))
                names.add(server.getKey());
        }

        return names.toArray(new String[0]);
    }

    public synchronized String[] list_orphaned_servers() {
        List<String> names = new ArrayList<>();

        for (Map.Entry<String, String> server : servers_.entrySet()) {
            if (!oads_.containsKey(server.getValue()))
                names.add(server.getKey());
        }

        return names.toArray(new String[0]);
    }

    public synchronized POAInfo[] list_poas(String server) throws UnknownRecord {
        return serverPOAs(server).values().toArray(new POAInfo[0]);
    }

    public synchronized POAInfo get_poa(String server, String[] poa) throws UnknownRecord {
        String name = String.join("/", poa);
        POAInfo info = serverPOAs(server).get(name);

        if (info == null)
            throw new UnknownRecord(name);

        return info;
    }

    public synchronized void create_poa(String server, String[] poa)
            throws UnknownRecord, RecordExists {
        Map<String, POAInfo> poas = serverPOAs(server);
        String name = String.join("/", poa);

        if (poas.containsKey(name))
            throw new RecordExists(name);

        poas.put(name, new POAInfo(poa, POAStatus.INACTIVE));
    }

    public synchronized void remove_poa(String server, String[] poa) throws UnknownRecord {
        String name = String.join("/", poa);

        if (serverPOAs(server).remove(name) == null)
            throw new UnknownRecord(name);
    }

    private Map<String, POAInfo> serverPOAs(String server) throws UnknownRecord {
        Map<String, POAInfo> poas = poas_.get(server);

        if (poas == null)
            throw new UnknownRecord(server);

        return poas;
    }
}
