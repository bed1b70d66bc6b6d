package com.veltania.IMRConsole;

import com.veltania.IMR.Repository;
import com.veltania.IMR.UnknownRecord;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the object tree standing for an object of the IMR: type 0 the IMR domain, 1 an OAD
 * (named by its host), 2 a server, 3 a POA (named by its parts joined with '/'). The name is also
 * the node's label. The hidden root has no type.
 */
final class ServiceObject extends DefaultMutableTreeNode {
    static final String ORPHANED_SERVERS = "Orphaned Servers";

    private Repository imr_;
    private String name_;
    private int type_;
    private boolean valid_;

    ServiceObject() {
        // The hidden root: no IMR, an empty name and type -1, which matches none of types 0 to 3.
        this(null, "", -1);
    }

    ServiceObject(Repository imr, String name, int type) {
        super(name);
        imr_ = imr;
        name_ = name;
        type_ = type;
        valid_ = true;
    }

    String getName() {
        return name_;
    }

    boolean isType(int type) {
        return type_ == type;
    }

    boolean isOrphanedServerOAD() {
        // A server that happens to carry this name does not count; only an OAD can.
        return isType(1) && name_.equals(ORPHANED_SERVERS);
    }

    boolean isValid() {
        return valid_;
    }

    /**
     * Children are fetched on expansion, so only POAs, which have none, are leaves.
     */
    public boolean isLeaf() {
        return isType(3);
    }

    /**
     * Fetches this object's current record from the IMR: the IMR itself for the domain, an
     * OADInfo for an OAD, the server's POAInfos for a server and a POAInfo for a POA. Throws
     * UnfoundObjectReference, and marks the node invalid, when the IMR no longer has it.
     */
    Object toObject() throws UnfoundObjectReference {
        try {
            Object record = imr_;

            // The domain has no record of its own; a domain object that no longer exists is
            // handled as an unknown record, so it too turns invalid.
            if (isType(0) && imr_._non_existent())
                throw new UnknownRecord(name_);
            else if (isType(1))
                record = imr_.get_oad(name_);
            else if (isType(2))
                record = imr_.list_poas(name_);
            else if (isType(3))
                record = imr_.get_poa(((ServiceObject) getParent()).getName(), name_.split("/"));

            // A successful fetch makes a node valid again after an earlier failure.
            valid_ = true;
            return record;
        } catch (UnknownRecord ex) {
            valid_ = false;
            throw new UnfoundObjectReference(name_);
        }
    }
}
