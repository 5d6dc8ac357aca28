/*
 * Lists the CRS references of the catalog that match the search pattern, keeps the choices in its
 * own history, and reads the chosen reference as a CRS by authority and id. The constructor adds
 * the WKT import button and then calls load, which fills the found list and the history. An import
 * registers the file's text, then relists and selects the new entry through imported, so it shows
 * at once.
 */
package org.solvelin.crs.catalog.swing;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;

/**
 * Selects a CRS of the catalog, and imports one from a WKT file.
 */
public class CRSSelector extends AbstractSelector<CRSReference, CRS> {

    CRSSelector() {
        super("CRSCatalogCRSHistory");
        this.addImport("Import WKT...", "CRSCatalogSelectCRSWKTFile", this::importWKT);
        this.load();
    }

    @Override
    Collection<CRSReference> search(String pattern) {
        return CRSCatalogLocator.getManager().searchCRS(pattern);
    }

    @Override
    CRSReference find(String code) throws CoordinateReferenceSystemException {
        return CRSCatalogLocator.getManager().getCRSReference(code);
    }

    @Override
    String labelOf(CRSReference reference) {
        return reference.getAbbreviation() + " " + reference.getDescription();
    }

    @Override
    String codeOf(CRSReference reference) {
        return reference.getAbbreviation();
    }

    @Override
    CRSReference referenceOf(CRS crs) {
        return crs.getReference();
    }

    @Override
    CRS valueOf(CRSReference reference) throws CoordinateReferenceSystemException {
        // Reads the CRS by authority and id, not by the abbreviation that find and codeOf use.
        return CRSCatalogLocator.getManager().getCRS(reference.getAuthority(), reference.getId());
    }

    /**
     * Registers the CRS of a WKT file with a USER id, described by the file's name.
     */
    CRSReference importWKT(File file) throws Exception {
        CRSCatalogManager catalog = CRSCatalogLocator.getManager();
        String id = catalog.registerCRS(FileUtils.readFileToString(file, StandardCharsets.UTF_8), FilenameUtils.getBaseName(file.getName()));
        // registerCRS returns the bare id, so the USER: prefix rebuilds the code; the id MYUTM
        // gives USER:MYUTM.
        return this.imported(catalog.getCRSReference("USER:" + id));
    }
}
