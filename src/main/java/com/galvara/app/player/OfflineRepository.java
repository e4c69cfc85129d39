/*
 * Finds local media files of one media type and remembers the result per configuration. scan
 * builds a key from the config and type, and returns a cached non-empty result unless forced or
 * marked dirty. Otherwise it gathers candidate roots for removable volumes and for internal
 * storage, walks them breadth-first in the configured order, and keeps the files from the first
 * source that yields any match. Each completed scan is stored in the cache and clears dirty.
 * findVolumeRoot maps an app-specific directory back to its volume root.
 */
package com.galvara.app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Escanea el filesystem en modo offline: USB o almacenamiento interno primero
 * según la config, con límites de nodos visitados y de resultados.
 */
public final class OfflineRepository {
    /**
     * Used as the Context that supplies the app-specific and files directories seeding the search.
     */
    public final PlayerService service;
    /**
     * Starts true, so the first scan always walks the disk. scan resets it to false, and while it
     * is true cached results are ignored.
     */
    public volatile boolean dirty = true;

    /**
     * Keyed by the string built in scan. It keeps insertion order, has no size bound here, and an
     * entry is overwritten when the same key is scanned again.
     */
    public final LinkedHashMap<String, CacheEntry> cache =
        new LinkedHashMap<>();

    public OfflineRepository(PlayerService service) {
        this.service = service;
    }

    /**
     * Busca archivos del tipo requerido en USB y/o almacenamiento interno.
     *
     * @param requiredType MediaType AUDIO o VIDEO
     * @param config OfflineConfig con orden de búsqueda, límites y extensiones permitidas.
     * @param force true = re-escanear aunque tenga cache válido
     */
    public OfflineScanResult scan(MediaType requiredType, OfflineConfig config, boolean force) {
        List empty = CollectionsKt.emptyList();
        // A disabled config returns at once with source NONE and no items, and nothing is cached.
        if (!config.enabled)
            return new OfflineScanResult(StorageSource.NONE, empty, System.currentTimeMillis(), false);
        Set effExt = (requiredType == MediaType.AUDIO) ? config.allowedAudioExt : config.allowedVideoExt;
        // Joins the raw settings with |. With the default audio config the key is
        // true|auto|true|true|mp3,m4a,aac,wav,ogg,flac|1|AUDIO. Because the raw extension set is
        // joined in its iteration order, equal sets listed in a different order give different
        // keys.
        String cacheKey = CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{String.valueOf(config.enabled),
            config.mediaMode.toLowerCase(Locale.US), String.valueOf(config.scanUsbFirst),
            String.valueOf(config.allowInternalFallback), CollectionsKt.joinToString(effExt, ",", "", "", -1, "...", null),
            String.valueOf(config.minFileMb), requiredType.name()}), "|", "", "", -1, "...", null);
        if (!force && !dirty) {
            CacheEntry cached = (CacheEntry) cache.get(cacheKey);
            // Empty cached results are never served, so a search that found nothing runs again on
            // the next call. A hit returns a copy with the original scannedAt and fromCache set to
            // true.
            if (cached != null && !cached.result.items.isEmpty()) {
                OfflineScanResult res = cached.result;
                StorageSource source = res.source;
                List list = res.items;
                long scannedAt = res.scannedAt;
                return new OfflineScanResult(source, list, scannedAt, true);
            }
        }
        // Clamped to 0 and widened to long before scaling to bytes, which avoids int overflow. A
        // minFileMb of -5 gives 0, so every file size passes.
        long minBytes = Math.max(0L, config.minFileMb);
        long minBytesEffective = minBytes * 1048576L;
        Set<String> extSetRaw = (requiredType == MediaType.AUDIO) ? config.allowedAudioExt : config.allowedVideoExt;
        List<String> extListRaw = new ArrayList();
        // Example: " .MP3 " becomes ".mp3" after lowercasing and trimming, then "mp3" after
        // dropping everything up to the last dot. Entries that end up empty are removed in the
        // next loop.
        for (String rawExt : extSetRaw) {
            Locale locale = Locale.US;
            String lowerCase = rawExt.toLowerCase(locale);
            String trimmed = StringsKt.trim(lowerCase).toString();
            char c = '.';
            extListRaw.add(StringsKt.substringAfterLast(trimmed, c, trimmed));
        }
        List extListClean = new ArrayList();
        for (String ext : extListRaw) {
            if (ext.length() > 0) {
                extListClean.add(ext);
            }
        }
        Set<String> extSet = CollectionsKt.toSet(extListClean);
        Set<File> roots = new LinkedHashSet<>();
        // Removable candidates are the subdirectories of /storage except emulated and self,
        // compared case-insensitively. The LinkedHashSet drops duplicates and keeps discovery
        // order.
        File storage = new File("/storage");

        boolean scannedVol = storage.isDirectory();
        if (scannedVol) {
            File[] candidates = storage.listFiles();
            if (candidates != null) {
                for (File file : candidates) {
                    String name = file.getName();
                    Locale locale = Locale.US;
                    String lowerName = name.toLowerCase(locale);
                    if (file.isDirectory() && !lowerName.equals("emulated") && !lowerName.equals("self")) {
                        roots.add(file);
                    }
                }
            }
        }
        // Adds the volume root of each removable app-specific directory. Null entries are skipped,
        // and any throwable from the removable check skips only that entry.
        File[] asfRaw = service.getExternalFilesDirs(null);
        for (File asf : asfRaw) {
            try {
                if (asf != null && Environment.isExternalStorageRemovable(asf)) {
                    File root = findVolumeRoot(asf);
                    if (root != null)
                        roots.add(root);
                }
            } catch (Throwable unused) {
            }
        }

        Object usbCandidates = (List) new ArrayList();
        for (File root : roots) {
            if (root.exists() && root.canRead()) {
                ((List) usbCandidates).add(root);
            }
        }
        // When allowInternalFallback is false, this list stays empty, so the INTERNAL source is
        // skipped in the loop below.
        Object intCandidates = empty;
        if (config.allowInternalFallback) {
            Set<File> sEmulated = new LinkedHashSet<>();
            Context context = service;
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir != null) {
                File volumeRoot = findVolumeRoot(externalDir);
                if (volumeRoot != null)
                    sEmulated.add(volumeRoot);
            }
            sEmulated.add(new File("/storage/emulated/0"));
            sEmulated.add(context.getFilesDir());
            intCandidates = new ArrayList();
            for (File sDir : sEmulated) {
                if (sDir.exists() && sDir.canRead()) {
                    ((List) intCandidates).add(sDir);
                }
            }
        }
        // Only the first source in this order with at least one match is used. Example: with
        // scanUsbFirst true, no matches on USB and three internal matches, the result is INTERNAL
        // with three items. Once a source matches, the later one is not walked.
        List<Pair> searchOrder = (config.scanUsbFirst)
            ? CollectionsKt.listOf(new Pair[]{
                new Pair(StorageSource.USB, (List) usbCandidates),
                new Pair(StorageSource.INTERNAL, (List) intCandidates)
            })
            : CollectionsKt.listOf(new Pair[]{
                new Pair(StorageSource.INTERNAL, (List) intCandidates),
                new Pair(StorageSource.USB, (List) usbCandidates)
            });
        StorageSource chosenSource = StorageSource.NONE;
        List<OfflineMediaItem> chosen = empty;

        for (Pair pair : searchOrder) {
            StorageSource candidateSource = (StorageSource) pair.getFirst();
            List<File> candidateRoots = (List) pair.getSecond();
            if (!candidateRoots.isEmpty()) {
                List<OfflineMediaItem> found = new ArrayList();
                // The FIFO queue gives a breadth-first walk, seeded with every root of this
                // source.
                ArrayDeque scanQ = new ArrayDeque();
                for (File r : candidateRoots) {
                    scanQ.add(r);
                }
                int visited = 0;
                while (!scanQ.isEmpty()) {
                    File node = (File) scanQ.removeFirst();
                    // visited is incremented before the test, so the 25001st dequeued node stops
                    // the walk, as does reaching 5000 matches. Both counters restart for each
                    // source, and whatever was found before the stop is kept.
                    if (++visited > 25000 || found.size() >= 5000)
                        break;
                    if (node.exists() && node.canRead()) {
                        if (node.isDirectory()) {
                            String path = node.getAbsolutePath();
                            Locale locale = Locale.US;
                            String lowerPath = path.toLowerCase(locale);
                            // Directories whose path contains android/data or android/obb, in any
                            // case, are not descended into, so files inside them are never
                            // reached.
                            if (lowerPath.contains("/android/data") || lowerPath.contains("/android/obb"))
                                continue;
                            String dirName = node.getName();
                            String lowerDirName = dirName.toLowerCase(locale);
                            if (lowerDirName.equals(".") || lowerDirName.equals(".."))
                                continue;
                            File[] listFiles = null;
                            // listFiles may return null or throw; either way the directory adds no
                            // children.
                            try {
                                listFiles = node.listFiles();
                            } catch (Throwable unused) {
                            }
                            if (listFiles != null) {
                                for (File child : listFiles) {
                                    scanQ.add(child);
                                }
                            }
                        } else if (node.isFile()) {
                            String rawName = node.getName();
                            String nameNoPath = StringsKt.substringAfterLast(rawName, File.separatorChar, rawName);
                            Locale locale = Locale.US;
                            String nameNoPathLower = nameNoPath.toLowerCase(locale);
                            // The extension is the lowercased text after the last dot, for example
                            // Song.MP3 gives mp3, and it is matched against the normalized set.
                            String extRaw = StringsKt.substringAfterLast(nameNoPathLower, '.', nameNoPathLower);
                            if (extRaw.length() != 0 && extSet.contains(extRaw)) {
                                long lengthFile = node.length();
                                // The size test is inclusive, so a file of exactly 1048576 bytes
                                // passes the default 1 MiB minimum.
                                if (lengthFile >= minBytesEffective) {
                                    Uri uri = Uri.fromFile(node);
                                    String fullPath = node.getAbsolutePath();
                                    String fileName = node.getName();
                                    found.add(new OfflineMediaItem(uri, fullPath, fileName, lengthFile));
                                }
                            }
                        }
                    }
                }
                if (!found.isEmpty()) {
                    chosenSource = candidateSource;
                    chosen = found;
                    break;
                }
            }
        }

        // Empty results are stored too, but the emptiness check above keeps them from being
        // returned from cache. dirty is cleared whichever key was scanned.
        OfflineScanResult resultRet = new OfflineScanResult(chosenSource, chosen, System.currentTimeMillis(), false);
        cache.put(cacheKey, new CacheEntry(cacheKey, resultRet));
        dirty = false;
        return resultRet;
    }

    /**
     * Cuts the path at the first case-sensitive /Android/ segment, so
     * /storage/emulated/0/Android/data/app/files yields /storage/emulated/0. When the segment is
     * absent or at index 0, the directory itself is used. In both cases null is returned if that
     * path does not exist.
     */
    public static File findVolumeRoot(File externalFilesDir) {
        String str = externalFilesDir.getAbsolutePath();
        File end = null;
        int location = str.indexOf("/Android/", 0);
        if (location <= 0) {
            if (externalFilesDir.exists()) {
                end = externalFilesDir;
            }
            return end;
        }
        String substring = str.substring(0, location);
        File volume = new File(substring);
        if (volume.exists()) {
            end = volume;
        }
        return end;
    }
}
