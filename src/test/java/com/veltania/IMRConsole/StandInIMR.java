package com.veltania.IMRConsole;

import com.veltania.IMR.Repository;
import com.veltania.IMR.RepositoryHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.ORB;

import standin.IMRServer;

/**
 * Test helpers: the stand-in IMR started in the test's JVM on fresh records of stubs/imr.txt, and
 * the names of a node's children.
 */
final class StandInIMR {
    /**
     * Starts a stand-in IMR and returns the -ORBInitRef value that names it.
     */
    static String start() throws Exception {
        Path ior = Files.createTempFile("imr", ".ior");
        // The records path is relative, so tests must run from the project root.
        IMRServer.start(new String[0], Path.of("stubs/imr.txt"), ior);

        // The reference is given as the file's URI, which the ORB reads when it resolves IMR.
        return "IMR=" + ior.toUri();
    }

    static Repository connect(String initRef) throws Exception {
        ORB orb = ORB.init(new String[] {"-ORBInitRef", initRef}, null);

        return RepositoryHelper.narrow(orb.resolve_initial_references("IMR"));
    }

    static List<String> names(ServiceObject node) {
        List<String> names = new ArrayList<>();

        for (int i = 0; i < node.getChildCount(); i++)
            names.add(((ServiceObject) node.getChildAt(i)).getName());

        return names;
    }

    static ServiceObject child(ServiceObject node, String name) {
        // A missing name gives index -1, so getChildAt throws ArrayIndexOutOfBoundsException.
        return (ServiceObject) node.getChildAt(names(node).indexOf(name));
    }
}
