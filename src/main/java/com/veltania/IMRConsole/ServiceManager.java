/*
 * Builds tree nodes and asks the IMR for the child names of the domain, an OAD or a server,
 * returning each list sorted. Domain children are the OAD hosts plus, only when the IMR reports
 * orphaned servers, one extra entry that groups them.
 */
package com.veltania.IMRConsole;

import com.veltania.IMR.OADInfo;
import com.veltania.IMR.POAInfo;
import com.veltania.IMR.Repository;
import com.veltania.IMR.UnknownRecord;

import java.util.Arrays;

/**
 * Makes the tree's nodes and fetches the names of their children from the IMR, each list sorted
 * as ObjectTree keeps its children: by String.compareTo, with the orphaned-server OAD last.
 */
final class ServiceManager {
    private Repository imr_;

    ServiceManager(Repository imr) {
        imr_ = imr;
    }

    ServiceObject createObject(String data, int type, ServiceObject parent) {
        return new ServiceObject(imr_, data, type);
    }

    String[] getOADNames() {
        OADInfo[] oads = imr_.list_oads();
        boolean orphans = imr_.list_orphaned_servers().length > 0;
        String[] names = new String[oads.length + (orphans ? 1 : 0)];

        for (int i = 0; i < oads.length; i++)
            names[i] = oads[i].host;

        // Sorts only the hosts, so the orphan entry put after them stays last: hosts beta, alpha
        // plus orphans give alpha, beta, Orphaned Servers.
        Arrays.sort(names, 0, oads.length);

        if (orphans)
            names[oads.length] = ServiceObject.ORPHANED_SERVERS;

        return names;
    }

    String[] getServerNames(ServiceObject oad) {
        String[] names;

        if (oad.isOrphanedServerOAD())
            names = imr_.list_orphaned_servers();
        else
            names = imr_.list_servers(oad.getName());

        Arrays.sort(names);
        return names;
    }

    String[] getPOANames(ServiceObject server) throws UnfoundObjectReference {
        try {
            POAInfo[] poas = imr_.list_poas(server.getName());
            String[] names = new String[poas.length];

            for (int i = 0; i < poas.length; i++)
                names[i] = String.join("/", poas[i].poa);

            Arrays.sort(names);
            return names;
        } catch (UnknownRecord ex) {
            // A server the IMR no longer has comes back as UnfoundObjectReference with the
            // server's name.
            throw new UnfoundObjectReference(server.getName());
        }
    }
}
