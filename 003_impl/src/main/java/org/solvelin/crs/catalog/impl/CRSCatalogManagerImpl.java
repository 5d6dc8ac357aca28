/*
 * Serves a catalog of coordinate reference systems and transformations that is read from plain CSV
 * indexes and WKT files, looked up first under a configurable data URL and then on the classpath.
 * The authority list is loaded lazily on first use, and builder methods parse one authority's CRS
 * and transformation rows into reference objects. A full definition is only read and parsed when
 * getCRS or getCT asks for it, and is then kept in a 100-entry LRU cache. When the data URL is a
 * file: URL, user definitions can be registered: the WKT is rewritten with a USER identifier and
 * saved, and the authority's CSV index is regenerated from its in-memory map. An optional
 * projection support strategy supplies default transformations and decides what counts as
 * supported.
 */
package org.solvelin.crs.catalog.impl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import mil.nga.crs.CoordinateReferenceSystem;
import mil.nga.crs.common.Extent;
import mil.nga.crs.common.GeographicBoundingBox;
import mil.nga.crs.common.Identifier;
import mil.nga.crs.operation.CoordinateOperation;
import mil.nga.crs.operation.Operation;
import mil.nga.crs.operation.OperationMethod;
import mil.nga.crs.operation.OperationMethods;
import mil.nga.crs.operation.OperationParameter;
import mil.nga.crs.wkt.CRSReader_fixes;
import mil.nga.crs.wkt.CRSWriter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.LRUMap;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.TextSerialization;
import org.solvelin.crs.catalog.exception.CRSAlreadyExistsException;
import org.solvelin.crs.catalog.exception.CRSTransformationAlreadyExistsException;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemRuntimeException;
import org.solvelin.crs.catalog.exception.UnknownAuthorityOrCodeException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedFormatException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.exception.UserAuthorityRequiredException;
import org.solvelin.crs.catalog.spi.AbstractCRSCatalogManager;
import org.solvelin.crs.catalog.spi.CRSCommons;

/**
 * Members this class calls but does not define, such as LOGGER and the one-argument getCRS and
 * getCRSReference, come from its supertypes.
 */
public class CRSCatalogManagerImpl extends AbstractCRSCatalogManager {

    /**
     * Both limits cap how many parsed definitions stay in memory; once a cache holds 100 entries,
     * adding another evicts the least recently used one.
     */
    private final static int CACHE_CRS_MAX_SIZE = 100;
    private final static int CACHE_TRANS_MAX_SIZE = 100;

    /**
     * Parsed CRS definitions from getCRS, so repeated calls for the same entry skip reading and
     * parsing the WKT file.
     */
    private final Map<String, CRS> crs_cache;
    /**
     * Parsed transformations from getCT, kept for the same reason as the CRS cache.
     */
    private final Map<String, CRSTransformation> ct_cache;

    /**
     * Base URL for catalog data. When it is null, resources come only from the classpath and
     * getSystemDataFile returns null, which turns off registration.
     */
    private URL systemDataUrl = null;

    /**
     * Authority references by normalized id, filled on the first getSupportedAuthorities call and
     * reused after that; a TreeMap, so iteration runs in id order.
     */
    private Map<String, AuthorityReferenceImpl> supportedAuthorities = null;

    /**
     * Single index of authorities, with id, name and description columns.
     */
    private final static String TEMPLATE_AUTHS_CSV = "data/authorities/authorities.csv";

    /**
     * Per-authority paths: the first %s is the authority id and, in the WKT templates, the second
     * is the code id. For example, authority X and code 42 give data/authorities/X/crs/42.wkt.
     */
    private final static String TEMPLATE_CRS_CSV = "data/authorities/%s/crs.csv";
    private final static String TEMPLATE_TRANS_CSV = "data/authorities/%s/transformation.csv";
    private final static String TEMPLATE_CRS_WKT = "data/authorities/%s/crs/%s.wkt";
    private final static String TEMPLATE_TRANS_WKT = "data/authorities/%s/transformation/%s.wkt";
    /**
     * Grid files for grid-based transformations, named by file name only; getShiftGridURL and the
     * NTv2 registerCT both use this layout.
     */
    private final static String TEMPLATE_GSB = "data/gsb/%s";

    /**
     * Optional strategy set through setDefaultTransformationSupplier. When it is null,
     * getDefaultCRSTransformation returns null and the isSupported checks fall back to their own
     * null tests.
     */
    private CRSCatalogManager.ProjectionSupport projectionSupport;

    /**
     * LRUMap orders entries by access, so a cache hit in getCRS or getCT keeps that entry from
     * being evicted.
     */
    public CRSCatalogManagerImpl() {
        this.crs_cache = new LRUMap<>(CACHE_CRS_MAX_SIZE);
        this.ct_cache = new LRUMap<>(CACHE_TRANS_MAX_SIZE);

    }

    /**
     * Resolves a data path relative to the system data URL first. If that URL is unset, or opening
     * the stream fails, it falls back to the classpath under /org/solvelin/crs/catalog/. The caller
     * owns the returned stream, and null means the resource was found in neither place.
     */
    private InputStream getResourceAsStream(String template, Object... args) {
        // Formatting only runs when arguments are given, so a template without placeholders, such
        // as the authorities index, is used verbatim.
        String name = template;
        if (args.length > 0) {
            name = String.format(template, args);
        }

        InputStream resource = null;
        if (this.systemDataUrl != null) {
            try {
                // The name is resolved relative to the base URL, which is why setSystemDataUrl
                // demands a trailing slash; without one, the base's last path segment would be
                // replaced.
                URL resource_url = new URL(this.systemDataUrl, name);
                resource = resource_url.openStream();
                if (resource != null) {
                    return resource;
                }
            } catch (Exception ex) {
                // no hacemos nada seguiremos buscando por el classpath
            }
        }
        // Classpath names are absolute, so the data layout is mirrored beneath this package
        // folder.
        String resourceName = "/org/solvelin/crs/catalog/" + name;
        resource = this.getClass().getResourceAsStream(resourceName);
        return resource;
    }

    /**
     * Finds the same resource as getResourceAsStream but returns its URL, opening and closing a
     * stream only to prove the resource exists. Null means neither the data URL nor the classpath
     * had it.
     */
    private URL getResourceAsURL(String template, Object... args) {
        String name = template;
        if (args.length > 0) {
            name = String.format(template, args);
        }

        URL resource_url = null;
        InputStream resource = null;
        if (this.systemDataUrl != null) {
            try {
                resource_url = new URL(this.systemDataUrl, name);
                resource = resource_url.openStream();
                if (resource != null) {
                    // The probe stream is closed at once; callers open their own stream from the
                    // returned URL.
                    IOUtils.closeQuietly(resource);
                    return resource_url;
                }
            } catch (Exception ex) {
                // no hacemos nada seguiremos buscando por el classpath
            }
        }
        String resourceName = "/org/solvelin/crs/catalog/" + name;
        resource_url = this.getClass().getResource(resourceName);
        try {
            // When getResource finds nothing it yields null, the call on it lands in the catch
            // below, and a missing classpath resource therefore also returns null.
            resource = resource_url.openStream();
            if (resource == null) {
                return null;
            }
            IOUtils.closeQuietly(resource);
            return resource_url;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads one authority's transformation index into a TreeMap sorted by id. A missing file gives
     * an empty map, and any read or parse failure becomes a
     * CoordinateReferenceSystemRuntimeException. Rows use the columns id, description, source,
     * target, type and method; a row such as T1,Shift\x2c north,S,D,Type,Method yields the
     * description 'Shift, north'.
     */
    public Map<String, CRSTransformationReference> buildSupportedCTReferences(AuthorityReferenceImpl authorityReference) {

        Map<String, CRSTransformationReference> supportedTransformations = new TreeMap<>();

        // try-with-resources closes the stream even when a row throws part way through the file.
        try (InputStream res = this.getResourceAsStream(TEMPLATE_TRANS_CSV, authorityReference.getId())) {
            if (res == null) {
                return supportedTransformations;
            }
            List<String> lines = IOUtils.readLines(res, StandardCharsets.UTF_8);
            for (String line : lines) {
                // Blank lines and lines starting with '#' are skipped, which is how the header
                // written by userCt_updateCsv is ignored on reload.
                if (StringUtils.isBlank(line) || StringUtils.startsWith(line, "#")) {
                    continue;
                }
                // An empty field keeps its position, so the later columns stay in place.
                String[] parts = StringUtils.splitPreserveAllTokens(line, ',');
                // A row without an id is skipped instead of failing the whole file.
                if (parts.length < 1 || StringUtils.isBlank(parts[0])) {
                    continue;
                }
                // The id is normalized before it becomes the map key.
                String id = CRSCommons.authorityId(parts[0]);
                String description = null;
                String sourceabbrev = null;
                String targetabbrev = null;
                String type = null;
                String method = null;
                // Each optional column is read at an increasing index, so a short row leaves the
                // remaining fields null instead of throwing.
                int index = 1;
                if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                    // The four-character sequence \x2c stands for a comma inside a field, which
                    // undoes the escaping applied when the index is written.
                    description = StringUtils.strip(parts[index].replace("\\x2c", ","));
                }
                index++;
                if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                    sourceabbrev = StringUtils.strip(parts[index]);
                }
                index++;
                if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                    targetabbrev = StringUtils.strip(parts[index]);
                }
                index++;
                if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                    type = StringUtils.strip(parts[index].replace("\\x2c", ","));
                }
                index++;
                if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                    method = StringUtils.strip(parts[index].replace("\\x2c", ","));
                }

                // The abbreviations are resolved at load time, so the result depends on which CRS
                // references the lookup can find at that moment; a null abbreviation is passed on
                // as is.
                CRSReference sourceCrs = getCRSReference(sourceabbrev);
                CRSReference targetCrs = getCRSReference(targetabbrev);
                // An unresolved end is only logged and the row is still added; getCTs,
                // buildCTForSource and isSupported each skip entries whose end they need is null.
                if(sourceCrs ==null || targetCrs==null) {
                    LOGGER.info("Can't load CT "+authorityReference.getName()+":"+id+" with source or target is null");
                }
                // A later row with the same id replaces the earlier one in the map.
                CRSTransformationReferenceImpl reference = new CRSTransformationReferenceImpl(authorityReference, id, description, sourceCrs, targetCrs, type, method);
                supportedTransformations.put(reference.getId(), reference);
            }
        } catch (Exception ex) {
            throw new CoordinateReferenceSystemRuntimeException(ex, "Can't initialize supported authorities");
        }
        return supportedTransformations;
    }

    /**
     * Loads the authorities index once and caches the map in supportedAuthorities, so later calls
     * return the same map. A missing file leaves an empty map, and a read failure is wrapped in a
     * runtime exception.
     */
    private Map<String, AuthorityReferenceImpl> getSupportedAuthorities() {
        if (this.supportedAuthorities == null) {
            try (InputStream res = this.getResourceAsStream(TEMPLATE_AUTHS_CSV)) {
                this.supportedAuthorities = new TreeMap<>();
                if (res != null) {
                    List<String> lines = IOUtils.readLines(res, StandardCharsets.UTF_8);
                    for (String line : lines) {
                        if (StringUtils.isBlank(line) || StringUtils.startsWith(line, "#")) {
                            continue;
                        }
                        String[] parts = StringUtils.split(line, ',');
                        if (parts.length < 1 || StringUtils.isBlank(parts[0])) {
                            continue;
                        }
                        // The id is normalized with CRSCommons.authorityId, the same normalization
                        // getAuthorityReference applies to lookups, so both sides compare equal.
                        String id = CRSCommons.authorityId(parts[0]);
                        String name = null;
                        String description = null;
                        if (parts.length > 1 && StringUtils.isNotBlank(parts[1])) {
                            name = StringUtils.strip(parts[1].replace("\\x2c", ","));
                        }
                        // A row with only an id uses the raw first column as its display name.
                        if (StringUtils.isBlank(name)) {
                            name = parts[0];
                        }
                        if (parts.length > 2 && StringUtils.isNotBlank(parts[2])) {
                            description = StringUtils.strip(parts[2].replace("\\x2c", ","));
                        }
                        AuthorityReferenceImpl reference = new AuthorityReferenceImpl(id, name, description);
                        this.supportedAuthorities.put(reference.getId(), reference);
                    }
                }
            } catch (Exception ex) {
                throw new CoordinateReferenceSystemRuntimeException(ex, "Can't initialize supported authorities");
            }
        }
        return this.supportedAuthorities;
    }

    /**
     * Reads an authority's CRS index into a LinkedHashMap that keeps file order, stores it on the
     * authority with setCRSReferences and returns it. A null authority returns null, a missing
     * file stores and returns an empty map, and any failure is wrapped with the authority id in
     * the message.
     */
    public Map<String, CRSReference> buildSupportedCRSReferences(AuthorityReferenceImpl authorityReference) {
        if (authorityReference == null) {
            return null;
        }
        Map<String, CRSReference> ids = new LinkedHashMap<>();
        try (InputStream res = this.getResourceAsStream(TEMPLATE_CRS_CSV, authorityReference.getId())) {
            if (res != null) {
                List<String> lines = IOUtils.readLines(res, StandardCharsets.UTF_8);
                for (String line : lines) {
                    if (StringUtils.isBlank(line) || StringUtils.startsWith(line, "#")) {
                        continue;
                    }
                    String[] parts = StringUtils.splitPreserveAllTokens(line, ',');
                    if (parts.length < 1 || StringUtils.isBlank(parts[0])) {
                        continue;
                    }
                    // CRS ids are kept exactly as written, with no normalization or stripping,
                    // unlike transformation ids.
                    String id = parts[0];
                    String description = null;
                    // These defaults are applied when a bound column is missing, blank or not a
                    // valid float. They are east 180, south -90, west -180 and north 90.
                    float eastBoundLongitude = 180;
                    float southBoundLatitude = -90;
                    float westBoundLongitude = -180;
                    float northBoundLatitude = 90;
                    String areaName = "Not specified";
                    int index = 1;
                    // The description and area name keep surrounding spaces, because they are not
                    // stripped here as they are in the transformation reader.
                    if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                        description = parts[index].replace("\\x2c", ",");
                    }
                    index++;
                    // Worked case: the row C1,Name,10.5,,abc gives east 10.5, south -90 because
                    // that column is blank, west -180 because abc fails to parse, and north 90
                    // because that column is missing.
                    if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                        String text = parts[index].replace("\\x2c", ",");
                        try {
                            float value = Float.parseFloat(text);
                            eastBoundLongitude = value;
                        } catch (Exception ex) {
                            // nada a traves de aqui no obtendremos el valor
                        }
                    }
                    index++;
                    if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                        String text = parts[index].replace("\\x2c", ",");
                        try {
                            float value = Float.parseFloat(text);
                            southBoundLatitude = value;
                        } catch (Exception ex) {
                            // nada a traves de aqui no obtendremos el valor
                        }
                    }
                    index++;
                    if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                        String text = parts[index].replace("\\x2c", ",");
                        try {
                            float value = Float.parseFloat(text);
                            westBoundLongitude = value;
                        } catch (Exception ex) {
                            // nada a traves de aqui no obtendremos el valor
                        }
                    }
                    index++;
                    if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                        String text = parts[index].replace("\\x2c", ",");
                        try {
                            float value = Float.parseFloat(text);
                            northBoundLatitude = value;
                        } catch (Exception ex) {
                            // nada a traves de aqui no obtendremos el valor
                        }
                    }
                    // The area name keeps 'Not specified' when the last column is absent or blank.
                    index++;
                    if (parts.length > index && StringUtils.isNotBlank(parts[index])) {
                        areaName = parts[index].replace("\\x2c", ",");
                    }
                    CRSReference ref = new CRSReferenceImpl(authorityReference, id, description,
                            eastBoundLongitude, southBoundLatitude, westBoundLongitude, northBoundLatitude, areaName);
                    // A repeated id replaces the earlier entry but keeps the position where that
                    // id first appeared.
                    ids.put(ref.getId(), ref);
                }
            }

            // Runs only when the whole file was read; an exception leaves the authority's previous
            // references untouched.
            authorityReference.setCRSReferences(ids);
        } catch (Exception ex) {
            throw new CoordinateReferenceSystemRuntimeException(ex, "Can't initialize supported ids for authority " + authorityReference.getId() + ".");
        }
        return ids;
    }

    /**
     * Loads a CRS definition from the authority's crs folder, named by the reference id. The lines
     * are rejoined with '\n', so the text loses its final line break and any CR line endings. Null
     * means there is no file, and an I/O error becomes a runtime exception.
     */
    private String getWKT(CRSReference reference) {
        try (InputStream res = this.getResourceAsStream(TEMPLATE_CRS_WKT, reference.getAuthority().getId(), reference.getId())) {
            if (res == null) {
                return null;
            }
            return StringUtils.join(IOUtils.readLines(res, StandardCharsets.UTF_8), "\n");
        } catch (Exception ex) {
            throw new CoordinateReferenceSystemRuntimeException(ex, "Can't read WKT for " + reference.getAbbreviation());
        }
    }

    /**
     * Same as the CRS variant, but reads from the transformation folder.
     */
    private String getWKT(CRSTransformationReference reference) {
        try (InputStream res = this.getResourceAsStream(TEMPLATE_TRANS_WKT, reference.getAuthority().getId(), reference.getId())) {
            if (res == null) {
                return null;
            }
            return StringUtils.join(IOUtils.readLines(res, StandardCharsets.UTF_8), "\n");
        } catch (Exception ex) {
            throw new CoordinateReferenceSystemRuntimeException(ex, "Can't read WKT for " + reference.getAbbreviation());
        }
    }

    /**
     * Gives the URL of a grid file under data/gsb. It returns null when the file is found neither
     * under the data URL nor on the classpath, and any exception is swallowed into the same null.
     */
    public URL getShiftGridURL(String fname) {
        try {
            return this.getResourceAsURL(TEMPLATE_GSB, fname);
        } catch (Exception ex) {
            // nada a traves de aqui no obtendremos el valor
        }
        return null;
    }

    /**
     * Gives a read-only view of the map's values, in authority-id order; the first call triggers
     * loading of the index.
     */
    public Collection<AuthorityReference> getAuthorityReferences() {
        return Collections.unmodifiableCollection(this.getSupportedAuthorities().values());
    }

    /**
     * The authority must be an AuthorityReferenceImpl; any other implementation fails with a
     * ClassCastException.
     */
    public Collection<CRSReference> getCRSReferences(AuthorityReference authority) {
        return ((AuthorityReferenceImpl) authority)
                .getCRSReferences();
    }

    public Collection<CRSTransformationReference> getCTReferences(AuthorityReference authority) {
        return ((AuthorityReferenceImpl) authority)
                .getCTReferences();
    }

    /**
     * Runs the per-authority search over every loaded authority and concatenates the results in
     * authority-id order.
     */
    public Collection<CRSReference> searchCRS(String searchString) {

        List<CRSReference> result = new ArrayList<>();
        for (AuthorityReferenceImpl authority : this.getSupportedAuthorities().values()) {
            result.addAll(this.searchCRS(authority, searchString));
        }
        return result;
    }

    /**
     * A blank search string returns the authority's full collection unfiltered. Otherwise the
     * authority is looked up again by id in the loaded map, so only its id matters, and each
     * reference's wildcardMatch decides whether it is included.
     */
    public Collection<CRSReference> searchCRS(AuthorityReference authority, String searchString) {

        if (StringUtils.isBlank(searchString)) {
            return getCRSReferences(authority);
        }

        List<CRSReference> result = new ArrayList<>();
        AuthorityReferenceImpl authorityReference = this.getSupportedAuthorities().get(authority.getId());
        Collection<CRSReference> references = authorityReference
                .getCRSReferences();

        for (CRSReference ref : references) {
            if (ref.wildcardMatch(searchString)) {
                result.add(ref);
            }
        }
        return result;
    }

    /**
     * Transformation counterpart of searchCRS: a blank string returns all references, otherwise it
     * keeps those whose wildcardMatch accepts the string.
     */
    public Collection<CRSTransformationReference> searchCTs(AuthorityReference authority, String searchString) {
        if (StringUtils.isBlank(searchString)) {
            return getCTReferences(authority);
        }
        List<CRSTransformationReference> result = new ArrayList<>();
        AuthorityReferenceImpl authorityReference = this.getSupportedAuthorities().get(authority.getId());

        Collection<CRSTransformationReference> references = authorityReference
                .getCTReferences();

        for (CRSTransformationReference ref : references) {

            if (ref.wildcardMatch(searchString)) {
                result.add(ref);
            }
        }
        return result;
    }

    /**
     * Does a linear, case-insensitive scan by id and returns the first match or null. The id is
     * compared as given, while the authority is found through its id in the loaded map.
     */
    public CRSReference getCRSReference(AuthorityReference authority, String id) {

        AuthorityReferenceImpl authorityReference = this.getSupportedAuthorities().get(authority.getId());

        Collection<CRSReference> references = authorityReference
                .getCRSReferences();

        for (CRSReference reference : references) {
            if (StringUtils.equalsIgnoreCase(id, reference.getId())) {
                return reference;
            }
        }
        return null;
    }

    private CRSTransformationReference getCTReference(AuthorityReference authority, String id) {
        // Unlike getCRSReference, the id is first normalized with CRSCommons.codeId before the
        // case-insensitive scan.
        id = CRSCommons.codeId(id);
        AuthorityReferenceImpl authorityReference = this.getSupportedAuthorities().get(authority.getId());

        Collection<CRSTransformationReference> references = authorityReference
                .getCTReferences();

        for (CRSTransformationReference reference : references) {
            if (StringUtils.equalsIgnoreCase(id, reference.getId())) {
                return reference;
            }
        }
        return null;
    }

    /**
     * A null id returns null; otherwise the id is normalized with CRSCommons.authorityId before
     * the lookup, the same way index rows are keyed. The first call loads the authorities index.
     */
    @Override
    public AuthorityReferenceImpl getAuthorityReference(String authorityId) {
        if (authorityId == null) {
            return null;
        }
        authorityId = CRSCommons.authorityId(authorityId);
        return this.getSupportedAuthorities().get(authorityId);
    }

    /**
     * Checks the cache, then finds the reference, reads its WKT, parses it as WKT2 with
     * userDefined false and caches the result. Null is returned when the id is unknown or its WKT
     * file is missing; such misses are not cached, so each retry reads again.
     */
    @Override
    public CRS getCRS(AuthorityReference authority, String id) throws UnsupportedCoordinateReferenceSystemException {

        CRS crsdef = this.crs_cache.get(CRSCommons.makeAbbrev(authority, id));
        if (crsdef != null) {
            return crsdef;
        }
        CRSReference reference = getCRSReference(authority, id);

        if (reference == null) {
            return null;
        }

        String wkt = getWKT(reference);
        if (wkt == null) {
            return null;
        }
        // parseCRS sends WKT2 and WKT1 to one reader, so the format argument here only selects
        // that branch.
        crsdef = parseCRS(wkt, TextSerialization.Format.WKT2,false);

        this.crs_cache.put(reference.toString(), crsdef);
        return crsdef;
    }

    /**
     * Transformation counterpart of getCRS: cache check, reference lookup with a normalized id,
     * WKT read, parse, then cache insert. Unknown ids and missing files give null.
     */
    @Override
    public CRSTransformation getCT(AuthorityReference authority, String id) throws UnsupportedTransformationException {
        CRSTransformation ctdef = this.ct_cache.get(CRSCommons.makeAbbrev(authority, id));
        if (ctdef != null) {
            return ctdef;
        }
        CRSTransformationReference reference = getCTReference(authority, id);

        if (reference == null) {
            return null;
        }

        String wkt = getWKT(reference);
        if (wkt == null) {
            return null;
        }
        ctdef = parseCT(wkt);

        this.ct_cache.put(reference.toString(), ctdef);
        return ctdef;
    }

    /**
     * Text passed in by callers counts as user-defined, so this overload sets userDefined to true,
     * unlike the catalog loads in getCRS.
     */
    public CRS parseCRS(String def, TextSerialization.Format format)
            throws UnsupportedCoordinateReferenceSystemException {
        return this.parseCRS(def, format,true);
    }

    /**
     * Both WKT versions go through CRSReader_fixes.read. A parse that yields something other than
     * a CoordinateReferenceSystem, such as an operation, is rejected, reader I/O errors are
     * rewrapped, and any other format throws UnsupportedFormatException.
     */
    public CRS parseCRS(String def, TextSerialization.Format format,boolean userDefined)
            throws UnsupportedCoordinateReferenceSystemException {
        switch (format) {
            case WKT2:
            case WKT1:
                try {
                    mil.nga.crs.CRS crs = CRSReader_fixes.read(def);
                    if (!(crs instanceof CoordinateReferenceSystem)) {
                        throw new UnsupportedCoordinateReferenceSystemException("Need a CoordinateReferenceSystem definition");
                    }
                    return NgaUtils.createCRS(this, (CoordinateReferenceSystem) crs,userDefined);
                } catch (IOException ex) {
                    throw new UnsupportedCoordinateReferenceSystemException(ex);
                }
            default:
                throw new UnsupportedFormatException(format);
        }
    }

    /**
     * Parses WKT into a CRSTransformationImpl. The text must describe an Operation, otherwise the
     * error message names the class that was read; other formats throw UnsupportedFormatException.
     */
    public CRSTransformation parseCT(String def, TextSerialization.Format format)
            throws UnsupportedTransformationException {
        switch (format) {
            case WKT2:
            case WKT1:
                try {
                    mil.nga.crs.CRS crs = CRSReader_fixes.read(def);
                    if (!(crs instanceof Operation)) {
                        throw new UnsupportedTransformationException(
                                "Need a Operation (" + crs.getClass().getName() + ")");
                    }
                    return new CRSTransformationImpl((Operation) crs);
                } catch (IOException ex) {
                    throw new UnsupportedTransformationException(ex);
                }
            default:
                throw new UnsupportedFormatException(format);
        }
    }

    /**
     * Lists catalog transformations from source to target. Both CRS must belong to known
     * authorities, and to the same one, or the result is the shared immutable empty list. Each
     * reference with both ends set whose source and target match is turned into a transformation
     * by getCT(), in the authority's iteration order.
     */
    @Override
    public List<CRSTransformation> getCTs(CRS source, CRS target) throws CoordinateReferenceSystemException {
        AuthorityReferenceImpl sourceAuthority = this.getAuthorityReference(source.getAuthorityName());
        AuthorityReferenceImpl targetAuthority = this.getAuthorityReference(target.getAuthorityName());
        // An unknown authority name on either side gives an empty result instead of an error.
        if (sourceAuthority == null || targetAuthority == null) {
            return Collections.EMPTY_LIST;
        }
        // Transformations are only looked up within one authority, so a pair from two authorities
        // yields nothing.
        if (!sourceAuthority.isTheSame(targetAuthority)) {
            return Collections.EMPTY_LIST;
        }

        List<CRSTransformation> results = new ArrayList<>();
        Collection<CRSTransformationReference> sourceTransformations = sourceAuthority
                .getCTReferences();
        for (CRSTransformationReference sourceTrans : sourceTransformations) {

            // Entries whose source or target could not be resolved when the index was loaded are
            // skipped.
            if (sourceTrans.getSource() == null || sourceTrans.getTarget() == null) {
                continue;
            }
            if (sourceTrans.getSource().isTheSame(source.getReference()) && sourceTrans.getTarget().isTheSame(target.getReference())) {
                results.add(sourceTrans.getCT());
            }
        }
        return results;
    }

    /**
     * Resolves both strings with the one-argument getCRS and passes the results on.
     */
    @Override
    public List<CRSTransformation> getCTs(String source, String target) throws CoordinateReferenceSystemException {
        CRS crssource;
        CRS crstarget;

        crssource = this.getCRS(source);
        crstarget = this.getCRS(target);

        return this.getCTs(crssource, crstarget);
    }

    /**
     * Collects the transformations of the CRS's own authority whose source matches it, skipping
     * entries without a source. Only that authority is searched, so transformations listed under
     * another authority are not found.
     */
    public Collection<CRSTransformationReference> buildCTForSource(CRSReferenceImpl crsref) {
        List<CRSTransformationReference> result = new ArrayList<>();
        AuthorityReferenceImpl authority = crsref.getAuthority();
        Collection<CRSTransformationReference> supportedTrans = authority.getCTReferences();
        for (CRSTransformationReference trans : supportedTrans) {
            if (trans.getSource() == null) {
                continue;
            }
            if (crsref.isTheSame(trans.getSource())) {
                result.add(trans);
            }
        }
        return result;
    }

    /**
     * Target counterpart of buildCTForSource, scanning the same authority's transformations.
     */
    public Collection<CRSTransformationReference> buildCTForTarget(CRSReferenceImpl crsref) {
        List<CRSTransformationReference> result = new ArrayList<>();
        AuthorityReferenceImpl authority = crsref.getAuthority();
        Collection<CRSTransformationReference> supportedTrans = authority.getCTReferences();
        for (CRSTransformationReference trans : supportedTrans) {
            if (crsref.isTheSame(trans.getTarget())) {
                result.add(trans);
            }
        }
        return result;
    }

    /**
     * Null ends give the shared empty list, and a blank filter returns every transformation from
     * source to target. Otherwise the candidates come from source.getCTsIAmSource() and must match
     * both the target and the filter's wildcard.
     */
    public Collection<CRSTransformationReference> searchCTs(CRSReference source, CRSReference target, String filterString) {

        if (source == null || target == null) {
            return Collections.EMPTY_LIST;
        }

        if (StringUtils.isBlank(filterString)) {
            return this.getAvailableCTs(source, target);
        }
        ArrayList<CRSTransformationReference> result = new ArrayList<>();
        Collection<CRSTransformationReference> sourceTransformations = source.getCTsIAmSource();
        for (CRSTransformationReference reference : sourceTransformations) {
            if (reference.getTarget().isTheSame(target)) {
                if (reference.wildcardMatch(filterString)) {
                    result.add(reference);
                }
            }
        }

        return result;
    }

    /**
     * Returns every transformation listed as starting at source whose target matches, in the order
     * getCTsIAmSource gives them.
     */
    public Collection<CRSTransformationReference> getAvailableCTs(CRSReference source, CRSReference target) {

        if (source == null || target == null) {
            return Collections.EMPTY_LIST;
        }

        ArrayList<CRSTransformationReference> result = new ArrayList<>();
        Collection<CRSTransformationReference> sourceTransformations = source.getCTsIAmSource();
        for (CRSTransformationReference reference : sourceTransformations) {

            if (reference.getTarget().isTheSame(target)) {
                result.add(reference);
            }
        }
        return result;
    }

    /**
     * Returns the first transformation getCTs finds, or null when there is none. Null arguments
     * are rejected up front, catalog exceptions pass through unchanged, and any other failure is
     * wrapped with both abbreviations in the message.
     */
    public CRSTransformation getCT(CRS source, CRS target) throws CoordinateReferenceSystemException {
        if (source == null) {
            throw new IllegalArgumentException("source is null");
        }
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        try {
            Collection<CRSTransformation> crsTransformations = this.getCTs(source, target);
            if (CollectionUtils.isEmpty(crsTransformations)) {
                return null;
            }

            // When several match, the choice follows the list order from getCTs.
            return crsTransformations.iterator().next();

        } catch (CoordinateReferenceSystemException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CoordinateReferenceSystemException("Can't create transformation between '" + source.getAbbrev() + "' and '" + target.getAbbrev() + "'", ex);
        }
    }

    public URL getSystemDataUrl() {
        return systemDataUrl;
    }

    /**
     * Null resets lookup to the classpath only. A non-null URL must have a path ending in '/':
     * resolving data/x against file:/opt/cat gives file:/opt/data/x, while file:/opt/cat/ gives
     * file:/opt/cat/data/x. Loaded authorities and caches are not cleared here.
     */
    public void setSystemDataUrl(URL url) {
        if (url == null) {
            this.systemDataUrl = null;
            return;
        }
        if (!StringUtils.endsWith(url.getPath(), "/")) {
            throw new IllegalArgumentException("url must end with '/'.");
        }
        this.systemDataUrl = url;
    }

    /**
     * Copies the bundled test folder from the classpath into target, which must already be a
     * directory; both plain folders and jars are handled.
     */
    public static void copyTestDataTo(File target) throws Exception {
        URL source = CRSCatalogManagerImpl.class.getResource("/org/solvelin/crs/catalog/test/");
        CRSCatalogManagerImpl.copyDirectory(source, target);
    }

    /**
     * For file: URLs the folder is copied with FileUtils. For jar: or zip: URLs the path looks
     * like file:/libs/app.jar!/org/solvelin/crs/catalog/test/, and splitting on '!' gives the
     * archive path, with its five-character file: prefix cut off, and the folder inside it. Any
     * other protocol is rejected.
     */
    private static void copyDirectory(URL source, File target) throws IOException {
        if (!target.isDirectory()) {
            throw new IllegalArgumentException("target must be a folder");
        }
        String protocol = source.getProtocol();
        if (StringUtils.equalsIgnoreCase(protocol, "file")) {
            FileUtils.copyDirectory(new File(source.getPath()), target);
            return;
        }
        if (StringUtils.equalsAnyIgnoreCase(protocol, "jar", "zip")) {
            String[] parts = source.getPath().split("!");
            if (StringUtils.startsWithIgnoreCase(parts[0], "file:")) {
                // The JarFile is closed when the copy ends, also on failure.
                try (JarFile jar = new JarFile(StringUtils.substring(parts[0], 5))) {
                    String path = parts[1];
                    copyDirectory(jar, path, target);
                }
                return;
            }
        }
        throw new UnsupportedOperationException("source must be a file: or a jar:file:");
    }

    /**
     * Copies every file entry under srcpath into target, keeping the relative layout.
     */
    private static void copyDirectory(JarFile srcjar, String srcpath, File target) throws IOException {
        Enumeration<JarEntry> entries = srcjar.entries();
        String newpath = srcpath;
        // Jar entry names have no leading slash and a folder prefix must end in '/', so /a/b
        // becomes a/b/; the trailing slash also stops a/bc from matching a/b.
        if (!newpath.endsWith("/")) {
            newpath = newpath + "/";
        }
        if (newpath.startsWith("/")) {
            newpath = newpath.substring(1);
        }
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (entry.getName().startsWith(newpath)) {
                // Directory entries are skipped, and folders are created from each file's parent
                // instead, which also covers jars without explicit directory entries.
                if (entry.isDirectory()) {
                    continue;
                }
                // Example: entry org/solvelin/crs/catalog/test/data/x.csv with prefix
                // org/solvelin/crs/catalog/test/ is written to target/data/x.csv.
                File dest = new File(target, entry.getName().substring(newpath.length()));
                File parent = dest.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                FileOutputStream targetStream = null;
                InputStream sourceStream = null;
                try {
                    targetStream = new FileOutputStream(dest);
                    sourceStream = srcjar.getInputStream(entry);
                    IOUtils.copy(sourceStream, targetStream);
                } finally {
                    // Both streams are closed quietly in finally, so a failed copy still releases
                    // them.
                    IOUtils.closeQuietly(sourceStream);
                    IOUtils.closeQuietly(targetStream);
                }
            }
        }
    }

    /**
     * Registration writes files, so it is allowed only when the data URL maps to a local folder.
     */
    private void checkIsRegistrationOfUserElementsAllowed() {
        if (this.getSystemDataFile() == null) {
            throw new UnsupportedOperationException("Registration is not supported in '" + Objects.toString(this.systemDataUrl) + "'.");
        }
    }

    /**
     * Maps the data URL to a local folder, or returns null when the URL is unset or is not a file:
     * URL.
     */
    private File getSystemDataFile() {
        if (this.systemDataUrl == null) {
            return null;
        }
        String protocol = this.systemDataUrl.getProtocol();
        if (!StringUtils.equalsIgnoreCase("file", protocol)) {
            return null;
        }
        // The URL path is used directly as the file path.
        return new File(this.systemDataUrl.getPath());
    }

    /**
     * Default registration uses mode 2 without overwrite, so the WKT must carry a USER identifier
     * with an id, and that id must not exist yet.
     */
    public String registerCRS(String wkt, String description)
            throws CoordinateReferenceSystemException {
        return registerCRS(wkt, description, null, 2, false);
    }

    /**
     * Parses the WKT, settles the authority and id according to mode, writes the rewritten WKT
     * into the USER crs folder of the data folder, then regenerates the USER CRS index. It returns
     * the id used. Catalog exceptions pass through, and anything else, file errors included, is
     * wrapped.
     */
    public String registerCRS(String wkt, String description, String id, int mode, boolean overwrite)
            throws CoordinateReferenceSystemException {
        this.checkIsRegistrationOfUserElementsAllowed();
        try {
            mil.nga.crs.CRS crs = CRSReader_fixes.read(wkt);
            if (!(crs instanceof CoordinateReferenceSystem)) {
                throw new UnsupportedCoordinateReferenceSystemException("Need a CoordinateReferenceSystem");
            }
            String theAuth = "USER";
            String theId = null;
            // Only the first identifier of the WKT is considered; without one, the authority
            // defaults to USER and the id to null.
            if (crs.hasIdentifiers()) {
                Identifier identifier = crs.getIdentifier(0);
                theAuth = identifier.getName();
                theId = identifier.getUniqueIdentifier();
            }

            // Modes 0-2 require the USER authority in the WKT; modes 8-10 force it
            switch (mode) {
                // Mode 0 keeps the WKT authority check but takes the id from the caller.
                case 0:
                    if (!StringUtils.equalsIgnoreCase(theAuth, "USER")) {
                        throw new UserAuthorityRequiredException();
                    }
                    theId = id;
                    break;
                // Mode 1 ignores any id and creates a new random one.
                case 1:
                    if (!StringUtils.equalsIgnoreCase(theAuth, "USER")) {
                        throw new UserAuthorityRequiredException();
                    }
                    theId = userCrs_newId();
                    break;
                // Mode 2 uses the id found in the WKT itself.
                case 2:
                    if (!StringUtils.equalsIgnoreCase(theAuth, "USER")) {
                        throw new UserAuthorityRequiredException();
                    }
                    if (StringUtils.isBlank(theId)) {
                        throw new UnknownAuthorityOrCodeException();
                    }
                    break;
                // Modes 8 to 10 accept any authority in the WKT and replace it with USER; 8 uses
                // the caller's id, 9 a new one and 10 the WKT's id.
                case 8:
                    theAuth = "USER";
                    theId = id;
                    break;
                case 9:
                    theAuth = "USER";
                    theId = userCrs_newId();
                    break;
                case 10:
                    theAuth = "USER";
                    break;
                default:
                    throw new IllegalArgumentException("Invalid mode value " + mode);
            }
            // This check catches modes 0 and 8 with a blank id, and mode 10 when the WKT had no
            // identifier.
            if (StringUtils.isBlank(theId)) {
                throw new UnknownAuthorityOrCodeException("Can't identify crs id");
            }
            // The file name uses the normalized code id, while the identifier written into the WKT
            // keeps theId as given.
            String fname = String.format(TEMPLATE_CRS_WKT, CRSCommons.authorityId("USER"), CRSCommons.codeId(theId));
            File f = new File(this.getSystemDataFile(), fname);
            // Without overwrite, an existing file stops registration before anything is written.
            if (f.exists() && !overwrite) {
                throw new CRSAlreadyExistsException();
            }
            Identifier identifier = new Identifier(theAuth, theId);
            // All existing identifiers are replaced by the single chosen one, so the saved WKT and
            // the index row agree on the id.
            crs.setIdentifiers(Collections.singletonList(identifier));
            String theWkt = CRSWriter.writePretty(crs);
            FileUtils.write(f, theWkt, StandardCharsets.UTF_8);
            // The index is updated only after the WKT file has been written successfully.
            userCrs_updateCsv(crs, description);
            return theId;
        } catch (CoordinateReferenceSystemException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CoordinateReferenceSystemException(ex);
        }
    }

    /**
     * Returns a random UUID without its dashes, which gives 32 hex characters.
     */
    private String userCrs_newId() {
        UUID uuid = UUID.randomUUID();
        return StringUtils.replace(uuid.toString(), "-", "");
    }

    /**
     * Adds or replaces the new CRS in the USER authority's reference map, then rewrites the whole
     * USER crs.csv from that map. The row id comes from the CRS's first identifier, which
     * registerCRS has just set.
     */
    private void userCrs_updateCsv(mil.nga.crs.CRS crs, String description) throws Exception {
        FileWriter writer = null;
        BufferedWriter bwriter = null;
        try {
            AuthorityReferenceImpl authority = this.getAuthorityReference("USER");
            // The new entry is put into the map returned here, and the file below is rebuilt from
            // that map's values.
            Map<String, CRSReference> refs = authority.getCRSReferencesAsMap();

            String areaDescription = null;
            GeographicBoundingBox bbox = null;
            // The bounds and area name come from the first usage's extent; without a bounding box,
            // the shorter constructor is used.
            if (crs.hasUsages()) {
                Extent extent = crs.getUsage(0).getExtent();
                if (extent != null) {
                    areaDescription = extent.getAreaDescription();
                    if (extent.hasGeographicBoundingBox()) {
                        bbox = extent.getGeographicBoundingBox();
                    }
                }
            }
            if (bbox != null) {
                // The box corners map to the index order: upper-right longitude is east,
                // lower-left latitude south, lower-left longitude west and upper-right latitude
                // north.
                CRSReferenceImpl ref = new CRSReferenceImpl(authority, crs.getIdentifier(0).getUniqueIdentifier(), description,
                        (float) bbox.getUpperRightLongitude(), (float) bbox.getLowerLeftLatitude(), (float) bbox.getLowerLeftLongitude(), (float) bbox.getUpperRightLatitude(), areaDescription);
                refs.put(ref.getId(), ref);
            } else {
                CRSReferenceImpl ref = new CRSReferenceImpl(authority, crs.getIdentifier(0).getUniqueIdentifier(), description);
                refs.put(ref.getId(), ref);
            }
            String fname = String.format(TEMPLATE_CRS_CSV, CRSCommons.authorityId("USER"));
            File f = new File(this.getSystemDataFile(), fname);
            writer = new FileWriter(f, StandardCharsets.UTF_8);
            bwriter = new BufferedWriter(writer);
            // The header starts with '#', so buildSupportedCRSReferences skips it on reload, and
            // its columns follow the order that reader expects.
            bwriter.append("#id,description,eastBoundLongitude,southBoundLatitude,westBoundLongitude,northBoundLatitude,areaName\n");
            for (CRSReference ref : refs.values()) {
                org.solvelin.crs.catalog.extent.GeographicBoundingBox myBbox = ref.getGeographicBoundingBox();
                bwriter.append(ref.getId());
                bwriter.append(',');
                // Commas in text fields are escaped as \x2c, so the comma split on reading keeps
                // the columns apart.
                bwriter.append(ref.getDescription().replace(",", "\\x2c"));
                bwriter.append(',');
                // Locale.UK fixes '.' as the decimal separator that Float.parseFloat expects; %f
                // writes six decimals, so 10.5 becomes 10.500000.
                bwriter.append(String.format(Locale.UK, "%f", myBbox.getEastBoundLongitude()));
                bwriter.append(',');
                bwriter.append(String.format(Locale.UK, "%f", myBbox.getSouthBoundLatitude()));
                bwriter.append(',');
                bwriter.append(String.format(Locale.UK, "%f", myBbox.getWestBoundLongitude()));
                bwriter.append(',');
                bwriter.append(String.format(Locale.UK, "%f", myBbox.getNorthBoundLatitude()));
                bwriter.append(',');
                bwriter.append(ref.getAreaName().replace(",", "\\x2c"));
                bwriter.append('\n');
            }
            writer.flush();
        } finally {
            IOUtils.closeQuietly(bwriter);
            IOUtils.closeQuietly(writer);
        }
    }

    /**
     * Default transformation registration uses mode 2 like registerCRS, but with overwrite on, so
     * an existing USER transformation with the same id is replaced.
     */
    public String registerCT(String wkt, CRS source, CRS target, String description)
            throws CoordinateReferenceSystemException {
        return registerCT(wkt, source, target, description, null, 2, true);
    }

    /**
     * Follows the same flow as registerCRS for a CoordinateOperation: it settles the authority and
     * id by mode, writes the WKT into the USER transformation folder, then regenerates the USER
     * transformation index. The caller's source and target CRS replace those in the WKT before it
     * is written.
     */
    public String registerCT(String wkt, CRS source, CRS target, String description, String id, int mode, boolean overwrite)
            throws CoordinateReferenceSystemException {
        this.checkIsRegistrationOfUserElementsAllowed();
        try {
            mil.nga.crs.CRS crs = CRSReader_fixes.read(wkt);
            if (!(crs instanceof CoordinateOperation)) {
                throw new UnsupportedCoordinateReferenceSystemException("Need a CoordinateReferenceSystem");
            }
            CoordinateOperation ct = (CoordinateOperation) crs;
            String theAuth = "USER";
            String theId = null;
            if (ct.hasIdentifiers()) {
                Identifier identifier = ct.getIdentifier(0);
                theAuth = identifier.getName();
                theId = identifier.getUniqueIdentifier();
            }

            // Modes 0-2 require the USER authority in the WKT; modes 8-10 force it
            switch (mode) {
                case 0:
                    if (!StringUtils.equalsIgnoreCase(theAuth, "USER")) {
                        throw new UserAuthorityRequiredException();
                    }
                    theId = id;
                    break;
                case 1:
                    if (!StringUtils.equalsIgnoreCase(theAuth, "USER")) {
                        throw new UserAuthorityRequiredException();
                    }
                    theId = userCt_newId();
                    break;
                case 2:
                    if (!StringUtils.equalsIgnoreCase(theAuth, "USER")) {
                        throw new UserAuthorityRequiredException();
                    }
                    if (StringUtils.isBlank(theId)) {
                        throw new UnknownAuthorityOrCodeException();
                    }
                    break;
                case 8:
                    theAuth = "USER";
                    theId = id;
                    break;
                case 9:
                    theAuth = "USER";
                    theId = userCt_newId();
                    break;
                case 10:
                    theAuth = "USER";
                    break;
                default:
                    throw new IllegalArgumentException("Invalid mode value " + mode);
            }
            if (StringUtils.isBlank(theId)) {
                throw new UnknownAuthorityOrCodeException("Can't identify crs id");
            }
            String fname = String.format(TEMPLATE_TRANS_WKT, CRSCommons.authorityId("USER"), CRSCommons.codeId(theId));
            File f = new File(this.getSystemDataFile(), fname);
            if (f.exists() && !overwrite) {
                throw new CRSTransformationAlreadyExistsException();
            }
            Identifier identifier = new Identifier(theAuth, theId);
            ct.setIdentifiers(Collections.singletonList(identifier));
            // Both CRS arguments must wrap a CoordinateReferenceSystem implementation; any other
            // implementation fails the cast and is wrapped as a catalog exception.
            ct.setSource((CoordinateReferenceSystem) source.getImplementation());
            ct.setTarget((CoordinateReferenceSystem) target.getImplementation());
            String theWkt = CRSWriter.writePretty(ct);
            FileUtils.write(f, theWkt, StandardCharsets.UTF_8);
            // The index row records the references of the caller's CRS objects, not anything
            // parsed from the WKT.
            userCt_updateCsv(ct, description, source.getReference(), target.getReference());
            return theId;
        } catch (CoordinateReferenceSystemException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CoordinateReferenceSystemException(ex);
        }
    }

    /**
     * Produces the same 32-character form as userCrs_newId.
     */
    private String userCt_newId() {
        UUID uuid = UUID.randomUUID();
        return StringUtils.replace(uuid.toString(), "-", "");
    }

    /**
     * Adds or replaces the transformation in the USER authority's map and rewrites the whole USER
     * transformation.csv. The type column receives the operation's name and the method column the
     * name of its method.
     */
    private void userCt_updateCsv(CoordinateOperation ct, String description, CRSReference source, CRSReference target) throws Exception {
        FileWriter writer = null;
        BufferedWriter bwriter = null;
        try {
            AuthorityReferenceImpl authority = this.getAuthorityReference("USER");
            Map<String, CRSTransformationReference> refs = authority.getCTReferencesAsMap();

            CRSTransformationReferenceImpl ref = new CRSTransformationReferenceImpl(authority, ct.getIdentifier(0).getUniqueIdentifier(), description, source, target, ct.getName(), ct.getMethod().getName());
            refs.put(ref.getId(), ref);
            String fname = String.format(TEMPLATE_TRANS_CSV, CRSCommons.authorityId("USER"));
            File f = new File(this.getSystemDataFile(), fname);
            writer = new FileWriter(f, StandardCharsets.UTF_8);
            bwriter = new BufferedWriter(writer);
            // The '#' rule skips this header on reload, and the columns follow the reader's order
            // of id, description, source, target, type and method.
            bwriter.append("#Id,Description,Source,Target,Type,Method\n");
            for (CRSTransformationReference transRef : refs.values()) {

                bwriter.append(transRef.getId());
                bwriter.append(',');
                bwriter.append(transRef.getDescription().replace(",", "\\x2c"));
                bwriter.append(',');
                // An unresolved source or target is written as an empty field, read back as none.
                bwriter.append(transRef.getSource() == null ? "" : transRef.getSource().getAbbreviation());
                bwriter.append(',');
                bwriter.append(transRef.getTarget() == null ? "" : transRef.getTarget().getAbbreviation());
                bwriter.append(',');
                bwriter.append(transRef.getType().replace(",", "\\x2c"));
                bwriter.append(',');
                bwriter.append(transRef.getMethod().replace(",", "\\x2c"));
                bwriter.append('\n');

            }
            writer.flush();
        } finally {
            IOUtils.closeQuietly(bwriter);
            IOUtils.closeQuietly(writer);
        }
    }

    /**
     * Rejects NaN in any given parameter and reports the first one found; infinities pass.
     */
    private void checkNotNaN(float... values) {
        for (float value : values) {
            if (Float.isNaN(value)) {
                throw new IllegalArgumentException("NaN not allowed");
            }
        }
    }

    /**
     * Builds a transformation from a method code and translation, rotation and scale values, then
     * registers it in mode 8 with overwrite, so the caller's id is used and an existing file is
     * replaced. Codes 1031 and 9603 use only the three translations, while 1032, 1033, 9606 and
     * 9607 use all seven values. Unknown codes and NaN values throw IllegalArgumentException,
     * which is not wrapped.
     */
    public String registerCT(
            int methodType, CRS source, CRS target, String description,
            String id, float xTraslation, float yTraslation, float zTraslation,
            float xRotation, float yRotation, float zRotation, float scaleDifference)
            throws CoordinateReferenceSystemException {
        try {
            OperationMethod opMethod;
            switch (methodType) {
                // Each case fixes the method kind, display name and identifier; parameters are
                // added in the order translations, rotations, scale, and unused arguments are
                // ignored.
                case 1031:
                    checkNotNaN(xTraslation, yTraslation, zTraslation);
                    opMethod = new OperationMethod(OperationMethods.GEOCENTRIC_TRANSLATIONS);
                    opMethod.setName("Geocentric translations (geocentric domain)");
                    opMethod.setIdentifiers(Collections.singletonList(new Identifier("EPSG", "1031")));
                    opMethod.addParameter(new OperationParameter("X-axis translation", xTraslation));
                    opMethod.addParameter(new OperationParameter("Y-axis translation", yTraslation));
                    opMethod.addParameter(new OperationParameter("Z-axis translation", zTraslation));
                    break;
                case 1032:
                    checkNotNaN(xTraslation, yTraslation, zTraslation, xRotation, yRotation, zRotation, scaleDifference);
                    opMethod = new OperationMethod(OperationMethods.COORDINATE_FRAME_ROTATION);
                    opMethod.setName("Coordinate Frame Rotation (geocentric domain)");
                    opMethod.setIdentifiers(Collections.singletonList(new Identifier("EPSG", "1032")));
                    opMethod.addParameter(new OperationParameter("X-axis translation", xTraslation));
                    opMethod.addParameter(new OperationParameter("Y-axis translation", yTraslation));
                    opMethod.addParameter(new OperationParameter("Z-axis translation", zTraslation));
                    opMethod.addParameter(new OperationParameter("X-axis rotation", xRotation));
                    opMethod.addParameter(new OperationParameter("Y-axis rotation", yRotation));
                    opMethod.addParameter(new OperationParameter("Z-axis rotation", zRotation));
                    opMethod.addParameter(new OperationParameter("Scale difference", scaleDifference));
                    break;
                case 1033:
                    checkNotNaN(xTraslation, yTraslation, zTraslation, xRotation, yRotation, zRotation, scaleDifference);
                    opMethod = new OperationMethod(OperationMethods.POSITION_VECTOR_TRANSFORMATION);
                    opMethod.setName("Position Vector transformation (geocentric domain)");
                    opMethod.setIdentifiers(Collections.singletonList(new Identifier("EPSG", "1033")));
                    opMethod.addParameter(new OperationParameter("X-axis translation", xTraslation));
                    opMethod.addParameter(new OperationParameter("Y-axis translation", yTraslation));
                    opMethod.addParameter(new OperationParameter("Z-axis translation", zTraslation));
                    opMethod.addParameter(new OperationParameter("X-axis rotation", xRotation));
                    opMethod.addParameter(new OperationParameter("Y-axis rotation", yRotation));
                    opMethod.addParameter(new OperationParameter("Z-axis rotation", zRotation));
                    opMethod.addParameter(new OperationParameter("Scale difference", scaleDifference));
                    break;
                case 9603:
                    checkNotNaN(xTraslation, yTraslation, zTraslation);
                    opMethod = new OperationMethod(OperationMethods.GEOCENTRIC_TRANSLATIONS);
                    opMethod.setName("Geocentric translations (geog2D domain)");
                    opMethod.setIdentifiers(Collections.singletonList(new Identifier("EPSG", "9603")));
                    opMethod.addParameter(new OperationParameter("X-axis translation", xTraslation));
                    opMethod.addParameter(new OperationParameter("Y-axis translation", yTraslation));
                    opMethod.addParameter(new OperationParameter("Z-axis translation", zTraslation));
                    break;
                case 9606:
                    checkNotNaN(xTraslation, yTraslation, zTraslation, xRotation, yRotation, zRotation, scaleDifference);
                    opMethod = new OperationMethod(OperationMethods.POSITION_VECTOR_TRANSFORMATION);
                    opMethod.setName("Position Vector transformation (geog2D domain)");
                    opMethod.setIdentifiers(Collections.singletonList(new Identifier("EPSG", "9606")));
                    opMethod.addParameter(new OperationParameter("X-axis translation", xTraslation));
                    opMethod.addParameter(new OperationParameter("Y-axis translation", yTraslation));
                    opMethod.addParameter(new OperationParameter("Z-axis translation", zTraslation));
                    opMethod.addParameter(new OperationParameter("X-axis rotation", xRotation));
                    opMethod.addParameter(new OperationParameter("Y-axis rotation", yRotation));
                    opMethod.addParameter(new OperationParameter("Z-axis rotation", zRotation));
                    opMethod.addParameter(new OperationParameter("Scale difference", scaleDifference));
                    break;
                case 9607:
                    checkNotNaN(xTraslation, yTraslation, zTraslation, xRotation, yRotation, zRotation, scaleDifference);
                    opMethod = new OperationMethod(OperationMethods.COORDINATE_FRAME_ROTATION);
                    opMethod.setName("Coordinate Frame rotation (geog2D domain)");
                    opMethod.setIdentifiers(Collections.singletonList(new Identifier("EPSG", "9607")));
                    opMethod.addParameter(new OperationParameter("X-axis translation", xTraslation));
                    opMethod.addParameter(new OperationParameter("Y-axis translation", yTraslation));
                    opMethod.addParameter(new OperationParameter("Z-axis translation", zTraslation));
                    opMethod.addParameter(new OperationParameter("X-axis rotation", xRotation));
                    opMethod.addParameter(new OperationParameter("Y-axis rotation", yRotation));
                    opMethod.addParameter(new OperationParameter("Z-axis rotation", zRotation));
                    opMethod.addParameter(new OperationParameter("Scale difference", scaleDifference));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown method type " + methodType);
            }
            // The description doubles as the operation name, and the source and target
            // implementations must be CoordinateReferenceSystem instances or the cast fails.
            CoordinateOperation coordOperation = new CoordinateOperation(description,
                    (CoordinateReferenceSystem) source.getImplementation(),
                    (CoordinateReferenceSystem) target.getImplementation(),
                    opMethod);
            // Mode 8 in the inner call replaces this identifier again with USER and the same
            // caller id.
            coordOperation.setIdentifiers(Collections.singletonList(new Identifier("USER", id)));
            String wkt = CRSWriter.writePretty(coordOperation);
            // A blank id ends in UnknownAuthorityOrCodeException from the inner call, after the
            // WKT has been built.
            return this.registerCT(wkt, source, target, description, id, 8, true);
        } catch (IOException ex) {
            throw new CoordinateReferenceSystemException("Can't register the transformation", ex);
        }
    }

    /**
     * Registers a grid-based transformation that refers to its grid by file name only, then copies
     * the grid into data/gsb under the data folder, where getShiftGridURL finds it by that same
     * name. A null or missing file throws IllegalArgumentException before anything is written.
     */
    public String registerCT(
            CRS source, CRS target, String description,
            String id, File ntv2Grid)
            throws CoordinateReferenceSystemException {

        try {
            if (ntv2Grid == null || !ntv2Grid.exists()) {
                throw new IllegalArgumentException("Invalid NTv2 file.");
            }
            OperationMethod opMethod = new OperationMethod(OperationMethods.NTV2);
            // Only the name is stored, so /tmp/grid.gsb is recorded as grid.gsb, and two grids
            // with the same name share one slot.
            opMethod.addParameter(new OperationParameter("Latitude and longitude difference file", ntv2Grid.getName()));
            CoordinateOperation coordOperation = new CoordinateOperation(description,
                    (CoordinateReferenceSystem) source.getImplementation(),
                    (CoordinateReferenceSystem) target.getImplementation(),
                    opMethod);
            coordOperation.setIdentifiers(Collections.singletonList(new Identifier("USER", id)));
            String wkt = CRSWriter.writePretty(coordOperation);
            String s = this.registerCT(wkt, source, target, description, id, 8, true);
            // The copy runs after the WKT and index are written; TEMPLATE_GSB gives the relative
            // path data/gsb/ followed by the file name.
            FileUtils.copyFile(ntv2Grid, new File(this.getSystemDataFile(), String.format(TEMPLATE_GSB, ntv2Grid.getName())));
            return s;
        } catch (IOException ex) {
            throw new CoordinateReferenceSystemException("Can't register the transformation", ex);
        }
    }

    /**
     * Passing null removes the strategy and restores the fallbacks in the methods below.
     */
    public void setDefaultTransformationSupplier(CRSCatalogManager.ProjectionSupport defaultTransformationSupplier) {
        this.projectionSupport = defaultTransformationSupplier;
    }

    /**
     * Without a strategy there is no default transformation, and null is returned.
     */
    public CRSTransformation getDefaultCRSTransformation(CRS source, CRS target) {
        if (this.projectionSupport == null) {
            return null;
        }
        return this.projectionSupport.getDefaultCRSTransformation(source, target);
    }

    /**
     * A transformation without both ends is never supported; with both ends and no strategy it is
     * accepted, and otherwise the strategy decides.
     */
    @Override
    public boolean isSupported(CRSTransformationReference transformation) {
        if (transformation == null || transformation.getSource() == null || transformation.getTarget() == null) {
            return false;
        }
        if (this.projectionSupport == null) {
            return true;
        }
        return this.projectionSupport.isSupported(transformation);
    }

    /**
     * A null reference is unsupported, and without a strategy every non-null CRS reference is
     * accepted.
     */
    @Override
    public boolean isSupported(CRSReference crs) {
        if (crs == null) {
            return false;
        }
        if (this.projectionSupport == null) {
            return true;
        }
        return this.projectionSupport.isSupported(crs);
    }

}
