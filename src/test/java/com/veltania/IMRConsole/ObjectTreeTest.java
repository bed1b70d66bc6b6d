/*
 * Builds an ObjectTree the way IMRConsole does, with no window, on a fresh IMR from StandInIMR for
 * each test, then changes records behind the tree's back and checks what refresh and toObject make
 * of it. Since setUp starts a new server each time, tests may alter records freely.
 */
package com.veltania.IMRConsole;

import static com.veltania.IMRConsole.StandInIMR.child;
import static com.veltania.IMRConsole.StandInIMR.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.veltania.IMR.Repository;

import java.util.List;

import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

public class ObjectTreeTest {
    private Repository imr_;
    private ServiceObject daObj_;
    private ObjectTree tree_;

    @Before
    public void setUp() throws Exception {
        imr_ = StandInIMR.connect(StandInIMR.start());

        // Built as IMRConsole builds it.
        ServiceManager serviceMgr = new ServiceManager(imr_);
        daObj_ = serviceMgr.createObject("IMR", 0, null);
        tree_ = new ObjectTree(null, daObj_, serviceMgr);
    }

    /**
     * Expanding is what makes the tree fetch a node's children.
     */
    private ServiceObject expand(ServiceObject parent, String name) {
        ServiceObject node = child(parent, name);
        tree_.expandPath(new TreePath(node.getPath()));

        return node;
    }

    @Test
    public void browsesAndRefreshesTheRecordsInOrder() throws Exception {
        // Hosts come in sorted order, then the orphan group last because at least one server has
        // no OAD.
        assertEquals(List.of("alpha", "beta", "gamma", "Orphaned Servers"), names(daObj_));
        ServiceObject alpha = expand(daObj_, "alpha");
        assertEquals(List.of("Bank", "Ledger"), names(alpha));
        ServiceObject bank = expand(alpha, "Bank");
        assertEquals(List.of("root", "root/child", "teller"), names(bank));
        ServiceObject orphans = expand(daObj_, "Orphaned Servers");
        assertEquals(List.of("Archive"), names(orphans));

        imr_.create_oad("able");
        // Sorts after "Orphaned Servers", but is still placed before that node, which stays.
        imr_.create_oad("zeta");
        imr_.remove_oad("beta");
        imr_.create_poa("Bank", new String[] {"root", "grand"});
        imr_.remove_poa("Bank", new String[] {"teller"});
        // The expanded domain, server and orphan nodes are expected to reflect each change after
        // this one call.
        tree_.refresh();

        assertEquals(List.of("able", "alpha", "gamma", "zeta", "Orphaned Servers"), names(daObj_));
        assertEquals(List.of("root", "root/child", "root/grand"), names(bank));
        // Mail's OAD is gone, so it is orphaned now.
        assertEquals(List.of("Archive", "Mail"), names(orphans));

        imr_.create_oad("beta");
        imr_.create_oad("delta");
        tree_.refresh();

        // With beta and delta back the test expects no orphaned server, so the group node is gone
        // and zeta is last.
        assertEquals(List.of("able", "alpha", "beta", "delta", "gamma", "zeta"), names(daObj_));
    }

    @Test
    public void aNodeWhoseRecordIsGoneTurnsInvalid() throws Exception {
        // The nodes are kept from before the removals, so toObject meets records the IMR no longer
        // has.
        ServiceObject gamma = child(daObj_, "gamma");
        ServiceObject teller = child(expand(expand(daObj_, "alpha"), "Bank"), "teller");

        imr_.remove_oad("gamma");
        imr_.remove_poa("Bank", new String[] {"teller"});

        assertThrows(UnfoundObjectReference.class, gamma::toObject);
        assertFalse(gamma.isValid());
        assertThrows(UnfoundObjectReference.class, teller::toObject);
        assertFalse(teller.isValid());
    }
}
