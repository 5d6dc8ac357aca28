package org.solvelin.crs.catalog.swing;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.spi.CRSCommons;

/**
 * Selects a transformation of the catalog, from the source to the target when they are given, and
 * imports one from a WKT file or from an NTv2 grid.
 */
public class CRSTransformationSelector extends AbstractSelector<CRSTransformationReference, CRSTransformation> {

    private final CRS source;
    private final CRS target;

    /**
     * @param source the source of the transformations listed, or null for any
     * @param target the target of the transformations listed, or null for any
     */
    CRSTransformationSelector(CRS source, CRS target) {
        super("CRSCatalogCTHistory");
        this.source = source;
        this.target = target;
        this.addImport("Import WKT...", "CRSCatalogSelectCTWKTFile", this::importWKT);
        // A grid holds no source and target of its own
        this.addImport("Import NTv2 grid...", "CRSCatalogSelectGSB", this::importGrid).setEnabled(source != null && target != null);
        this.load();
    }

    /**
     * @return whether the entry goes from the source to the target, each when given
     */
    static boolean connects(CRSTransformationReference reference, CRS source, CRS target) {
        return reference != null
                && (source == null || CRSCommons.isTheSame(source.getReference(), reference.getSource()))
                && (target == null || CRSCommons.isTheSame(target.getReference(), reference.getTarget()));
    }

    /**
     * Searches every authority: the catalog looks for the transformations of a CRS in the CRS's
     * own authority only, and USER ones between EPSG CRSs would be missed.
     */
    @Override
    Collection<CRSTransformationReference> search(String pattern) {
        CRSCatalogManager catalog = CRSCatalogLocator.getManager();
        List<CRSTransformationReference> result = new ArrayList<>();
        for (AuthorityReference authority : catalog.getAuthorityReferences()) {
            for (CRSTransformationReference reference : catalog.searchCTs(authority, pattern)) {
                if (connects(reference, this.source, this.target)) {
                    result.add(reference);
                }
            }
        }
        return result;
    }

    @Override
    CRSTransformationReference find(String code) throws CoordinateReferenceSystemException {
        CRSTransformation transformation = CRSCatalogLocator.getManager().getCT(code);
        CRSTransformationReference reference = transformation == null ? null : transformation.getReference();
        return connects(reference, this.source, this.target) ? reference : null;
    }

    @Override
    String labelOf(CRSTransformationReference reference) {
        return reference.getAbbreviation() + " " + reference.getDescription();
    }

    @Override
    String codeOf(CRSTransformationReference reference) {
        return reference.getAbbreviation();
    }

    @Override
    CRSTransformationReference referenceOf(CRSTransformation transformation) {
        return transformation.getReference();
    }

    @Override
    CRSTransformation valueOf(CRSTransformationReference reference) throws CoordinateReferenceSystemException {
        return reference.getCT();
    }

    /**
     * Registers the transformation of a WKT file with a USER id, between the source and target
     * that the WKT holds, described by the file's name.
     */
    CRSTransformationReference importWKT(File file) throws Exception {
        CRSCatalogManager catalog = CRSCatalogLocator.getManager();
        String wkt = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        CRSTransformation transformation = catalog.parseCT(wkt);
        String id = catalog.registerCT(wkt, transformation.getSource(), transformation.getTarget(), FilenameUtils.getBaseName(file.getName()));
        return this.imported(catalog.getCT("USER:" + id).getReference());
    }

    /**
     * Registers an NTv2 grid as a transformation from the source to the target, its id and
     * description the file's name.
     */
    CRSTransformationReference importGrid(File file) throws Exception {
        CRSCatalogManager catalog = CRSCatalogLocator.getManager();
        String name = FilenameUtils.getBaseName(file.getName());
        String id = catalog.registerCT(this.source, this.target, name, name, file);
        return this.imported(catalog.getCT("USER:" + id).getReference());
    }
}
