/*
 * Base for transformation implementations. It holds authority, identifier, source and target, set
 * through init. A null authority or identifier, as DefaultCRSTransformation passes, makes
 * getAbbrev return null.
 */
package org.solvelin.crs.catalog.spi;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSTransformation;

/**
 * Keeps the identification and the two ends of a transformation that an implementation reads
 * from its library.
 */
public abstract class AbstractCRSTransformation implements CRSTransformation {

    protected String authorityName;
    protected String identifier;
    protected CRS source;
    protected CRS target;

    /**
     * Until a subclass calls this, all four fields are null. It keeps the CRS references it is
     * given.
     */
    protected void init(String authorityName, String identifier, CRS source, CRS target) {
        this.authorityName = authorityName;
        this.identifier = identifier;
        this.source = source;
        this.target = target;
    }

    @Override
    public String getAbbrev() {
        return CRSCommons.makeAbbrev(authorityName, identifier);
    }

    @Override
    public CRS getSource() {
        return source;
    }

    @Override
    public CRS getTarget() {
        return target;
    }
}
