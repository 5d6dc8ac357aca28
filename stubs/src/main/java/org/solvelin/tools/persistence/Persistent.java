/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.persistence;

import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * An object that can write itself to a PersistentState and read itself back.
 */
public interface Persistent {

    public void saveToState(PersistentState state) throws PersistenceException;

    public void loadFromState(PersistentState state) throws PersistenceException;
}
